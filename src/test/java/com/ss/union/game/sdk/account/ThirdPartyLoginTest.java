/*
 * A guest account opens the bind page and binds a third-party account. The login callback reports
 * it as op 2, with the same open_id and the new third-party id.
 */
package com.ss.union.game.sdk.account;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.ss.union.game.sdk.account.fragment.normal.NormalBindFragment;
import com.ss.union.game.sdk.core.base.account.AccountHelper;

import org.junit.Test;

public class ThirdPartyLoginTest extends AccountTestBase {

    @Test
    public void aGuestBindsItsThirdPartyAccount() throws Exception {
        loginWith("lg_normal_login_guest");
        String guestId = user.open_id;
        user = null;
        NormalBindFragment.show(null, false);
        idle();
        // The bind page hides the guest button.
        assertEquals(View.GONE, view("lg_normal_login_guest").getVisibility());
        click("lg_normal_login_third_party");
        waitFor(() -> user != null);
        assertEquals(2, op);
        // Binding keeps the guest's open_id and changes only the login type and the third-party
        // id.
        assertEquals(guestId, user.open_id);
        assertEquals("DOUYIN_AUTH", user.login_type);
        assertEquals("tp-1", AccountHelper.getCurrentUser().third_party_open_id);
    }
}
