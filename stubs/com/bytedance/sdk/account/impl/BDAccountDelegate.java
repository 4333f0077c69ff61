// Stand-in for the account sign-in SDK (com.bytedance.sdk.account): sends and checks SMS codes,
// authorizes the third-party app and takes its codes and the carriers' numbers, all in memory, with
// every callback posted to the main looper. The identity it verified last is read once by the
// platform server stand-in's bind call (a cookie carries it in the real pair).
package com.bytedance.sdk.account.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.bytedance.sdk.account.api.IBDAccountAPI;
import com.bytedance.sdk.account.api.IBDAccountPlatformAPI;
import com.bytedance.sdk.account.api.call.AbsApiCall;
import com.bytedance.sdk.account.api.call.AuthCodeResponse;
import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.api.call.UserApiResponse;
import com.bytedance.sdk.account.mobile.query.QuickLoginQueryObj;
import com.bytedance.sdk.account.mobile.query.SendCodeQueryObj;
import com.bytedance.sdk.account.mobile.thread.call.QuickLoginCallback;
import com.bytedance.sdk.account.mobile.thread.call.SendCodeCallback;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BDAccountDelegate implements IBDAccountAPI, IBDAccountPlatformAPI {
    private static final BDAccountDelegate INSTANCE = new BDAccountDelegate();
    private static final long RESEND_MILLIS = 60_000;

    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, Long> sentAt = new HashMap<>();
    private static final Map<String, Integer> sends = new HashMap<>();
    private static final Set<String> authCodes = new HashSet<>();
    private static int authCount;
    private static String verifiedIdentity;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final SecureRandom random = new SecureRandom();

    public static IBDAccountAPI createBDAccountApi(Context context) {
        return INSTANCE;
    }

    public static IBDAccountPlatformAPI createPlatformAPI(Context context) {
        return INSTANCE;
    }

    /** The identity verified last ("mobile:86-138…", "aweme_v2:tp-1"), handed out once. */
    public static synchronized String takeVerifiedIdentity() {
        String identity = verifiedIdentity;
        verifiedIdentity = null;
        return identity;
    }

    /** The code last sent to a number ("86-138…"), as the SMS would show it. */
    public static synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    @Override
    public void sendCode(String mobile, String captcha, int scene, final SendCodeCallback callback) {
        final MobileApiResponse<SendCodeQueryObj> response = new MobileApiResponse<>();
        response.mobileObj = new SendCodeQueryObj();
        synchronized (BDAccountDelegate.class) {
            long now = SystemClock.elapsedRealtime();
            Long last = sentAt.get(mobile);
            if (last != null && now - last < RESEND_MILLIS) {
                response.error = response.mobileObj.mError = 1206;
                response.mobileObj.mErrorMsg = "";
                main.post(() -> callback.onError(response, 1206));
                return;
            }
            Integer count = sends.get(mobile);
            sends.put(mobile, count == null ? 1 : count + 1);
            // The third send to a number asks for a captcha, yet the captcha argument is never
            // checked here, unlike the real SDK, whose server checks it.
            if (count != null && count == 2) {
                main.post(() -> callback.onNeedSecureCaptcha(response));
                return;
            }
            // Prints the code to standard output instead of sending an SMS as the real SDK does;
            // lastCode reads it back.
            String code = String.format("%04d", random.nextInt(10000));
            codes.put(mobile, code);
            sentAt.put(mobile, now);
            System.out.println("[account-sdk] SMS " + mobile + ": " + code);
        }
        response.success = true;
        response.mobileObj.mResendTime = (int) (RESEND_MILLIS / 1000);
        main.post(() -> callback.onSuccess(response));
    }

    @Override
    public void quickLogin(String mobile, String code, String captcha, final QuickLoginCallback callback) {
        final MobileApiResponse<QuickLoginQueryObj> response = new MobileApiResponse<>();
        response.mobileObj = new QuickLoginQueryObj();
        synchronized (BDAccountDelegate.class) {
            // Checks the code only in memory and ignores the captcha; the real SDK has both
            // verified by its server.
            if (code != null && code.equals(codes.get(mobile))) {
                codes.remove(mobile);
                verifiedIdentity = "mobile:" + mobile;
                response.success = true;
            } else {
                response.error = 1202;
                response.errorMsg = "验证码错误";
            }
        }
        main.post(() -> {
            if (response.success) {
                callback.onSuccess(response);
            } else {
                callback.onError(response, response.error);
            }
        });
    }

    @Override
    public void authorize(Activity activity, String platform, final AbsApiCall<AuthCodeResponse> call) {
        final AuthCodeResponse response = new AuthCodeResponse();
        if ("aweme_v2".equals(platform)) {
            synchronized (BDAccountDelegate.class) {
                response.authCode = "tp-code-" + (++authCount);
                authCodes.add(response.authCode);
            }
            response.success = true;
        } else {
            response.error = -1;
            response.errorMsg = "不支持的授权平台";
        }
        main.post(() -> call.onResponse(response));
    }

    @Override
    public void ssoWithAuthCodeLogin(String platformAppId, String platform, String authCode, long expiresIn,
                                     Map<String, String> extra, final AbsApiCall<UserApiResponse> call) {
        final UserApiResponse response = new UserApiResponse();
        synchronized (BDAccountDelegate.class) {
            if ("aweme_v2".equals(platform) && authCodes.remove(authCode)) {
                verifiedIdentity = "aweme_v2:tp-1";
                response.success = true;
            } else if (("mobile".equals(platform) || "unicom".equals(platform) || "telecom".equals(platform))
                    && authCode != null && authCode.matches("\\d{11}")) {
                verifiedIdentity = "mobile:86-" + authCode;
                response.success = true;
            } else {
                response.error = 2002;
                response.errorMsg = "授权码无效";
            }
        }
        main.post(() -> call.onResponse(response));
    }
}
