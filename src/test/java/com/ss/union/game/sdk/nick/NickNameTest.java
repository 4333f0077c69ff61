package com.ss.union.game.sdk.nick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ss.union.game.sdk.account.AccountTestBase;
import com.ss.union.game.sdk.account.fragment.normal.NormalLoginFragment;
import com.ss.union.game.sdk.core.InitTestSupport;
import com.ss.union.game.sdk.core.base.account.AccountHelper;
import com.ss.union.game.sdk.nick.callback.NickNameCallback;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.server.account.AccountEndpoints;

public class NickNameTest extends AccountTestBase {
    /**
     * Set only by the reopened window's onFail.
     */
    private int failCode;

    @Test
    public void aFirstLoginAsksForANicknameAndTheGameMayAskAgain() throws Exception {
        NormalLoginFragment.show(null, false);
        idle();
        click("lg_privacy_checkbox");
        click("lg_normal_login_guest");
        // The input counts as ready once it is shown pre-filled with exactly
        // NickNameManager.MAX_LENGTH characters.
        assertTrue(InitTestSupport.idleUntil(() -> view("lg_nick_name_input") != null
                && ((TextView) view("lg_nick_name_input")).length() == NickNameManager.MAX_LENGTH));
        assertNull("the login result waits for the nickname", user);
        ((TextView) view("lg_nick_name_input")).setText(" ");
        // A single space counts as empty, so the confirm is refused with a toast and the window
        // stays.
        click("lg_nick_name_confirm");
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());

        ((TextView) view("lg_nick_name_input")).setText("小明");
        click("lg_nick_name_confirm");
        waitFor(() -> user != null);
        assertEquals("小明", user.nick_name);
        assertEquals("小明", AccountHelper.getCurrentUser().nick_name);
        assertEquals("小明", server.server.part(AccountEndpoints.class).user(user.open_id, user.token).nickname);

        NickNameManager.showNickNameDialog(1, new NickNameCallback() {
            @Override
            public void onSuccess(String nickName) {
            }

            @Override
            public void onFail(int code, String msg) {
                failCode = code;
            }
        });
        idle();
        // Closing without confirming reports code -1004 and removes the window.
        click("lg_btn_close");
        assertEquals(-1004, failCode);
        assertNull(view("lg_nick_name_input"));
    }
}
