/*
 * Subclasses supply the title, the other-way text and the operation type. The type goes to the
 * phone presenter, the SMS code page and every login result, so one layout serves login, bind and
 * switch. All clicks pass through one listener: back, close and the agreement links always work,
 * while next, guest and third-party need the agreement box checked. Success from any of the three
 * presenters is handed to LoginCallbackManager before the page closes. Errors only show a toast
 * and leave the page open.
 */
package com.ss.union.game.sdk.account.fragment.base;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.union.game.sdk.account.analytics.LoginEventReporter;
import com.ss.union.game.sdk.account.callback.LoginCallbackManager;
import com.ss.union.game.sdk.account.fragment.normal.SmsCodeFragment;
import com.ss.union.game.sdk.account.login.DouyinLoginContract;
import com.ss.union.game.sdk.account.login.DouyinLoginPresenter;
import com.ss.union.game.sdk.account.login.GuestLoginContract;
import com.ss.union.game.sdk.account.login.GuestLoginPresenter;
import com.ss.union.game.sdk.account.login.PhoneLoginContract;
import com.ss.union.game.sdk.account.login.PhoneLoginPresenter;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.core.base.account.config.LoginTypeHolder;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.protocol.ProtocolManager;

/**
 * The phone number page of a login (op 1), bind (2) or switch (3): the number gets an SMS code and
 * the code page; a login may also go as a guest or through the third-party app.
 */
