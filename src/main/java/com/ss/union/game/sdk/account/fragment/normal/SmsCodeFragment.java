/*
 * A page where the user types an SMS code for the number given to newInstance; operationType 1, 2
 * or 3 selects login, bind or switch events. initArgument reads the arguments, initView and
 * initListener wire the views, and a PhoneLoginPresenter built with operationType makes the
 * requests. A finished code entry goes to submitCode, and its result arrives in onLoginSuccess or
 * onLoginError. Resending calls sendCode, and onCodeSent or onSendCodeError restarts the countdown
 * that keeps the resend button disabled. onDestroyView releases the keyboard listener and the
 * latest countdown.
 */
package com.ss.union.game.sdk.account.fragment.normal;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.union.game.sdk.account.analytics.LoginEventReporter;
import com.ss.union.game.sdk.account.callback.LoginCallbackManager;
import com.ss.union.game.sdk.account.login.PhoneLoginContract;
import com.ss.union.game.sdk.account.login.PhoneLoginPresenter;
import com.ss.union.game.sdk.common.presenter.BasePresenter2;
import com.ss.union.game.sdk.common.utils.CountDownUtils;
import com.ss.union.game.sdk.common.utils.DensityUtils;
import com.ss.union.game.sdk.common.utils.KeyboardUtils;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.ui.verifyCode.VerifyCodeEditText;
import com.ss.union.game.sdk.core.base.account.config.LoginTypeHolder;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.concurrent.TimeUnit;

public class SmsCodeFragment extends BaseFragment implements PhoneLoginContract.View2 {
    private static final String MOBILE_KEY = "mobile";
    private static final String AREA_KEY = "area";
    private static final String RETRY_TIME_KEY = "retry_time";
    private static final String OPERATION_TYPE_KEY = "operation_type";
    private String mobile;
    private String area;
    private int retryTime;
    private int operationType;
    private EditText phoneEditText;
    private VerifyCodeEditText codeEditText;
    private View backButton;
    private View closeButton;
    private TextView resendButton;
    private KeyboardUtils.KeyboardHelper keyboardListener;
    private CountDownUtils countdown;
    private View contentRoot;

    /**
     * Delegates to createPresenter, which a subclass can override; the presenter receives the
     * current operationType.
     */
    @Override
    protected BasePresenter2 initPresenter() {
        return createPresenter();
    }

    /**
     * All four values go into the arguments bundle so they survive fragment recreation. An empty
     * mobile makes initArgument return false.
     */
    public static SmsCodeFragment newInstance(String mobile, String area, int retryTime, int operationType) {
        Bundle bundle = new Bundle();
        bundle.putString(MOBILE_KEY, mobile);
        bundle.putString(AREA_KEY, area);
        bundle.putInt(RETRY_TIME_KEY, retryTime);
        bundle.putInt(OPERATION_TYPE_KEY, operationType);
        SmsCodeFragment smsCodeFragment = new SmsCodeFragment();
        smsCodeFragment.setArguments(bundle);
        return smsCodeFragment;
    }

    @Override
    protected String getLayoutId() {
        // Picks one of two layouts from an app config flag; initView needs both layouts to contain
        // the same view ids.
        return ConfigManager.AppConfig.appIsOhayooProduct() ? "lg_fragment_sms_captcha_logo" : "lg_fragment_sms_captcha";
    }

    @Override
    protected boolean initArgument(Bundle argument) {
        // A null bundle leaves every field unset, so mobile stays null and the method returns
        // false.
        if (argument != null) {
            mobile = argument.getString(MOBILE_KEY);
            area = argument.getString(AREA_KEY);
            retryTime = argument.getInt(RETRY_TIME_KEY);
            operationType = argument.getInt(OPERATION_TYPE_KEY);
        }
        // Only mobile is checked: false when it is null or empty. area and the numbers are not
        // validated.
        return !TextUtils.isEmpty(mobile);
    }

    protected PhoneLoginPresenter createPresenter() {
        return new PhoneLoginPresenter(operationType);
    }

