/*
 * Runs the shared one-key phone login screen: the number detected through the carrier is shown,
 * and the user logs in, binds or switches with it after agreeing to the protocols. initView
 * inflates the layout and wires the views, initData fills texts from subclass hooks, and loadData
 * reads phone and carrier from OneKeyLoginManager to fill the carrier section. A one-key tap first
 * runs the carrier login and, on success, asks AccountApiClient to bind the cloud phone, whose
 * result goes to LoginCallbackManager. The static authorize step stores the authorized number in a
 * static field that the bind success handler consumes once.
 */
package com.ss.union.game.sdk.account.fragment.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.account.api.response.LoginByTicketResponse;
import com.ss.union.game.sdk.account.analytics.LoginEventReporter;
import com.ss.union.game.sdk.account.api.AccountApiClient;
import com.ss.union.game.sdk.account.api.AccountCallback;
import com.ss.union.game.sdk.account.callback.LoginCallbackManager;
import com.ss.union.game.sdk.account.callback.IAuthorizeCallBack;
import com.ss.union.game.sdk.account.callback.IOneKeyLoginCallBack;
import com.ss.union.game.sdk.account.onekey.OneKeyLoginManager;
import com.ss.union.game.sdk.account.result.LGCarrierQueryResult;
import com.ss.union.game.sdk.common.utils.log.LogUtil;
import com.ss.union.game.sdk.common.utils.ClickDebounceListener;
import com.ss.union.game.sdk.common.utils.DensityUtils;
import com.ss.union.game.sdk.common.utils.DialogHelper;
import com.ss.union.game.sdk.common.utils.ResourceUtils;
import com.ss.union.game.sdk.common.utils.ToastUtil;
import com.ss.union.game.sdk.common.utils.ViewHelper;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.core.age_tips.AgeTipsImageView;
import com.ss.union.game.sdk.core.age_tips.LGAgeTipsDetailFragment;
import com.ss.union.game.sdk.core.base.account.AccountHelper;
import com.ss.union.game.sdk.core.base.account.config.LoginTypeHolder;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.browser.BrowserFragment;
import com.ss.union.game.sdk.core.protocol.ProtocolManager;

/**
 * Serves as the click listener for every wired view. The mode used for reporting and callbacks
 * comes from the subclass's getLoginType: 1 is login, 2 is bind and 3 is switch.
 */
