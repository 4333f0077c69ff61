/*
 * Runs the Douyin login in two stages: a third-party OAuth authorization on the top activity
 * yields an auth code, which is then exchanged with the account API for a User together with the
 * stored login type. A loading indicator is shown before the first stage and hidden on every path
 * that ends the login. Each outcome goes to the attached view, if any, tagged as the Douyin login
 * type.
 */
package com.ss.union.game.sdk.account.login;

import com.ss.union.game.sdk.account.api.AccountApiClient;
import com.ss.union.game.sdk.account.api.AccountCallback;
import com.ss.union.game.sdk.account.third.ThirdPartyOauthManager;
import com.ss.union.game.sdk.common.presenter.BasePresenter;
import com.ss.union.game.sdk.common.utils.ActivityTracker;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.account.config.LoginTypeHolder;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckReporter;
import com.ss.union.game.sdk.common.utils.log.LogUtil;

public class DouyinLoginPresenter extends BasePresenter<DouyinLoginContract.View2> implements DouyinLoginContract.Presenter {

    /**
     * Set once by the constructor and passed unchanged to the auth-code login request.
     */
    private int loginType;

    public DouyinLoginPresenter(int loginType) {
        this.loginType = loginType;
    }


    @Override
    public void login() {
        showLoading();
        ThirdPartyOauthManager.getInstance().authorize(ActivityTracker.getTopActivity(), new ThirdPartyOauthManager.OauthCallback() {

            @Override
            public void onSuccess(String authCode) {
                LogUtil.print("OauthManager.init().dyOauthLogin success ");
                // Only reached after authorization succeeds, so loading stays visible across both
                // network steps until one of the callbacks below hides it.
                AccountApiClient.loginWithDouyinAuthCode(authCode, loginType, new AccountCallback() {

                    @Override
                    public void onFail(int errorCode, String msg) {
                        LogUtil.print("LGAccountNetManager.tikTokLogin fail code " + errorCode + " msg " + msg);
                        hideLoading();
                        if (view != null) {
                            view.onLoginError(errorCode, msg, LoginTypeHolder.LoginType.LOGIN_TYPE_DY);
                        }

                        // Reported after the view is notified and whether or not a view is
                        // attached; the authorization failure path below does not report.
                        BehaviourCheckReporter.handleAccountApiError(errorCode, msg);
                    }

                    @Override
                    public void onSuccess(User user) {
                        LogUtil.print("LGAccountNetManager.tikTokLogin success ");
                        hideLoading();
                        if (view != null) {
                            view.onLoginSuccess(user, LoginTypeHolder.LoginType.LOGIN_TYPE_DY);
                        }
                    }

                });
            }

            @Override
            public void onError(int errorCode, String msg) {
                LogUtil.print("OauthManager.init().dyOauthLogin fail code " + errorCode + " msg " + msg);
                hideLoading();
                if (view != null) {
                    view.onLoginError(errorCode, msg, LoginTypeHolder.LoginType.LOGIN_TYPE_DY);
                }
            }
        });
    }
}
