package com.ss.union.game.sdk.account.login;

import com.ss.union.game.sdk.common.presenter.BasePresenter2;
import com.ss.union.game.sdk.common.presenter.BaseView;
import com.ss.union.game.sdk.core.base.account.config.LoginTypeHolder;
import com.ss.union.game.sdk.core.base.account.model.User;

/**
 * Login through the third-party app's authorization.
 */
public interface DouyinLoginContract {

    interface View2 extends BaseView {
        void onLoginSuccess(User user, LoginTypeHolder.LoginType type);

        /**
         * The phone number page ignores the type and shows only msg.
         */
        void onLoginError(int code, String msg, LoginTypeHolder.LoginType type);
    }

    interface Presenter extends BasePresenter2<View2> {
        void login();
    }
}
