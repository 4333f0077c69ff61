/*
 * Calls BindRequests as a logged-in guest against the test server. Claiming a tool before binding
 * gives the first error kind. After binding by account, the tool is granted once, a repeat gives
 * the second error kind, and the account info lists it. Binding the device with the same center
 * token fails as taken, while another token binds it as a DEVICE account that can claim a tool and
 * query its binding. Answer keeps the JSON handed to parse and the final code.
 */
package com.ss.union.game.sdk.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ss.union.game.sdk.account.AccountTestBase;
import com.ss.union.game.sdk.core.applog.AppLogHelper;
import com.ss.union.game.sdk.core.vapp.api.BindRequests;
import com.ss.union.game.sdk.core.vapp.api.callback.ResultCallback;
import com.ss.union.game.sdk.core.vapp.model.AccountInfo;
import com.ss.union.game.sdk.core.vapp.model.BindResult;
import com.ss.union.game.sdk.core.vapp.model.ToolResult;

import org.json.JSONObject;
import org.junit.Test;

public class BindRequestsTest extends AccountTestBase {

    /** Keeps the answer: the data handed to parse, or the error code. */
    private static class Answer<T> implements ResultCallback<T> {
        /**
         * Set only when a response reaches parse; after an error it stays null.
         */
        JSONObject data;
        Integer code;

        @Override
        public T parse(JSONObject d) {
            // parse returns null, so onSuccess gets no model; the test reads the raw JSON kept
            // here instead.
            data = d;
            return null;
        }

        @Override
        public void onSuccess(T result) {
            // 0 marks success, so await's wait for a non-null code also ends on success.
            code = 0;
        }

        @Override
        public void onError(int c, String message, JSONObject d) {
            code = c;
        }
    }

    /**
     * The wait ends only when onSuccess or onError sets code; parse alone does not end it.
     */
    private <T> Answer<T> await(Answer<T> answer) throws Exception {
        waitFor(() -> answer.code != null);
        return answer;
    }

    @Test
    public void bindThenClaimToolsByAccountAndByDevice() throws Exception {
        loginWith("lg_normal_login_guest");
        String did = AppLogHelper.getInstance().getDeviceId();
        String iid = AppLogHelper.getInstance().getInstallId();

        Answer<ToolResult> tool = new Answer<>();
        BindRequests.requestToolByAccount(user.open_id, user.token, "sword", tool);
        // Without a binding, the claim fails with the first error kind.
        assertTrue(BindRequests.ErrorCodes.isFirstError(await(tool).code));

        Answer<BindResult> bind = new Answer<>();
        BindRequests.bindByAccount("center-1", user.open_id, user.token, bind);
        assertTrue(await(bind).data.getBoolean("bound"));
        tool = new Answer<>();
        BindRequests.requestToolByAccount(user.open_id, user.token, "sword", tool);
        assertEquals("sword", await(tool).data.getString("tool_id"));
        tool = new Answer<>();
        BindRequests.requestToolByAccount(user.open_id, user.token, "sword", tool);
        assertTrue(BindRequests.ErrorCodes.isSecondError(await(tool).code));
        Answer<AccountInfo> info = new Answer<>();
        BindRequests.queryAccountInfo(user.open_id, user.token, info);
        // The account info lists the one tool claimed above.
        assertEquals("[\"sword\"]", await(info).data.getJSONArray("tools").toString());

        // the device is another identity; the token is taken already
        bind = new Answer<>();
        BindRequests.bindByDevice("center-1", did, iid, bind);
        // center-1 is already bound to the account identity, so the device cannot take it.
        assertTrue(BindRequests.ErrorCodes.isSecondError(await(bind).code));
        bind = new Answer<>();
        BindRequests.bindByDevice("center-2", did, iid, bind);
        assertEquals("DEVICE", await(bind).data.getString("game_account_type"));
        tool = new Answer<>();
        BindRequests.requestToolByDevice(did, iid, "shield", tool);
        // Code 0 only shows that onSuccess ran; parse's data is not checked here.
        assertEquals(0, (int) await(tool).code);
        info = new Answer<>();
        BindRequests.queryDeviceInfo(did, iid, info);
        assertEquals("center-2", await(info).data.getString("bind_token"));
    }
}
