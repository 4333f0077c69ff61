/*
 * Drives phone-number login. sendCode cleans and validates the number, then either opens the code
 * page directly for numbers PhoneNumberRules treats as virtual, or requests an SMS code through
 * the account SDK, retrying after a slider challenge passes. login makes the same split: virtual
 * numbers go to the account API with the verification code, others through SDK quick login
 * followed by a bind call. The SDK client and the captcha object are built once in the constructor
 * and shared by every request; results go to the attached view, if any.
 */
package com.ss.union.game.sdk.account.login;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.account.api.IBDAccountAPI;
import com.bytedance.sdk.account.api.call.BaseApiResponse;
import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.impl.BDAccountDelegate;
import com.bytedance.sdk.account.mobile.query.QuickLoginQueryObj;
import com.bytedance.sdk.account.mobile.query.SendCodeQueryObj;
import com.bytedance.sdk.account.mobile.thread.call.QuickLoginCallback;
import com.bytedance.sdk.account.mobile.thread.call.SendCodeCallback;
import com.ss.union.game.sdk.account.analytics.LoginEventReporter;
import com.ss.union.game.sdk.account.api.AccountApiClient;
import com.ss.union.game.sdk.account.api.AccountCallback;
import com.ss.union.game.sdk.account.region.PhoneNumberValidator;
import com.ss.union.game.sdk.account.util.PhoneNumberRules;
import com.ss.union.game.sdk.common.presenter.BasePresenter;
import com.ss.union.game.sdk.common.utils.ActivityTracker;
import com.ss.union.game.sdk.common.utils.AppContext;
import com.ss.union.game.sdk.common.utils.ResourceUtils;
import com.ss.union.game.sdk.core.applog.AppLogHelper;
import com.ss.union.game.sdk.core.base.account.AccountHelper;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.account.config.LoginTypeHolder;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckReporter;
import com.ss.union.game.sdk.core.base.event.PageStater;

public class PhoneLoginPresenter extends BasePresenter<PhoneLoginContract.View2> implements PhoneLoginContract.Presenter {
    /**
     * Fallback countdown for the code page, used for virtual numbers and when the send response
     * carries no positive resend time.
     */
    public static final int RESEND_SECONDS = 30;

    /**
     * Created in the constructor; while it is null, sendSmsCode does nothing at all, not even show
     * loading.
     */
    private IBDAccountAPI accountApi;

    private com.bytedance.bdturing.a_2 captchaManager;

    private int loginType;

    public PhoneLoginPresenter(int loginType) {
        this.loginType = loginType;
        initAccountApi();
    }

