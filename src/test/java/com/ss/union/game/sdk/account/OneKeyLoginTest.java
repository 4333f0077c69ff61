/*
 * Opens the one-key login page twice. Without a SIM number it shows the phone page instead. After
 * the SIM is set up, it shows the masked number and the operator text, lets the user switch to the
 * phone page and back with the back key, and logs in.
 */
package com.ss.union.game.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ss.union.game.sdk.account.fragment.onekey.OneKeyLoginFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class OneKeyLoginTest extends AccountTestBase {

    @Test
    public void oneKeyLoginWithTheSimNumberAndItsOtherWay() throws Exception {
        OneKeyLoginFragment.show(1);
        idle();
        // The telephony service has no line number yet, so the page shown is the phone entry page.
        assertTrue("no SIM number: the phone page", view("lg_normal_login_phone").isShown());
        ShadowDialog.getLatestDialog().dismiss();

        // The phone state permission, operator code and line number are all set before the page is
        // shown again, so the page can read them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimOperator("46000");
        shadowOf(telephony).setLine1Number("+8613912345678");
        OneKeyLoginFragment.show(1);
        idle();
        // The number is shown without its country prefix, as the first three and last four digits
        // of 13912345678 with the middle masked.
        assertEquals("139****5678", ((TextView) view("tv_lg_login_phone")).getText().toString());
        // The operator line depends on the operator code set above.
        assertEquals("中国移动提供认证服务", ((TextView) view("tv_lg_login_operator")).getText().toString());

        // The page drops taps within 500 ms of the one before.
        Thread.sleep(510);
        // The other-way button opens the phone entry page on top.
        click("btn_lg_otherway_login");
        assertTrue(view("lg_normal_login_phone").isShown());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A full back press (down, then up) closes the phone page, so the latest dialog no longer
        // holds that view.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertNull(view("lg_normal_login_phone"));

        // The privacy box starts unticked on this page and must be ticked before one-key login
        // will act.
        click("lg_privacy_checkbox");
        Thread.sleep(510);
        click("btn_lg_onekey_login");
        waitFor(() -> user != null);
        // op 1 marks a login, and the user carries the same masked number that the page showed.
        assertEquals(1, op);
        assertEquals("APP_CLOUD_MOBILE", user.login_type);
        assertEquals("139****5678", user.mobile);
    }
}
