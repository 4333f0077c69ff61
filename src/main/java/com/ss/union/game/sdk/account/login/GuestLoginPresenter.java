/*
 * Handles guest login. When the game's config allows it, a stored account flagged for auto login
 * is restored by its token; otherwise the server is asked for the current login state as a
 * visitor. A token rejected with one of four codes clears the stored auto-login flag and falls
 * back to the visitor path, so the next call goes straight to visitor login. Results reach the
 * attached view, if any, and success and failure events are reported.
 */
package com.ss.union.game.sdk.account.login;

import com.ss.union.game.sdk.account.analytics.LoginEventReporter;
import com.ss.union.game.sdk.account.api.AccountApiClient;
import com.ss.union.game.sdk.account.api.AccountCallback;
import com.ss.union.game.sdk.common.presenter.BasePresenter;
import com.ss.union.game.sdk.common.utils.AppContext;
import com.ss.union.game.sdk.common.utils.ResourceUtils;
import com.ss.union.game.sdk.common.utils.ToastUtil;
import com.ss.union.game.sdk.core.base.account.AccountHelper;
import com.ss.union.game.sdk.core.base.account.model.LocalAccountInfo;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.account.config.LoginTypeHolder;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.common.utils.log.LogUtil;

public class GuestLoginPresenter extends BasePresenter<GuestLoginContract.View2> implements GuestLoginContract.Presenter {

    @Override
    public void loginAsGuest() {
        // A disabled switch only shows a toast and logs; no loading is shown and the view is not
        // called.
        if (!ConfigManager.LoginConfig.isAllowGuestLoginSwitch()) {
            ToastUtil.getInstance().show(ResourceUtils.getString("cp_not_allow_guest_login_tip"));
            LogUtil.print("cp do not allow guest login");
            return;
        }
        LocalAccountInfo lastLogin = AccountHelper.getLocalAccountInfo(AppContext.getContext());
        // Both conditions are needed: no stored account, or one whose autoLogin was cleared after
        // a rejected token, leads to the visitor path.
        if (lastLogin != null && lastLogin.autoLogin) {
            LogUtil.print("slient mode SD Auto Login");
            autoLogin(lastLogin.user.token);
        } else {
            LogUtil.print("Visitor Login");
            loginAsVisitor();
        }
    }

    private void loginAsVisitor() {
        showLoading();
        AccountApiClient.fetchLoginState(new AccountCallback() {
            @Override
            public void onFail(int errorCode, String msg) {
                hideLoading();
                if (view != null) {
                    // 50000: the login page has to be shown instead of an error
                    if (50000 == errorCode) {
                        view.showLoginPage();
                    } else {
                        view.onLoginError(errorCode, msg);
                    }
                }
                // The failure event is sent even when the view was told to show the login page,
                // with a manual trigger and the guest type value.
                PageStater.V1.onEvent(
                        "login_fail",
                        LoginTypeHolder.LoginType.LOGIN_TYPE_GUEST.getValue(),
                        "manual",
                        errorCode,
                        6L);
            }

            @Override
            public void onSuccess(User user) {
                hideLoading();
                if (view != null) {
                    view.onLoginSuccess(user);
                }
            }
        });
    }

    private void autoLogin(String token) {
        showLoading();
        // Reported before the request is made, so it counts attempts rather than outcomes.
        PageStater.V1.onEvent("new_auto_login", LoginTypeHolder.LoginType.LOGIN_TYPE_GUEST.getValue());

        AccountApiClient.loginWithToken(token, new AccountCallback() {
            @Override
            public void onSuccess(User user) {
                hideLoading();
                if (view != null) {
                    view.onLoginSuccess(user);
                }
                LoginEventReporter.reportLaunchResult("auto", true, 0);
                // Uses the stored login type from AccountHelper rather than the guest type used on
                // the visitor path.
                PageStater.V1.onEvent(
                        "login_success",
                        AccountHelper.getLoginType(),
                        "auto");
            }

            @Override
            public void onFail(int errorCode, String msg) {
                hideLoading();
                // Token rejected: disable auto login for the stored account and log in as visitor
                if (errorCode == 10000
                        || errorCode == 10001
                        || errorCode == 10010
                        || errorCode == 10012
                ) {
                    // The account is read again here because autoLogin receives only the token; if
                    // nothing is stored the flag update is skipped, but the visitor login still
                    // runs.
                    LocalAccountInfo localAccountInfo = AccountHelper.getLocalAccountInfo(AppContext.getContext());
                    if (localAccountInfo != null) {
                        localAccountInfo.autoLogin = false;
                        AccountHelper.saveLocalAccountInfo(AppContext.getContext(), localAccountInfo);
                    }
                    // loginAsVisitor shows loading again and delivers its own result to the view,
                    // so the view never receives this token error.
                    loginAsVisitor();
                    LogUtil.print("handleMsg() auto login fail ,token invalid and go to pop login");
                } else {
                    if (view != null) {
                        view.onLoginError(errorCode, msg);
                    }
                }
                // Both reports run for every failure, including the fallback case where the
                // visitor login may still succeed.
                LoginEventReporter.reportLaunchResult("auto", false, errorCode);
                PageStater.V1.onEvent(
                        "login_fail",
                        AccountHelper.getLoginType(),
                        "auto",
                        errorCode,
                        6L);
            }
        });
    }
}
