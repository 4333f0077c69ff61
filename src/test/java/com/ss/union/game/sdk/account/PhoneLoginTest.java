/*
 * Runs an SMS code login from the phone page. It first shows the privacy toast, then rejects a
 * wrong code. It waits out the 60-second resend countdown, sends the code again, and finally logs
 * in with the right code.
 */
package com.ss.union.game.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.bytedance.sdk.account.impl.BDAccountDelegate;
import com.ss.union.game.sdk.account.fragment.normal.NormalLoginFragment;
import com.ss.union.game.sdk.core.base.account.AccountHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class PhoneLoginTest extends AccountTestBase {

    @Test
    public void smsCodeLoginRefusesAWrongCodeAndResendsAfterTheCountdown() throws Exception {
        NormalLoginFragment.show(null, false);
        idle();
        ((TextView) view("lg_normal_login_phone")).setText("13800000000");
        // Next with the privacy box unticked only shows a toast.
        click("lg_normal_login_next");
        assertEquals("阅读并同意底部相关协议才可登录", ShadowToast.getTextOfLatestToast());
        click("lg_privacy_checkbox");
        click("lg_normal_login_next");
        waitFor(() -> view("sms_code_et") != null);

        // Codes are looked up by the key "86-" plus the phone number. The wrong code is chosen to
        // differ from the one sent: 1111 if the sent code is 0000, and 0000 otherwise.
        String code = BDAccountDelegate.lastCode("86-13800000000");
        ((TextView) view("sms_code_et")).setText(code.equals("0000") ? "1111" : "0000");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code clears the field, and the resend button stays disabled during the
        // countdown.
        assertEquals("", ((TextView) view("sms_code_et")).getText().toString());
        TextView resend = (TextView) view("lg_sms_code_resend_btn");
        assertFalse(resend.isEnabled());
        assertEquals("60秒重发", resend.getText().toString());
        // Advancing 61 s on the main looper runs the full 60-second countdown, after which the
        // button offers to resend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新发送", resend.getText().toString());
        resend.performClick();
        // A resend starts the countdown again at 60 seconds.
        waitFor(() -> "60秒重发".equals(resend.getText().toString()));

        ((TextView) view("sms_code_et")).setText(BDAccountDelegate.lastCode("86-13800000000"));
        waitFor(() -> user != null);
        assertEquals(1, op);
        assertEquals("APP_CLOUD_MOBILE", user.login_type);
        assertEquals("138****0000", user.mobile);
        assertEquals(user.open_id, AccountHelper.getOpenId());
        // A successful login closes the login dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