    private void initAccountApi() {
        Context context = AppContext.getContext();
        accountApi = BDAccountDelegate.createBDAccountApi(context);

        // Captcha setup failure is swallowed and leaves captchaManager null; a later slider step
        // then fails the send with the network error text.
        try {
            com.bytedance.bdturing.c_2.a_2 configBuilder = new com.bytedance.bdturing.c_2.a_2();
            com.bytedance.bdturing.c_2 config = configBuilder
                    .a(AppIdManager.apAppID())
                    .b(ConfigManager.AppConfig.appName())
                    .c("2.4.2.1")
                    .d(context.getResources().getConfiguration().locale.getLanguage())
                    .e(ConfigManager.AppConfig.appChannel())
                    .a(com.bytedance.bdturing.c_2.b_2.REGION_CHINA)
                    .i(AppLogHelper.getInstance().getDeviceId())
                    .h(AppLogHelper.getInstance().getInstallId())
                    .a(context.getApplicationContext())
                    .a(1105)
                    ;
            captchaManager = com.bytedance.bdturing.a_2.a().a(config);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void sendCode(final String mobile, final String mobileCode) {
        // Empty input and invalid numbers are rejected with code -1 before any network call or
        // loading indicator.
        if (TextUtils.isEmpty(mobile)) {
            if (view != null) {
                view.onSendCodeError(-1, "手机号不能为空");
            }
            return;
        }
        // Only spaces are removed; validation and every later step use this compacted form.
        final String trimmedMobile = mobile.replace(" ", "");
        if (!PhoneNumberValidator.isValid(trimmedMobile, mobileCode)) {
            if (view != null) {
                view.onSendCodeError(-1, "手机号错误");
            }
            return;
        }
        String number = trimmedMobile;
        // 去掉台湾区域第一个0
        if (PhoneNumberValidator.TWN.code.equals(mobileCode) && number.length() == 10 && number.startsWith("0")) {
            // A ten-digit entry starting with 0 becomes nine digits; an entry of any other length
            // keeps its leading 0.
            number = number.substring(1, number.length());
        }

        // The stripped number, not the original input, is what reaches the code page or the SMS
        // request.
        if (PhoneNumberRules.isVirtualNumber(number)) {
            showCodePage(number, mobileCode);
        } else {
            sendSmsCode(number, mobileCode);
        }
    }

    private void showCodePage(String mobile, String mobileCode) {
        if (view != null) {
            // No request is made here: the view simply shows the code page with the default
            // countdown.
            view.onCodeSent(mobile, mobileCode, RESEND_SECONDS);
        }
    }


    private void sendSmsCode(final String mobile, final String mobileCode) {
        if (accountApi != null) {
            showLoading();
            // The SDK receives the number as country code, a dash, then the local number, so
            // mobileCode C and number N are sent as C-N; the other arguments are fixed values.
            accountApi.sendCode(mobileCode + "-" + mobile, null, 24, new SendCodeCallback() {
                @Override
                public void onSuccess(MobileApiResponse<SendCodeQueryObj> response) {

                    PageStater.V1.onEvent(
                            "send_message",
                            "success",
                            "sms_code_page",
                            0,
                            getSceneType());

                    hideLoading();
                    if (view != null) {
                        // A server-provided resend time is used only when positive; a missing
                        // response, a missing mobileObj or a zero value falls back to
                        // RESEND_SECONDS.
                        if (response != null && response.mobileObj != null && response.mobileObj.mResendTime > 0) {
                            view.onCodeSent(mobile, mobileCode, response.mobileObj.mResendTime);
                        } else {
                            view.onCodeSent(mobile, mobileCode, RESEND_SECONDS);
                        }
                    }
                }

                @Override
                public void onError(MobileApiResponse<SendCodeQueryObj> response, int requestId) {
                    hideLoading();
                    // Without a response or mobileObj, the view gets -1 and an empty message,
                    // which getCaptchaErrorMessage turns into the network error text.
                    int error = -1;
                    String errorMsg = "";
                    if (response != null && response.mobileObj != null) {
                        errorMsg = response.mobileObj.mErrorMsg;
                        error = response.mobileObj.mError;
                    }
                    LoginEventReporter.reportLaunchResult("mobile_phone", false, error);
                    if (view != null) {
                        view.onSendCodeError(error, getCaptchaErrorMessage(error, errorMsg));
                    }
                }

                @Override
                public void onNeedSecureCaptcha(BaseApiResponse response) {
                    showSliderVerification((MobileApiResponse<SendCodeQueryObj>) response);
                }

                public void showSliderVerification(MobileApiResponse<SendCodeQueryObj> response) {
                    hideLoading();
                    // Loading is hidden before the challenge appears, and the launch result is
                    // reported as a failure with code 3 even when a passed challenge leads to a
                    // resend.
                    LoginEventReporter.reportLaunchResult("mobile_phone", false, 3);

                    PageStater.V1.onEvent("verification_code", "new_show_slider_verification_code", "", 0, getSceneType());
                    if (captchaManager != null) {
                        // The challenge runs on the current top activity; the override taking only
                        // a code reports a failure event and shows the error, while the one taking
                        // a token and task id reports success.
                        captchaManager.a(ActivityTracker.getTopActivity(), 2, new com.bytedance.bdturing.b_2() {
                            @Override
                            public void a(int code) {
                                PageStater.V1.onEvent(
                                        "slide_verification_code_result",
                                        "new_slide_verification_code_fail",
                                        "",
                                        code,
                                        getSceneType());
                                if (view != null) {
                                    view.onSendCodeError(code, getCaptchaErrorMessage(code, "验证失败 " + code));
                                }
                            }

                            @Override
                            public void a(int code, String token, String taskId) {
                                PageStater.V1.onEvent(
                                        "slide_verification_code_result",
                                        "new_slide_verification_code_success",
                                        "",
                                        0,
                                        getSceneType());
                                // On success the whole send is repeated with the same number and
                                // code, so a second challenge can follow; the token and task id
                                // are not used.
                                sendSmsCode(mobile, mobileCode);
                            }
                        });
                    } else if (view != null) {
                        view.onSendCodeError(-1, getCaptchaErrorMessage(-1, ""));
                    }
                }
            });
        }
    }

    private String getCaptchaErrorMessage(int error, String errorMsg) {
        // A non-empty server message is returned unchanged; only an empty one is replaced. For
        // example, error 1206 with empty text yields the too-frequent message, and any code
        // outside 1201 to 1206 yields the lg_net_work_error resource or its default.
        if (TextUtils.isEmpty(errorMsg)) {
            switch (error) {
                case 1201:
                    errorMsg = "验证码为空，请重试";
                    break;
                case 1202:
                    errorMsg = "验证码错误,请重新输入";
                    break;
                case 1203:
                    errorMsg = "确认验证码正确性，请稍后重试";
                    break;
                case 1204:
                    errorMsg = "确认验证码发送场景的正确性，联系值周人员";
                    break;
                case 1205:
                    errorMsg = "验证码发送失败,请稍后重试";
                    break;
                case 1206:
                    errorMsg = "验证码发送太频繁,请稍后再试";
                    break;
                default:
                    if (!TextUtils.isEmpty(errorMsg)) {
                        break;
                    }
                    errorMsg = ResourceUtils.getString("lg_net_work_error", "网络请求失败，请重试");
                    break;
            }
        }
        return errorMsg;
    }

    @Override
    public void login(String mobile, String mobileCode, String code) {
        // Uses the same PhoneNumberRules check as sendCode to choose between account API login and
        // SDK quick login.
        if (PhoneNumberRules.isVirtualNumber(mobile)) {
            loginWithVerificationCode(mobile, mobileCode, code);
        } else {
            loginWithQuickLogin(mobile, mobileCode, code);
        }
    }

    private void loginWithVerificationCode(final String mobile, String mobileCode, String verificationCode) {

        // A code failing the format check is rejected locally, with no loading and no request.
        if (PhoneNumberRules.isValidVerificationCode(verificationCode)) {
            showLoading();
            AccountApiClient.loginWithPhone(mobile, verificationCode, loginType, new AccountCallback() {
                @Override
                public void onSuccess(User user) {
                    // The user's mobile is set from the local input, with spaces removed and
                    // formatted by AccountHelper, before the view is notified.
                    user.mobile = AccountHelper.formatMobile(mobile.replace(" ", ""));

                    hideLoading();
                    if (view != null) {
                        view.onLoginSuccess(user);
                    }
                }

                @Override
                public void onFail(int errorCode, String msg) {
                    hideLoading();
                    if (view != null) {
                        view.onLoginError(errorCode, msg);
                    }
                }
            });
        } else {
            if (view != null) {
                view.onLoginError(-1, ResourceUtils.getString("lg_virtual_sms_code_error", "验证码输入错误"));
            }
        }
    }

    private void loginWithQuickLogin(final String mobile, final String mobileCode, String code) {
        showLoading();
        // The number is sent as country code, dash, local number, as in sendSmsCode; loading stays
        // up through the bind call until one of its callbacks hides it.
        accountApi.quickLogin(mobileCode + "-" + mobile, code, null, new QuickLoginCallback() {
            @Override
            public void onSuccess(MobileApiResponse<QuickLoginQueryObj> response) {
                // Quick login alone does not finish the flow: a successful SDK login is followed
                // by a bind request with this presenter's loginType and the cloud phone type, and
                // only that result reaches the view.
                AccountApiClient.bindAccount(loginType, LoginTypeHolder.LoginType.LOGIN_TYPE_CLOUD_PHONE, new AccountCallback() {
                    @Override
                    public void onSuccess(User user) {
                        user.mobile = AccountHelper.formatMobile(mobile.replace(" ", ""));

                        hideLoading();
                        if (view != null) {
                            view.onLoginSuccess(user);
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        hideLoading();
                        if (view != null) {
                            view.onLoginError(errorCode, msg);
                        }

                        // Only bind failures go to the behaviour check reporter, not quick-login
                        // errors.
                        BehaviourCheckReporter.handleAccountApiError(errorCode, msg);
                    }
                });
            }

            @Override
            public void onError(MobileApiResponse<QuickLoginQueryObj> response, int requestId) {
                hideLoading();
                if (view != null) {
                    // The code and message come from the response, as for send-code; without a
                    // response the view gets -1 and the network error text.
                    int error = response != null ? response.error : -1;
                    view.onLoginError(error, response != null ? response.errorMsg : getCaptchaErrorMessage(error, ""));
                }
            }
        });
    }


    // Maps the login scene to the scene value reported with events
    int getSceneType() {
        int sceneType = 1;
        // loginType 2 maps to 3 and 3 maps to 2; every other value, including 0 and 1, maps to 1.
        // For example, loginType 3 reports scene 2.
        switch (loginType) {
            case 2:
                sceneType = 3;
                break;
            case 3:
                sceneType = 2;
                break;
            default:
                sceneType = 1;
                break;
        }
        return sceneType;
    }
}
