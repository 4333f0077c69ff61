/*
 * Takes one account, logged in with the third-party button, through an info query, two unbind
 * calls and account closing. The answer and code fields are shared by every callback and are never
 * reset. Each waitFor therefore watches for a value that differs from what the step before left
 * behind.
 */
package com.ss.union.game.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ss.union.game.sdk.account.api.AccountApiClient;
import com.ss.union.game.sdk.account.callback.ICloseAccountCallback;
import com.ss.union.game.sdk.account.callback.IQueryAccountInfoCallback;
import com.ss.union.game.sdk.account.callback.IUnbindAccountCallback;
import com.ss.union.game.sdk.core.base.account.AccountHelper;
import com.ss.union.game.sdk.core.base.account.model.User;

import org.json.JSONObject;
import org.junit.Test;

public class AccountCallsTest extends AccountTestBase {
    private String answer;
    private int code;

    @Test
    public void queryUnbindAndCloseTheAccount() throws Exception {
        // The login fills user, so the query result can be compared with it.
        loginWith("lg_normal_login_third_party");
        AccountApiClient.queryAccountInfo(new IQueryAccountInfoCallback() {
            @Override
            public void onQuerySuccess(String json) {
                answer = json;
            }

            @Override
            public void onFail(int c, String msg) {
                code = c;
            }
        });
        waitFor(() -> answer != null);
        JSONObject info = new JSONObject(answer);
        // The query's JSON carries the logged-in user's open_id, a third-party login type and a
        // resolution key.
        assertEquals(user.open_id, info.getString("open_id"));
        assertEquals("DOUYIN_AUTH", info.getString("login_type"));
        assertTrue(info.has("resolution"));

        IUnbindAccountCallback unbind = new IUnbindAccountCallback() {
            @Override
            public void onUnbindSuccess(User u) {
                answer = u.login_type;
            }

            @Override
            public void onFail(int c, String msg) {
                code = c;
            }
        };
        // The first unbind turns the account into a guest, and onUnbindSuccess reports the new
        // login_type.
        AccountApiClient.unbindAccount(unbind);
        waitFor(() -> "GUEST".equals(answer));
        assertTrue(AccountHelper.isTourist());
        // Unbinding a guest fails with code 20003. answer is still "GUEST" at this point, so the
        // wait watches code instead.
        AccountApiClient.unbindAccount(unbind);
        waitFor(() -> code == 20003);

        AccountApiClient.closeAccount(new ICloseAccountCallback() {
            @Override
            public void onSuccess(String message) {
                answer = message;
            }

            @Override
            public void onFail(int c, String msg) {
                code = c;
            }
        });
        // Closing reports the message "success" and leaves the SDK logged out.
        waitFor(() -> "success".equals(answer));
        assertFalse(AccountHelper.isLogin());
    }
}
