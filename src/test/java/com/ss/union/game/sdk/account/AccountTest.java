package com.ss.union.game.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.account.impl.BDAccountDelegate;
import com.ss.union.game.sdk.account.api.AccountApiClient;
import com.ss.union.game.sdk.account.api.AccountCallback;
import com.ss.union.game.sdk.account.callback.ICloseAccountCallback;
import com.ss.union.game.sdk.account.callback.IQueryAccountInfoCallback;
import com.ss.union.game.sdk.account.callback.IUnbindAccountCallback;
import com.ss.union.game.sdk.account.callback.LGGlobalLoginCallback;
import com.ss.union.game.sdk.account.callback.LoginCallbackManager;
import com.ss.union.game.sdk.account.fragment.normal.NormalBindFragment;
import com.ss.union.game.sdk.account.fragment.normal.NormalLoginFragment;
import com.ss.union.game.sdk.account.fragment.onekey.OneKeyLoginFragment;
import com.ss.union.game.sdk.LGAccountManager;
import com.ss.union.game.sdk.common.utils.ActivityTracker;
import com.ss.union.game.sdk.common.utils.AppContext;
import com.ss.union.game.sdk.common.utils.ResourceUtils;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.base.account.AccountHelper;
import com.ss.union.game.sdk.core.base.account.model.LocalAccountInfo;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.core.protocol.ProtocolManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.server.PlatformServer;
import standin.server.init.InitEndpoints;

