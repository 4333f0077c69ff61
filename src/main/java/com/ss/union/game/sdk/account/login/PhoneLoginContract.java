package com.ss.union.game.sdk.account.login;

import com.ss.union.game.sdk.common.presenter.BasePresenter2;
import com.ss.union.game.sdk.common.presenter.BaseView;
import com.ss.union.game.sdk.core.base.account.model.User;

/**
 * Phone number and SMS code login.
 */
public interface PhoneLoginContract {

    interface View2 extends BaseView {
        /**
         * mobile, area and resendSeconds pass unchanged to the code page.
         */
        void onCodeSent(String mobile, String area, int resendSeconds);

        void onSendCodeError(int code, String msg);

        void onLoginSuccess(User user);

        void onLoginError(int code, String msg);
    }

    interface Presenter extends BasePresenter2<View2> {
        /**
         * area is the calling code without a plus, like "86".
         */
        void sendCode(String mobile, String area);

        void login(String mobile, String area, String code);
    }
}
