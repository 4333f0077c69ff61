/*
 * Logs in three times with the guest button. The first login makes a guest and turns on
 * auto-login. The second reuses the saved token. The third, after the saved token has been
 * spoiled, still returns the same guest under a new token.
 */
package com.ss.union.game.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ss.union.game.sdk.common.utils.AppContext;
import com.ss.union.game.sdk.core.base.account.AccountHelper;
import com.ss.union.game.sdk.core.base.account.model.LocalAccountInfo;
import com.ss.union.game.sdk.core.base.account.model.User;

import org.junit.Test;

public class GuestLoginTest extends AccountTestBase {

    @Test
    public void guestLoginResumesByTokenAndFallsBackToVisitorLogin() throws Exception {
        loginWith("lg_normal_login_guest");
        User guest = user;
        assertEquals("GUEST", guest.login_type);
        // The saved local account is marked for auto-login after the guest login.
        assertTrue(AccountHelper.getLocalAccountInfo(AppContext.getContext()).autoLogin);

        loginWith("lg_normal_login_guest");
        // An unchanged saved token means the second login resumes the same session.
        assertEquals(guest.token, user.token);

        LocalAccountInfo stale = AccountHelper.getLocalAccountInfo(AppContext.getContext());
        // A rejected saved token leads to a fresh guest login that keeps the same open_id but
        // issues a new token, which becomes the current login token.
        stale.user.token = "stale";
        AccountHelper.saveLocalAccountInfo(AppContext.getContext(), stale);
        loginWith("lg_normal_login_guest");
        assertEquals(guest.open_id, user.open_id);
        assertNotEquals(guest.token, user.token);
        assertEquals(user.token, AccountHelper.getLoginToken());
    }
}
