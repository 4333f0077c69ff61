package com.ss.union.game.sdk.account.login;

import com.ss.union.game.sdk.common.presenter.BasePresenter2;
import com.ss.union.game.sdk.common.presenter.BaseView;
import com.ss.union.game.sdk.core.base.account.model.User;

/**
 * Guest login: the stored account by its token, else the device's visitor account.
 */
public interface GuestLoginContract {

    interface View2 extends BaseView {
        /** The server refuses a visitor login: the player must sign in. */
        void showLoginPage();

        /**
         * Used for both paths, stored token and visitor account.
         */
        void onLoginSuccess(User user);

        void onLoginError(int code, String msg);
    }

    interface Presenter extends BasePresenter2<View2> {
        void loginAsGuest();
    }
}
