/*
 * Checks real-name verification for a signed-in account: the first verification marks the account
 * as verified on the client and on the server, but not the device. A second request therefore
 * opens the form again, and the server refuses it with code 40001, closing the window.
 */
package com.ss.union.game.sdk.core.realName;

import static com.ss.union.game.sdk.core.realName.RealNameTestSupport.awaitDialogWith;
import static com.ss.union.game.sdk.core.realName.RealNameTestSupport.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.ss.union.game.sdk.account.AccountTestBase;
import com.ss.union.game.sdk.core.LGSDKDevKit;
import com.ss.union.game.sdk.core.base.account.AccountHelper;
import com.ss.union.game.sdk.core.realName.storage.RealNameStorage;

import org.junit.Test;

import standin.server.account.AccountEndpoints;

public class AccountRealNameTest extends AccountTestBase {

    @Test
    public void signedInPlayerIsVerifiedOnTheAccountOnce() throws Exception {
        loginWith("lg_normal_login_third_party");
        RealNameTestSupport.Results global = new RealNameTestSupport.Results();
        // Results collects every global callback, so await returns the outcome of each submission
        // in turn.
        LGSDKDevKit.getRealNameManager().setGlobalRealNameAuthCallback(global);

        LGSDKDevKit.getRealNameManager().realNameAuth(null);
        awaitDialogWith("lg_rl_name_et");
        submit("张三", "110101201501010011");
        assertEquals("ok true false;", global.await());
        assertTrue(AccountHelper.isUserRealNameDone());
        assertTrue(server.server.part(AccountEndpoints.class).user(AccountHelper.getOpenId(), AccountHelper.getLoginToken()).validated);
        // Account verification leaves the device's own real-name flag unset.
        assertFalse(RealNameStorage.DeviceStatus.isDeviceRealNameDone());

        // the device is not verified, so the window opens again; the server refuses a second verification
        LGSDKDevKit.getRealNameManager().realNameAuth(null);
        Dialog window = awaitDialogWith("lg_rl_name_et");
        submit("张三", "110101199003070011");
        // The refusal also closes the form, so nothing is left open after a failed second
        // verification.
        assertEquals("fail 40001;", global.await());
        assertFalse(window.isShowing());
    }
}