    @Override
    protected void initView() {
        contentRoot = findViewById("content_root");
        backButton = findViewById("lg_btn_back");
        closeButton = findViewById("lg_btn_close");
        phoneEditText = (EditText) findViewById("lg_send_code_phone");
        resendButton = (TextView) findViewById("lg_sms_code_resend_btn");
        codeEditText = (VerifyCodeEditText) findViewById("sms_code_et");
        phoneEditText.setText(mobile);
        codeEditText.applyConfig(new VerifyCodeEditText.Config()
                .cursorVisible(true)
                .autoFocus(true)
                .cursorColor(Color.parseColor("#FFFFCA00"))
                .textSize(24)
                .textColor(Color.parseColor("#ff333333"))
                .borderColor(Color.parseColor("#FFE5E5E5"))
                .focusBorderColor(Color.parseColor("#FFFFCA00"))
                .itemSpacing(13)
                .codeLength(4)
                .cornerRadius(0)
                .borderWidth(2)
                .errorColor(Color.parseColor("#fffe496a"))
        );
        //手动更新显示的样式
        codeEditText.refreshStyle();
        // Shows the starting retryTime before the countdown begun in initListener starts ticking.
        updateResendButton(retryTime);
        LoginEventReporter.reportLaunchShow("show_sms_verification_code_window");
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
                LoginEventReporter.reportLaunchClick("verification_code_back_button");
            }
        });
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resendCode();
                LoginEventReporter.reportLaunchClick("resend_sms_verification_code");
            }
        });
        codeEditText.setOnTextFinishListener(new VerifyCodeEditText.OnTextFinishListener() {
            @Override
            public void onTextFinish(String inputText) {
                submitCode(inputText);
            }
        });


        // When the keyboard appears and the content is scrolled less than half of 85 dp, it
        // scrolls up by 85 dp. After one scroll, scrollY sits at 85 dp, which is above the
        // threshold, so repeated show events do not stack. Hiding the keyboard returns the content
        // to the top.
        keyboardListener = KeyboardUtils.register(getContext(), getWindow(), new KeyboardUtils.KeyboardListener() {
            @Override
            public void onKeyboardShow(final int keyboardHeight) {
                if (contentRoot.getScrollY() < DensityUtils.dp2px(85.0F) / 2) {
                    contentRoot.scrollBy(0, DensityUtils.dp2px(85.0F));
                }
            }

            @Override
            public void onKeyboardHide(final int keyboardHeight) {
                contentRoot.scrollTo(0, 0);
            }
        });
        // The first countdown starts from the retryTime passed to newInstance.
        startCountdown(retryTime);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both are null-checked, so teardown skips anything initListener did not assign.
        if (keyboardListener != null) {
            keyboardListener.unregister();
        }
        if (countdown != null) {
            countdown.cancel();
        }
    }

    @Override
    protected boolean onBackPressed() {
        // Returns true for every back press; leaving the page goes through the back button's
        // listener, which calls back().
        return true;
    }

    /**
     * Each call starts a new countdown; nothing here stops an earlier one, so a resend during a
     * countdown can leave two timers updating the button. onDestroyView cancels the latest.
     */
    private void startCountdown(int retryTime) {
        countdown = CountDownUtils.create(retryTime, 1L, TimeUnit.SECONDS, new CountDownUtils.Callback() {
            @Override
            public void onTick(long remainingTimeInSeconds) {
                updateResendButton((int) remainingTimeInSeconds);
            }

            @Override
            public void onFinish() {
                updateResendButton(0);
            }
        });
        countdown.start();
    }

    /**
     * A positive value shows the seconds-left label in gray and disables the button. Zero or below
     * shows the resend text in the accent color, removes the background and enables the button.
     * For example, 30 gives a disabled 30-second label, and 0 enables resending.
     */
    private void updateResendButton(int retryTime) {
        if (retryTime > 0) {
            resendButton.setText(retryTime + "秒重发");
            resendButton.setTextColor(Color.parseColor("#ff999999"));
            resendButton.setEnabled(false);
        } else {
            resendButton.setText("重新发送");
            resendButton.setTextColor(Color.parseColor("#ffffb200"));
            resendButton.setBackground(null);
            resendButton.setEnabled(true);
        }
    }

    /**
     * 重置输入框并重新请求验证码
     */
    private void resendCode() {
        // Disabled at once, so a second tap cannot resend before onCodeSent or onSendCodeError
        // restarts the countdown.
        resendButton.setEnabled(false);
        codeEditText.clearText();
        ((PhoneLoginPresenter) mPresenter).sendCode(mobile, area);
    }

    /**
     * Called from the code field's finish listener with the entered code; mobile and area come
     * from the arguments.
     */
    private void submitCode(String currentCode) {
        LoginEventReporter.reportLaunchClickWithStatus("phone_login_click", "mobile_phone");
        ((PhoneLoginPresenter) mPresenter).login(mobile, area, currentCode);
    }

    /**
     * Restarts the countdown from the retryTime the presenter returns.
     */
    @Override
    public void onCodeSent(String mobile, String area, int retryTime) {
        startCountdown(retryTime);
    }

    /**
     * A send error still restarts the countdown, from PhoneLoginPresenter.RESEND_SECONDS, so the
     * button stays disabled until it runs out.
     */
    @Override
    public void onSendCodeError(int code, String message) {
        toast(message);
        startCountdown(PhoneLoginPresenter.RESEND_SECONDS);
    }

    /**
     * Logs one event for the operationType (other values log nothing), passes the user to
     * LoginCallbackManager with that same type, then closes the page.
     */
    @Override
    public void onLoginSuccess(User user) {
        LoginEventReporter.reportLaunchResult("mobile_phone", true, 0);
        if (1 == operationType) {
            PageStater.V1.onEvent("login_success", LoginTypeHolder.LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue(), "manual");
        } else if (2 == operationType) {
            PageStater.V1.onEvent("bind_success", LoginTypeHolder.LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue(), "manual");
        } else if (3 == operationType) {
            PageStater.V1.onEvent("switch_success", LoginTypeHolder.LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue(), "manual");
        }
        LoginCallbackManager.getInstance().onSuccess(user, operationType);
        close();
    }

    @Override
    public void onLoginError(int code, String message) {
        LoginEventReporter.reportLaunchResult("mobile_phone", false, code);
        if (1 == operationType) {
            PageStater.V1.onEvent("login_fail", LoginTypeHolder.LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue(), "manual", code, 6L);
        } else if (2 == operationType) {
            PageStater.V1.onEvent("bind_fail", LoginTypeHolder.LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue(), "manual", code, 6L);
        } else if (3 == operationType) {
            PageStater.V1.onEvent("switch_fail", LoginTypeHolder.LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue(), "manual", code, 6L);
        }
        toast(message);
        codeEditText.clearText();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {

    }
}