/**
 * The login pages through their public entries against the sign-in SDK and server stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private PlatformServer server;
    private User user;
    private int op;
    private int failCode;

    @Before
    public void setUp() {
        server = PlatformServer.start();
        System.setProperty("lg.server", server.baseUrl());
        server.part(InitEndpoints.class).usePrivacyPopup = false;
        AppContext.init(RuntimeEnvironment.getApplication());
        ActivityTracker.register(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] ready = {LGSDKCore.isSdkInitSuccess()};
        LGSDKCore.init(activity, new LGSdkInitCallback() {
            @Override
            public void onInitSuccess(String deviceId, String installId, String ssId, String uuId) {
                ready[0] = true;
            }

            @Override
            public void onInitFailed(int code, String message) {
            }
        });
        waitFor(() -> ready[0]);
        AccountHelper.clearUser();
        ProtocolManager.setShowing(false);
        LGAccountManager.getAccountService().setGlobalLoginCallback(new LGGlobalLoginCallback() {
            @Override
            public void onSuccess(User u, int o) {
                user = u;
                op = o;
            }

            @Override
            public void onFail(int code, String msg, int o) {
                failCode = code;
                op = o;
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("lg.server");
    }

    @Test
    public void phoneAndSmsCodeLogin() {
        NormalLoginFragment.show(null, false);
        idle();
        ((TextView) view("lg_normal_login_phone")).setText("13800000000");
        click("lg_normal_login_next");
        assertEquals("阅读并同意底部相关协议才可登录", ShadowToast.getTextOfLatestToast());
        click("lg_privacy_checkbox");
        click("lg_normal_login_next");
        waitFor(() -> view("sms_code_et") != null);
        String code = BDAccountDelegate.lastCode("86-13800000000");

        ((TextView) view("sms_code_et")).setText(code.equals("0000") ? "1111" : "0000");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((TextView) view("sms_code_et")).getText().toString());
        TextView resend = (TextView) view("lg_sms_code_resend_btn");
        assertFalse(resend.isEnabled());
        assertEquals("60秒重发", resend.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新发送", resend.getText().toString());
        resend.performClick();
        waitFor(() -> "60秒重发".equals(resend.getText().toString()));

        ((TextView) view("sms_code_et")).setText(BDAccountDelegate.lastCode("86-13800000000"));
        waitFor(() -> user != null);
        assertEquals(1, op);
        assertEquals("APP_CLOUD_MOBILE", user.login_type);
        assertEquals("138****0000", user.mobile);
        assertEquals(user.open_id, AccountHelper.getOpenId());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void guestLoginResumesByTokenAndFallsBackToVisitorLogin() {
        guestLogin();
        User guest = user;
        assertEquals("GUEST", guest.login_type);
        assertTrue(AccountHelper.getLocalAccountInfo(AppContext.getContext()).autoLogin);

        guestLogin();
        assertEquals(guest.token, user.token);

        LocalAccountInfo stale = AccountHelper.getLocalAccountInfo(AppContext.getContext());
        stale.user.token = "stale";
        AccountHelper.saveLocalAccountInfo(AppContext.getContext(), stale);
        guestLogin();
        assertEquals(guest.open_id, user.open_id);
        assertNotEquals(guest.token, user.token);
        assertEquals(user.token, AccountHelper.getLoginToken());
    }

    @Test
    public void oneKeyLoginWithOtherWay() throws Exception {
        OneKeyLoginFragment.show(1);
        idle();
        assertTrue(view("lg_normal_login_phone").isShown());
        ShadowDialog.getLatestDialog().dismiss();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimOperator("46000");
        shadowOf(telephony).setLine1Number("+8613912345678");
        OneKeyLoginFragment.show(1);
        idle();
        assertEquals("139****5678", ((TextView) view("tv_lg_login_phone")).getText().toString());
        assertEquals("中国移动提供认证服务", ((TextView) view("tv_lg_login_operator")).getText().toString());

        Thread.sleep(510);
        click("btn_lg_otherway_login");
        assertTrue(view("lg_normal_login_phone").isShown());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertNull(view("lg_normal_login_phone"));

        click("lg_privacy_checkbox");
        Thread.sleep(510);
        click("btn_lg_onekey_login");
        waitFor(() -> user != null);
        assertEquals("APP_CLOUD_MOBILE", user.login_type);
        assertEquals("139****5678", user.mobile);
    }

    @Test
    public void thirdPartyBindOfAGuest() {
        guestLogin();
        String guestId = user.open_id;
        user = null;
        NormalBindFragment.show(null, false);
        idle();
        assertEquals(View.GONE, view("lg_normal_login_guest").getVisibility());
        click("lg_normal_login_third_party");
        waitFor(() -> user != null);
        assertEquals(2, op);
        assertEquals(guestId, user.open_id);
        assertEquals("DOUYIN_AUTH", user.login_type);
        assertEquals("tp-1", AccountHelper.getCurrentUser().third_party_open_id);
    }

    @Test
    public void queryUnbindAndCloseAccount() throws Exception {
        NormalLoginFragment.show(null, false);
        idle();
        click("lg_privacy_checkbox");
        click("lg_normal_login_third_party");
        waitFor(() -> user != null);
        final String[] answer = new String[1];
        final int[] code = new int[1];

        AccountApiClient.queryAccountInfo(new IQueryAccountInfoCallback() {
            @Override
            public void onQuerySuccess(String json) {
                answer[0] = json;
            }

            @Override
            public void onFail(int c, String msg) {
                code[0] = c;
            }
        });
        waitFor(() -> answer[0] != null);
        JSONObject info = new JSONObject(answer[0]);
        assertEquals(user.open_id, info.getString("open_id"));
        assertEquals("DOUYIN_AUTH", info.getString("login_type"));
        assertTrue(info.has("resolution"));

        IUnbindAccountCallback unbind = new IUnbindAccountCallback() {
            @Override
            public void onUnbindSuccess(User u) {
                answer[0] = u.login_type;
            }

            @Override
            public void onFail(int c, String msg) {
                code[0] = c;
            }
        };
        AccountApiClient.unbindAccount(unbind);
        waitFor(() -> "GUEST".equals(answer[0]));
        assertTrue(AccountHelper.isTourist());
        AccountApiClient.unbindAccount(unbind);
        waitFor(() -> code[0] == 20003);

        AccountApiClient.closeAccount(new ICloseAccountCallback() {
            @Override
            public void onSuccess(String message) {
                answer[0] = message;
            }

            @Override
            public void onFail(int c, String msg) {
                code[0] = c;
            }
        });
        waitFor(() -> "success".equals(answer[0]));
        assertFalse(AccountHelper.isLogin());
    }

    /** A guest login through the phone page's guest button. */
    private void guestLogin() {
        user = null;
        NormalLoginFragment.show(null, false);
        idle();
        if (!((android.widget.CheckBox) view("lg_privacy_checkbox")).isChecked()) {
            click("lg_privacy_checkbox");
        }
        click("lg_normal_login_guest");
        waitFor(() -> user != null);
    }

    private static View view(String id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : dialog.findViewById(ResourceUtils.getId(id));
    }

    private static void click(String id) {
        view(id).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