public abstract class BaseOneKeyFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Argument key read in initArgument. When it is missing, or there are no arguments at all, the
     * close button stays visible.
     */
    public static final String KEY_IS_SHOW_CLOSE_BTN = "key_is_show_close_btn";

    protected Context context;
    protected View backButton;
    /**
     * Stays false unless arguments exist, in which case canShowBack decides.
     */
    protected boolean backVisible = false;
    protected View closeButton;
    protected boolean closeButtonVisible = true;
    protected ImageView logoView;
    protected TextView titleView;
    protected LinearLayout contentContainer;
    protected FrameLayout titleContainer;
    protected TextView userAgreementView;
    protected TextView privacyPolicyView;
    private CheckBox privacyCheckBox;
    private AgeTipsImageView ageTipsView;
    protected TextView onekeyLoginButton;
    protected TextView otherWayLoginButton;
    /**
     * Starts at construction time, so a click within 500 ms of creating the fragment is dropped by
     * onClick.
     */
    private long lastClickTime = System.currentTimeMillis();

    protected TextView operatorProtocolView;
    /**
     * Holds the phone string as OneKeyLoginManager returned it in loadData, before any formatting
     * by LGCarrierQueryResult.
     */
    public String mobileNumber;
    /**
     * Set by updateCarrierInfo. handleClick checks it for null before opening the operator
     * protocol page.
     */
    protected LGCarrierQueryResult carrierResult;

    @Override
    protected boolean initArgument(Bundle arguments) {
        // Null arguments keep the field defaults: no back button and a visible close button.
        if (arguments == null) {
            return true;
        }
        backVisible = canShowBack();
        closeButtonVisible = arguments.getBoolean(KEY_IS_SHOW_CLOSE_BTN, true);
        return true;
    }

    @Override
    protected void initView() {
        // The one-key layout is inflated into the content container of the base container layout
        // named by getLayoutId.
        int container = ResourceUtils.getLayoutId("lg_tt_ss_login_onekey");
        ViewGroup contentContainerView = containerView.findViewById(ResourceUtils.getId("lg_content_container"));
        LayoutInflater.from(getContext()).inflate(container, contentContainerView);

        closeButton = viewHelper("lg_btn_close").setOnClickListener(this).getView();
        backButton = viewHelper("lg_btn_back").setOnClickListener(this).getView();
        userAgreementView = (TextView) viewHelper("lg_tv_login_user_agreement").setOnClickListener(this).underline().getView();
        privacyPolicyView = (TextView) viewHelper("lg_tv_login_privacy_policy").setOnClickListener(this).underline().getView();
        logoView = findViewByName("lg_tt_ss_base_container_logo");
        titleView = findViewByName("lg_tt_ss_base_container_title");
        contentContainer = findViewByName("lg_content_container");
        titleContainer = findViewByName("lg_title_container");
        // Visibility is applied here, after both buttons are found, using the flags that
        // initArgument set.
        backButton.setVisibility(backVisible ? View.VISIBLE : View.GONE);
        closeButton.setVisibility(closeButtonVisible ? View.VISIBLE : View.GONE);

        onekeyLoginButton = (TextView) viewHelper("btn_lg_onekey_login").setOnClickListener(this).getView();
        otherWayLoginButton = (TextView) viewHelper("btn_lg_otherway_login").setOnClickListener(this).getView();
        // setLogoMode reads logoView, titleView, both containers and both buttons, so it must run
        // after they are assigned above.
        setLogoMode(ConfigManager.AppConfig.appIsOhayooProduct());
        ageTipsView = findViewByName("lg_tt_ss_base_container_age_tips");
        // The age tips view routes through onClick, so its clicks reach the ageTipsView branch of
        // handleClick, which opens the details page.
        ageTipsView.setOnClickListener(new ClickDebounceListener(this));
        if (ConfigManager.AppConfig.appIsOhayooProduct()) {
            ageTipsView.show(getActivity(), 2);
        }

        privacyCheckBox = findViewByName("lg_privacy_checkbox");
        DensityUtils.expandTouchArea(privacyCheckBox, 36);
        // The checkbox state is written to the shared ProtocolManager flag, and onVisible reads it
        // back. Agreement given here therefore carries over to other screens that use the same
        // flag.
        privacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ProtocolManager.setShowing(isChecked);
            }
        });
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Re-syncs the checkbox each time the page becomes visible, because the flag may have
        // changed elsewhere, for example when the close button cleared it.
        privacyCheckBox.setChecked(ProtocolManager.isShowing());
    }

    @Override
    protected void initData() {
        // The subclass hooks return resource names, not texts; ResourceUtils.getString turns each
        // one into the displayed string.
        titleView.setText(ResourceUtils.getString(getTitleText()));
        onekeyLoginButton.setText(ResourceUtils.getString(getOneKeyButtonText()));
        otherWayLoginButton.setText(ResourceUtils.getString(getOtherWayButtonText()));
    }

    @Override
    protected void loadData() {
        String phone = OneKeyLoginManager.getInstance().getPhone();
        String carrier = OneKeyLoginManager.getInstance().getCarrier();
        // Reports which carrier was detected. Any carrier other than the three known names sends
        // no event.
        if(TextUtils.equals(carrier, "mobile")) {
            trackEvent("operator_certification", "yidong");
        } else if(TextUtils.equals(carrier, "unicom")) {
            trackEvent("operator_certification", "liantong");
        } else if(TextUtils.equals(carrier, "telecom")) {
            trackEvent("operator_certification", "dianxin");
        }
        mobileNumber = phone;
        // Builds the display model from the raw phone and carrier and fills the operator, phone
        // and protocol views.
        updateCarrierInfo(LGCarrierQueryResult.parse(phone, carrier));
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the one-key manager when this page is destroyed, matching the release that
        // authorize performs on failure or timeout.
        OneKeyLoginManager.getInstance().release();
    }

    /**
     * Fills the operator title, phone and operator protocol link from queryResult and stores it in
     * carrierResult for the protocol click. It relies on the views inflated in initView. A null
     * queryResult would fail at the first getter call.
     */
    protected void updateCarrierInfo(LGCarrierQueryResult queryResult) {
        carrierResult = queryResult;
        View operatorView = findViewByName("tv_lg_login_operator");
        TextView phoneView = findViewByName("tv_lg_login_phone");
        View onekeyButton = findViewByName("btn_lg_onekey_login");
        TextView otherWayButton = findViewByName("btn_lg_otherway_login");
        View privacyContainer = findViewByName("lg_tt_ss_login_one_key_privacy_container");
        viewHelper("tv_lg_login_operator").setText(queryResult.getCarrierTitle());
        viewHelper("tv_lg_login_phone").setText(queryResult.getPhone());
        operatorProtocolView = (TextView) viewHelper("tv_lg_login_operator_protocol")
                .setText(queryResult.getCarrierProtocol()).underline().setOnClickListener(this).getView();
        // When ConfigManager does not report the product flag, margins and text sizes are
        // tightened in code. For example, the phone text is set to 28 sp with an 8 dp top margin.
        if (!ConfigManager.AppConfig.appIsOhayooProduct()) {
            LinearLayout.LayoutParams operatorLp =
                    (LinearLayout.LayoutParams) operatorView.getLayoutParams();
            operatorLp.topMargin = DensityUtils.dp2px(18.f);
            operatorView.setLayoutParams(operatorLp);
            ViewGroup.MarginLayoutParams phoneLp =
                    (ViewGroup.MarginLayoutParams) phoneView.getLayoutParams();
            phoneLp.topMargin = DensityUtils.dp2px(8.f);
            phoneView.setLayoutParams(phoneLp);
            phoneView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28.f);
            ViewGroup.MarginLayoutParams onekeyLp =
                    (ViewGroup.MarginLayoutParams) onekeyButton.getLayoutParams();
            onekeyLp.topMargin = DensityUtils.dp2px(34.f);
            onekeyButton.setLayoutParams(onekeyLp);
            ViewGroup.MarginLayoutParams otherWayLp =
                    (ViewGroup.MarginLayoutParams) otherWayButton.getLayoutParams();
            otherWayLp.topMargin = DensityUtils.dp2px(16.f);
            otherWayButton.setLayoutParams(otherWayLp);
            otherWayButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.f);
            otherWayButton.getPaint().setFakeBoldText(true);
            ViewGroup.MarginLayoutParams privacyLp =
                    (ViewGroup.MarginLayoutParams) privacyContainer.getLayoutParams();
            privacyLp.topMargin = DensityUtils.dp2px(13.f);
            privacyLp.bottomMargin = DensityUtils.dp2px(26.f);
            privacyContainer.setLayoutParams(privacyLp);
        }
    }

    private void setLogoMode(boolean ohayooProduct) {
        // Guards against a layout without the logo view. Note that titleView and the other views
        // are not checked.
        if (logoView == null) {
            return;
        }
        logoView.setVisibility(ohayooProduct ? View.VISIBLE : View.GONE);
        titleView.setVisibility(ohayooProduct ? View.GONE : View.VISIBLE);
        // Without the product flag the logo is hidden and the title shown. The content's top
        // margin is removed, the title bar is fixed at 64 dp, and the close button is centred
        // vertically at the right edge.
        if (!ohayooProduct) {
            FrameLayout.LayoutParams contentContainerParams =
                    (FrameLayout.LayoutParams) contentContainer.getLayoutParams();
            contentContainerParams.topMargin = 0;
            contentContainer.setLayoutParams(contentContainerParams);
            LinearLayout.LayoutParams titleContainerParams =
                    (LinearLayout.LayoutParams) titleContainer.getLayoutParams();
            titleContainerParams.height = DensityUtils.dp2px(64.f);
            titleContainer.setLayoutParams(titleContainerParams);
            ViewGroup.MarginLayoutParams backLayoutParams =
                    (ViewGroup.MarginLayoutParams) backButton.getLayoutParams();
            backLayoutParams.topMargin = DensityUtils.dp2px(24.f);
            backLayoutParams.leftMargin = DensityUtils.dp2px(22.f);
            backButton.setLayoutParams(backLayoutParams);

            FrameLayout.LayoutParams closeLayoutParams =
                    (FrameLayout.LayoutParams) closeButton.getLayoutParams();
            closeLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            closeLayoutParams.topMargin = 0;
            closeLayoutParams.rightMargin = DensityUtils.dp2px(21.f);
            closeButton.setLayoutParams(closeLayoutParams);
        }
    }

    @Override
    protected String getLayoutId() {
        return "lg_tt_ss_base_container";
    }

    /**
     * The generic return type lets callers assign the result without a cast. A view whose type
     * does not match the assigned variable fails with ClassCastException at the assignment.
     */
    public <T extends View> T findViewByName(String name) {
        return containerView.findViewById(ResourceUtils.getId(name));
    }

    /**
     * Builds a new ViewHelper around the named view on every call. The chained setters in initView
     * and updateCarrierInfo act on the view itself, not on a cached helper.
     */
    protected ViewHelper viewHelper(String viewId) {
        return new ViewHelper(
                containerView.findViewById(ResourceUtils.getId(viewId)));
    }

    protected void trackEvent(String event, String label) {
        PageStater.V1.onEvent(event, label);
    }

    @Override
    public void onClick(View v) {
        // Throttles taps: a click is handled only if more than 500 ms have passed since the
        // previous one. Every click, handled or dropped, restarts the window. For example, taps at
        // 0, 400 and 800 ms handle none of the later two.
        if (System.currentTimeMillis() - lastClickTime > 500) {
            handleClick(v);
        }
        lastClickTime = System.currentTimeMillis();
    }

    public void handleClick(View v) {
        // Closing does several things in order: it dismisses the page, runs the subclass action
        // and clears the shared agreement flag. It then reports the click and sends the failure
        // callback with code -1004 and a cancel message for the current login type.
        if (v == closeButton) {
            close();
            onCloseAction();
            ProtocolManager.setShowing(false);
            LoginEventReporter.reportCloseButtonClick(getLoginType());
            LoginCallbackManager.getInstance().onFail(-1004, "您好，您已取消操作", getLoginType());
        } else if (v == userAgreementView) {
            LoginEventReporter.reportLaunchClick("user_agreement");
            ProtocolManager.openUserProtocol(this);
        } else if (v == privacyPolicyView) {
            LoginEventReporter.reportLaunchClick("phone_privacy");
            ProtocolManager.openPrivacyProtocol(this);
        } else if (v == backButton) {
            back();
        } else if (v == onekeyLoginButton) {
            startOneKeyLogin();
        } else if (v == otherWayLoginButton) {
            LoginEventReporter.reportLaunchClick("other_login_click");
            onOtherWayLogin();
        } else if (v == operatorProtocolView && carrierResult != null) {
            String carrier = carrierResult.getCarrier();
            int operatorType = 1;
            if(TextUtils.equals(carrier, "mobile")) {
                operatorType = 1;
            } else if(TextUtils.equals(carrier, "unicom")) {
                operatorType = 2;
            } else if(TextUtils.equals(carrier, "telecom")) {
                operatorType = 3;
            }
            PageStater.V1.onEvent("click_operator_service_terms", "user_click_operator_service_terms", String.valueOf(operatorType));
            openBrowser(carrierResult.getCarrierProtocolUrl(), carrierResult.getCarrierProtocol(),0);
        } else if (v == ageTipsView) {
            LGAgeTipsDetailFragment.show(this);
        }

    }

    protected abstract void onOtherWayLogin();

    protected void startOneKeyLogin() {
        // Login is refused with a toast until the privacy checkbox is ticked. In that case no
        // launch click is reported.
        if (!isPrivacyChecked()) {
            return;
        }
        loginWithOneKey();
        LoginEventReporter.reportLaunchClickWithStatus("phone_login_click", "mobile_phone");
    }

    protected void loginWithOneKey() {
        // The loading indicator spans both stages. The carrier failure path hides it, while the
        // success path leaves it to loginByCloudPhone's callbacks.
        showLoading();
        OneKeyLoginManager.getInstance().login(getActivity(), new IOneKeyLoginCallBack() {

            @Override
            public void onSuccess(LoginByTicketResponse response) {
                // The carrier login's response object is not used. The account is bound through
                // AccountApiClient using only the login type.
                loginByCloudPhone();
            }

            @Override
            public void onFail(String errCode, String message) {
                hideLoading();
                LoginEventReporter.reportLaunchResult("mobile_phone", false, OneKeyLoginManager.getErrorCode(errCode));
                ToastUtil.getInstance().show(ResourceUtils.getString("lg_login_onekey_fail"));
                // After the toast and the failure report, the subclass decides how to handle the
                // carrier error.
                onLoginFail(errCode, message);
            }
        });
    }

    /**
     * 调用浏览器打开
     *
     * @param url   浏览器地址
     * @param title 页面标题
     */
    protected void openBrowser(String url, String title, int requestRotation) {
        navigation(BrowserFragment.newInstance(url, title, false));
    }

    /**
     * 本机号码登陆
     */
    protected final void loginByCloudPhone() {
        AccountApiClient.bindCloudPhone(getLoginType(), new AccountCallback() {

            @Override
            public void onFail(int errorCode, String message) {
                // If the fragment has been detached there is no activity for resources or toasts,
                // so the whole failure handling is skipped, including hiding the loading
                // indicator.
                if (getActivity() == null) {
                    return;
                }
                hideLoading();
                // The mode check selects the failure event name: login_fail, bind_fail or
                // switch_fail. A login type outside 1 to 3 sends none.
                if (isLoginMode()) {
                    PageStater.V1.onEvent("login_fail",
                            LoginTypeHolder.LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue(),
                            "manual", errorCode, 6L);
                } else if (isBindMode()) {
                    PageStater.V1.onEvent("bind_fail",
                            LoginTypeHolder.LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue(), "manual", errorCode, 6L);
                } else if (isSwitchMode()) {
                    PageStater.V1.onEvent("switch_fail",
                            LoginTypeHolder.LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue(), "manual", errorCode, 6L);
                }
                // The server message is preferred. When it is empty, the code's localized text is
                // followed by the code, so errorCode 1001 shows as "<text>(1001)".
                if (!TextUtils.isEmpty(message)) {
                    ToastUtil.getInstance().show(message);
                } else {
                    ToastUtil.getInstance().show(getResources().getString(OneKeyLoginManager.getErrorMessageId(errorCode)) + "(" + errorCode + ")");
                }
                LoginEventReporter.reportLaunchResult("mobile_phone", false, errorCode);
                LogUtil.print("handleMsg() login fail, error:" + errorCode + ",msg:" + message);
            }

            @Override
            public void onSuccess(User user) {
                close();
                hideLoading();
                // The number stored by authorize overrides user.mobile once, with spaces removed
                // first; for example "138 0000 0000" becomes "13800000000" before formatMobile.
                // Clearing it afterwards stops a later login from reusing it.
                if (!TextUtils.isEmpty(authorizedPhone)) {
                    user.mobile = AccountHelper.formatMobile(authorizedPhone.replace(" ", ""));
                    authorizedPhone = null;
                }
                if (isLoginMode()) {
                    PageStater.V1.onEvent("login_success",
                            LoginTypeHolder.LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue(),
                            "manual");
                } else if (isBindMode()) {
                    PageStater.V1.onEvent("bind_success",
                            LoginTypeHolder.LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue(), "manual");
                } else if (isSwitchMode()) {
                    PageStater.V1.onEvent("switch_success",
                            LoginTypeHolder.LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue(), "manual");
                }
                LoginEventReporter.reportLaunchResult("mobile_phone", true, 0);
                // The user is delivered to the registered login callbacks only after the page is
                // closed and the events are reported.
                LoginCallbackManager.getInstance().onSuccess(user, getLoginType());
            }
        });
    }

    /**
     * 是否勾选隐私协议
     */
    private boolean isPrivacyChecked() {
        // Reads the checkbox itself rather than ProtocolManager. The two are kept in step by the
        // change listener and onVisible.
        if (!privacyCheckBox.isChecked()) {
            ToastUtil.getInstance().show("阅读并同意底部相关协议才可登录");
            return false;
        }
        return true;
    }

    protected boolean isCloseButtonShown() {
        return closeButtonVisible;
    }

    protected boolean isLoginMode() {
        return getLoginType() == 1;
    }

    protected boolean isSwitchMode() {
        return getLoginType() == 3;
    }

    protected boolean isBindMode() {
        return getLoginType() == 2;
    }

    protected abstract int getLoginType();

    protected abstract String getTitleText();

    protected abstract String getOneKeyButtonText();

    protected abstract String getOtherWayButtonText();

    protected abstract void onCloseAction();

    protected abstract void onLoginFail(String errCode, String message);

    /**
     * Static, so it is shared by all instances. authorize writes it and the bind success handler
     * reads and clears it.
     */
    private static String authorizedPhone = null;

    /**
     * Resets the stored number, shows a progress dialog and starts carrier authorization. Each
     * outcome dismisses the dialog before forwarding to callBack. Only failure and timeout release
     * the manager; success keeps it for the login that follows.
     */
    protected static void authorize(final IAuthorizeCallBack callBack) {
        authorizedPhone = null;
        final ProgressDialog progressDialog = DialogHelper.showProgressDialog();
        final OneKeyLoginManager manager = OneKeyLoginManager.getInstance();
        manager.authorize(new IAuthorizeCallBack() {

            @Override
            public void onSuccess(String telephone, String operatorType) {
                // The number is stored before the caller is notified, so a login started from
                // callBack.onSuccess can already use it in loginByCloudPhone.
                authorizedPhone = telephone;
                LogUtil.print("authorizeSuccess,phone:" + telephone + ",netType:" + operatorType);
                DialogHelper.dismiss(progressDialog);
                callBack.onSuccess(telephone, operatorType);
            }

            @Override
            public void onFail(String errorCode, String message) {
                LogUtil.print("authorizeFail,code:" + errorCode + ",msg:" + message);
                DialogHelper.dismiss(progressDialog);
                callBack.onFail(errorCode, message);
                // The manager is released after the caller's callback returns, so the callback
                // still runs against the unreleased manager.
                manager.release();
            }

            @Override
            public void onTimeout() {
                LogUtil.print("authorizeFail:onTimeout");
                DialogHelper.dismiss(progressDialog);
                callBack.onTimeout();
                manager.release();
            }
        });
    }
}