public abstract class BaseNormalLoginFragment extends BaseFragment<PhoneLoginPresenter, Object>
        implements PhoneLoginContract.View2, GuestLoginContract.View2, DouyinLoginContract.View2, View.OnClickListener {

    private View backButton;
    private View closeButton;
    private EditText phoneEdit;
    private View nextButton;
    private View guestButton;
    private View thirdPartyButton;
    private View userAgreement;
    private View privacyPolicy;
    private CheckBox privacyCheckBox;
    /**
     * Created on each guest or third-party click and attached to this page; kept only so that
     * onDestroyView can detach them.
     */
    private GuestLoginPresenter guestPresenter;
    private DouyinLoginPresenter thirdPartyPresenter;

    protected abstract String getTitle();

    protected abstract String getOtherWayText();

    /**
     * 1 login, 2 bind, 3 switch; passed unchanged to the presenters, the code page and
     * LoginCallbackManager.
     */
    protected abstract int getOperationType();

    @Override
    protected String getLayoutId() {
        return "lg_fragment_normal_login";
    }

    @Override
    protected PhoneLoginPresenter initPresenter() {
        // The phone presenter learns the operation up front, so its results belong to the same
        // login, bind or switch.
        return new PhoneLoginPresenter(getOperationType());
    }

    @Override
    protected void initView() {
        ((TextView) findViewById("lg_normal_login_title")).setText(getTitle());
        ((TextView) findViewById("lg_normal_login_other_way")).setText(getOtherWayText());
        backButton = findViewById("lg_btn_back");
        closeButton = findViewById("lg_btn_close");
        phoneEdit = (EditText) findViewById("lg_normal_login_phone");
        nextButton = findViewById("lg_normal_login_next");
        guestButton = findViewById("lg_normal_login_guest");
        thirdPartyButton = findViewById("lg_normal_login_third_party");
        userAgreement = findViewById("lg_tv_login_user_agreement");
        privacyPolicy = findViewById("lg_tv_login_privacy_policy");
        privacyCheckBox = (CheckBox) findViewById("lg_privacy_checkbox");
        backButton.setVisibility(canShowBack() ? View.VISIBLE : View.GONE);
        // Guest login appears only for a plain login (type 1), and only when the login config
        // allows it; bind and switch never show it.
        boolean guestShown = getOperationType() == 1 && ConfigManager.LoginConfig.canShowGuestLoginButton();
        guestButton.setVisibility(guestShown ? View.VISIBLE : View.GONE);
        // Registers this page so that LoginCallbackManager.finishLogin closes it and other
        // modules' dialogs open inside it; a later page's initView replaces it.
        LoginCallbackManager.getInstance().setPage(this);
    }

    @Override
    protected void initListener() {
        // Needs the fields that initView assigned; all seven views share onClick, which tells them
        // apart by identity.
        for (View view : new View[]{backButton, closeButton, nextButton, guestButton, thirdPartyButton, userAgreement, privacyPolicy}) {
            view.setOnClickListener(this);
        }
        privacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The agreement choice is stored in ProtocolManager rather than only in the view,
                // so it outlives this page.
                ProtocolManager.setShowing(isChecked);
            }
        });
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Reads the stored choice back each time the page shows again, such as after returning
        // from an opened agreement; this fires the listener, which writes the same value back.
        privacyCheckBox.setChecked(ProtocolManager.isShowing());
    }

    @Override
    public void onClick(View v) {
        // Order matters here: back, close and the two agreement links are checked before the
        // checkbox, so they work while it is unchecked; next, guest and third-party are reached
        // only when it is checked.
        if (v == backButton) {
            LoginEventReporter.reportLaunchClick(LoginEventReporter.PHONE_BACK_BUTTON);
            back();
        } else if (v == closeButton) {
            // The page closes first; then the cancel goes to the game's global callback as code
            // -1004, with the current operation type.
            close();
            LoginCallbackManager.getInstance().onFail(-1004, "您好，您已取消操作", getOperationType());
        } else if (v == userAgreement) {
            ProtocolManager.openUserProtocol(this);
        } else if (v == privacyPolicy) {
            ProtocolManager.openPrivacyProtocol(this);
        } else if (!privacyCheckBox.isChecked()) {
            toast("阅读并同意底部相关协议才可登录");
        } else if (v == nextButton) {
            LoginEventReporter.reportLaunchClick(LoginEventReporter.PHONE_NEXT_STEP);
            // The calling code is fixed to 86; the typed text goes to the presenter exactly as
            // entered.
            mPresenter.sendCode(phoneEdit.getText().toString(), "86");
        } else if (v == guestButton) {
            LoginEventReporter.reportOtherAccountLoginClick(getOperationType(), LoginEventReporter.GUEST_LOGIN);
            // A new presenter is made per click and answers through this page's
            // GuestLoginContract.View2 methods.
            guestPresenter = new GuestLoginPresenter();
            guestPresenter.attachView(this);
            guestPresenter.loginAsGuest();
        } else if (v == thirdPartyButton) {
            LoginEventReporter.reportOtherAccountLoginClick(getOperationType(), LoginEventReporter.DOUYIN_LOGIN);
            thirdPartyPresenter = new DouyinLoginPresenter(getOperationType());
            thirdPartyPresenter.attachView(this);
            thirdPartyPresenter.login();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Either presenter may never have been created if its button was not clicked, hence the
        // null checks.
        if (guestPresenter != null) {
            guestPresenter.detachView();
        }
        if (thirdPartyPresenter != null) {
            thirdPartyPresenter.detachView();
        }
    }

    @Override
    public void onCodeSent(String mobile, String area, int resendSeconds) {
        // The code page gets the same operation type, so the result after the SMS code is still a
        // login, bind or switch.
        navigation(SmsCodeFragment.newInstance(mobile, area, resendSeconds, getOperationType()));
    }

    @Override
    public void onSendCodeError(int code, String msg) {
        // Errors only show a toast; the page stays open so the player can try again.
        toast(msg);
    }

    @Override
    public void onLoginError(int code, String msg) {
        toast(msg);
    }

    @Override
    public void onLoginError(int code, String msg, LoginTypeHolder.LoginType type) {
        toast(msg);
    }

    /**
     * The server refuses a visitor login; this page already is the login page.
     */
    @Override
    public void showLoginPage() {
    }

    @Override
    public void onLoginSuccess(User user) {
        // The user is handed over before the page closes: LoginCallbackManager saves it and may
        // show the nickname dialog before the game's callback runs.
        LoginCallbackManager.getInstance().onSuccess(user, getOperationType());
        close();
    }

    @Override
    public void onLoginSuccess(User user, LoginTypeHolder.LoginType type) {
        // Third-party results ignore the login type and follow the same path as phone and guest
        // logins.
        onLoginSuccess(user);
    }
}
