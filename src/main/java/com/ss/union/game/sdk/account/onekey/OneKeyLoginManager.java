/*
 * authorize must succeed before login: it stores the carrier name and the 11-digit number in this
 * singleton's fields. login, getPhone and getCarrier read those fields, and release clears them.
 * Every authorize outcome, including failure codes -2 to -4, is posted to the main handler, so the
 * callback runs after authorize returns. login picks the carrier's app id from ConfigManager and
 * passes the carrier and number to the account SDK. Its errors arrive as string codes, which
 * getErrorCode turns back into numbers.
 */
package com.ss.union.game.sdk.account.onekey;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.bytedance.sdk.account.api.call.AbsApiCall;
import com.bytedance.sdk.account.api.call.UserApiResponse;
import com.bytedance.sdk.account.api.response.LoginByTicketResponse;
import com.bytedance.sdk.account.impl.BDAccountDelegate;
import com.ss.union.game.sdk.account.callback.IAuthorizeCallBack;
import com.ss.union.game.sdk.account.callback.IOneKeyLoginCallBack;
import com.ss.union.game.sdk.common.utils.AppContext;
import com.ss.union.game.sdk.core.base.account.AccountHelper;
import com.ss.union.game.sdk.core.base.account.config.LoginTypeHolder;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

import org.json.JSONObject;

/**
 * Carrier one-key login (main thread): authorize reads the SIM's carrier and number, login has the
 * carrier vouch for that number to the account SDK. Results come on the main looper.
 */
public class OneKeyLoginManager {
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Set together, and only by a successful authorize; login fails with -4 while number is null.
     */
    private String carrier;
    private String number;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void authorize(final IAuthorizeCallBack callBack) {
        TelephonyManager telephony = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        final String simCarrier = carrierOf(telephony.getSimOperator());
        if (simCarrier == null) {
            // -2: the SIM's operator code maps to no carrier.
            fail(callBack, "-2", "不支持的运营商");
            return;
        }
        if (!isEnabled(simCarrier)) {
            // -3: the carrier's block in the default login config is not enabled.
            fail(callBack, "-3", "运营商一键登录未开启");
            return;
        }
        String line;
        try {
            line = telephony.getLine1Number();
        } catch (SecurityException e) {
            line = null;
        }
        // A +86 prefix is stripped, so +86 followed by 11 digits keeps just the 11 digits; any
        // other text must already be exactly 11 digits, or the call fails with -4.
        if (line != null && line.startsWith("+86")) {
            line = line.substring(3);
        }
        if (line == null || !line.matches("\\d{11}")) {
            fail(callBack, "-4", "获取手机号失败");
            return;
        }
        // The fields change only after every check passes, so a failed authorize leaves any
        // earlier result in place.
        carrier = simCarrier;
        number = line;
        final String masked = getPhone();
        main.post(() -> callBack.onSuccess(masked, simCarrier));
    }

    public String getPhone() {
        return AccountHelper.formatMobile(number);
    }

    public String getCarrier() {
        return carrier;
    }

    public void release() {
        // After release, login fails with -4 until authorize succeeds again.
        carrier = null;
        number = null;
    }

    public void login(Activity activity, final IOneKeyLoginCallBack callBack) {
        if (number == null) {
            main.post(() -> callBack.onFail("-4", "获取手机号失败"));
            return;
        }
        // mobile and unicom each have their own app id; any other carrier uses the CT id.
        String appId = "mobile".equals(carrier) ? ConfigManager.LoginConfig.oneKeyCMAppID()
                : "unicom".equals(carrier) ? ConfigManager.LoginConfig.oneKeyCUAppID()
                : ConfigManager.LoginConfig.oneKeyCTAppID();
        BDAccountDelegate.createPlatformAPI(activity).ssoWithAuthCodeLogin(appId, carrier, number, 0L, null,
                new AbsApiCall<UserApiResponse>() {
                    @Override
                    public void onResponse(UserApiResponse response) {
                        // A null response counts as a failure and becomes onFail("-1", "").
                        if (response != null && response.success) {
                            callBack.onSuccess(new LoginByTicketResponse());
                        } else {
                            callBack.onFail(String.valueOf(response != null ? response.error : -1), response != null ? response.errorMsg : "");
                        }
                    }
                });
    }

    /**
     * A carrier's error code as a number; -1 when it is none.
     */
    public static int getErrorCode(String code) {
        try {
            // For example, "-4" gives -4, while null or "abc" gives -1.
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * The text shown for a failed one-key login, whatever the code.
     */
    public static int getErrorMessageId(int code) {
        Context context = AppContext.getContext();
        // getIdentifier returns 0 when no string of that name exists.
        return context.getResources().getIdentifier("lg_login_onekey_fail", "string", context.getPackageName());
    }

    private void fail(final IAuthorizeCallBack callBack, final String code, final String msg) {
        main.post(() -> callBack.onFail(code, msg));
    }

    private static String carrierOf(String operator) {
        // A switch on a null String would throw, so null becomes "" and falls through to default.
        switch (operator == null ? "" : operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return "mobile";
            case "46001":
            case "46006":
            case "46009":
                return "unicom";
            case "46003":
            case "46005":
            case "46011":
                return "telecom";
            default:
                return null;
        }
    }

    private static boolean isEnabled(String carrier) {
        String key = "mobile".equals(carrier) ? "cm_config" : "unicom".equals(carrier) ? "cu_config" : "ct_config";
        try {
            // Only an is_enable value of exactly 1 counts; a missing block, a missing field or
            // JSON that fails to parse gives false.
            return new JSONObject(LoginTypeHolder.defaultConfigJson).getJSONObject(key).optInt("is_enable") == 1;
        } catch (Exception e) {
            return false;
        }
    }
}
