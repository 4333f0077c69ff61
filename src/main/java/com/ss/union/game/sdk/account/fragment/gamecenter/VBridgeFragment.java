/*
 * Drives the account pages of VCenterManager from a fragment with no view of its own. onCreate
 * reads an API type from the arguments and starts login (1), bind account (2) or switch account
 * (3), using a target built by AccountPages. Page outcomes close or back out of this fragment and
 * report to LoginCallbackManager with the same type number. Two login outcomes instead park the
 * page's LoginResultListener in LoginResultHolder and send a request of their own, whose
 * AccountCallback field answers that listener. savedAccount is shared between loginAsGuest and
 * autoLoginCallback, so a rejected auto-login can be switched off and saved.
 */
package com.ss.union.game.sdk.account.fragment.gamecenter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.union.game.sdk.account.analytics.LoginEventReporter;
import com.ss.union.game.sdk.account.api.AccountCallback;
import com.ss.union.game.sdk.account.api.AccountApiClient;
import com.ss.union.game.sdk.account.callback.LoginCallbackManager;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.utils.AppContext;
import com.ss.union.game.sdk.common.utils.TaskRunner;
import com.ss.union.game.sdk.common.utils.ResourceUtils;
import com.ss.union.game.sdk.common.utils.ToastUtil;
import com.ss.union.game.sdk.core.base.account.AccountHelper;
import com.ss.union.game.sdk.core.base.account.model.LocalAccountInfo;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.vapp.VApp;
import com.ss.union.game.sdk.common.utils.log.LogUtil;
import com.ss.union.game.sdk.vcenter.LoginResultListener;
import com.ss.union.game.sdk.vcenter.VCenterManager;
import com.ss.union.game.sdk.vcenter.account.AccountPages;
import com.ss.union.game.sdk.vcenter.account.listener.AccountListener;
import com.ss.union.game.sdk.vcenter.account.listener.LoginListener;
import com.ss.union.game.sdk.vcenter.bridge.listener.BridgeListenerManager;
import com.ss.union.game.sdk.vcenter.params.PageParams;

public class VBridgeFragment extends BaseFragment implements BridgeListenerManager.Listener {

    /**
     * Argument keys read in onCreate. showCloseBtnKey is read again by continueAutoLoginCallback
     * when it restarts login.
     */
    public static final String apiTypeKey = "KEY_API_TYPE";
    public static final String showCloseBtnKey = "KEY_SHOW_CLOSE_BTN";
    public static final String fromAutoLoginFailKey = "KEY_FROM_AUTO_LOGIN_FAIL";
    private static final String visitorAccountKey = "V_ACCOUNT";


    /**
     * Set by each loginAsGuest call and null until then. autoLoginCallback clears its autoLogin
     * flag and saves it when the token login fails with one of its listed codes.
     */
    private LocalAccountInfo savedAccount;

    @Override
    protected boolean initArgument(Bundle bundle) {
        // Accepts any bundle without reading it; onCreate reads the arguments directly.
        return true;
    }

    @Override
    protected String getLayoutId() {
        return null;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; both calls must stay in these matching
        // lifecycle methods.
        BridgeListenerManager.getInstance().register(this);
        Bundle arguments = getArguments();
        // getArguments() must be non-null here. A missing apiTypeKey reads as 0, which matches no
        // branch below, so nothing starts.
        int apiType = arguments.getInt(apiTypeKey);
        boolean showCloseBtn = arguments.getBoolean(showCloseBtnKey);
        // Defaults to false, so the target is marked as coming from a failed auto-login only when
        // the caller asks for it.
        boolean fromAutoLoginFail = arguments.getBoolean(fromAutoLoginFailKey, false);
        PageParams.Builder builder = AccountPages.newBuilder();
        if (fromAutoLoginFail){
            builder.markFromAutoLoginFail();
        }
        String target = builder
                .canShowBack(canShowBack())
                .showCloseBtn(showCloseBtn)
                .build().toTarget();
        // The same numbers are passed on as the type or source to LoginCallbackManager: login uses
        // 1, switch uses 3 and bind uses 2.
        if (apiType == 1){
            startLogin(target);
        }else if (apiType == 3){
            startSwitchAccount(target);
        }else if (apiType == 2){
            startBindAccount(target);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns no view; the fragment only runs the flows started in onCreate.
        return null;
    }


    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Guest login, reached from onGuestNormalLogin. If the config switch forbids guests, it shows
     * a tip and returns without calling LoginResultHolder. Otherwise it shows loading and sends
     * one of two requests. A saved account with autoLogin set logs in with its token through
     * autoLoginCallback; any other case runs fetchLoginState with visitorLoginCallback.
     */
    protected void loginAsGuest(){
        if (!ConfigManager.LoginConfig.isAllowGuestLoginSwitch()){
            ToastUtil.getInstance().show(ResourceUtils.getString("cp_not_allow_guest_login_tip"));
            LogUtil.print("cp do not allow guest login");
            return;
        }
        VApp.Logger.log("visitorOauth");
        PageStater.V1.onEvent("click_login","GUEST");
        showLoading();
        // Reloaded on every call, replacing any earlier savedAccount.
        savedAccount = AccountHelper.getLocalAccountInfo(AppContext.getContext());
        if (savedAccount != null && savedAccount.autoLogin) {
            VApp.Logger.log("auto Login, login select");
            PageStater.V1.onEvent("new_auto_login","GUEST");
            AccountApiClient.loginWithToken(savedAccount.user.token, autoLoginCallback);
        } else {
            VApp.Logger.log("visitor Login, login select");
            AccountApiClient.fetchLoginState(visitorLoginCallback);
        }
    }

    /**
     * Receives the result of fetchLoginState, either directly from loginAsGuest or as the fallback
     * of autoLoginCallback. On failure it answers the parked listener first. Code 50000 then goes
     * straight to LoginCallbackManager with source 1 and finishLogin, skipping the toast and
     * onLoginFail. Any other code shows "code:msg" and goes through onLoginFail(1, ...).
     */
    private AccountCallback visitorLoginCallback = new AccountCallback() {
        @Override
        public void onFail(int code, String msg) {
            VApp.Logger.log("visitor Login fail code = " + code + " msg = " + msg);
            LoginResultHolder.notifyResult(false,code,msg);
            hideLoading();
            LoginEventReporter.reportLaunchResult("guest", false, code);
            PageStater.V1.onEvent("login_fail","GUEST","manual",code, 6L);
            if (code == 50000){
                LoginCallbackManager.getInstance().onFail(code,msg,1);
                LoginCallbackManager.getInstance().finishLogin();
                return;
            }
            ToastUtil.getInstance().show(code+":"+msg);
            onLoginFail(1,code,msg);
        }

        @Override
        public void onSuccess(User user) {
            VApp.Logger.log("visitor Login success");
            hideLoading();
            PageStater.V1.onEvent("login_success","GUEST","manual");
            // LoginCallbackManager hears of the success first; the parked listener is then told
            // success with code 0 and an empty message.
            notifyLoginSuccess(user,1);
            LoginEventReporter.reportLaunchResult("guest", true, 0);
            LoginResultHolder.notifyResult(true,0,"");
        }
    };

    /**
     * Receives the token-login result from loginAsGuest. Codes 10000, 10001, 10010 and 10012 do
     * not end the flow: autoLogin is turned off and saved, so the next loginAsGuest skips the
     * token path, and visitorLoginCallback then answers the parked listener. Any other code
     * reports failure, toasts and calls onLoginFail(1, ...). For example, 10010 falls back to
     * fetchLoginState, while 500 ends in failure.
     */
    private AccountCallback autoLoginCallback = new AccountCallback() {
        @Override
        public void onFail(int code, String msg) {
            VApp.Logger.log("visitor auto Login, from auto login fail, " + code + ":" + msg);
            hideLoading();
            PageStater.V1.onEvent("login_fail","guest","manual",code, 6L);
            if (code != 10000 && code != 10001 && code != 10010 && code != 10012) {
                LoginResultHolder.notifyResult(false,code,msg);
                ToastUtil.getInstance().show(code+":"+msg);
                onLoginFail(1, code, msg);
            } else {
                // savedAccount is a field that may still be null, so it is only updated when
                // present.
                if(savedAccount != null) {
                    savedAccount.autoLogin = false;
                    AccountHelper.saveLocalAccountInfo(AppContext.getContext(), savedAccount);
                }
                AccountApiClient.fetchLoginState(visitorLoginCallback);
            }
        }

        @Override
        public void onSuccess(User user) {
            VApp.Logger.log("visitor auto Login success");
            hideLoading();
            notifyLoginSuccess(user,1);
            LoginResultHolder.notifyResult(true,0,"");
        }
    };

    /**
     * Receives the token-login result for onContinueAutoLogin. Unlike autoLoginCallback, it
     * reports failure to the parked listener for every code, which clears it. Codes 10000, 10001,
     * 10010 and 10012 then reopen the login page; other codes toast and call onLoginFail(1, ...).
     */
    private AccountCallback continueAutoLoginCallback = new AccountCallback() {
        @Override
        public void onFail(int code, String msg) {
            VApp.Logger.log("auto Login, from auto login fail, " + code + ":" + msg);
            LoginResultHolder.notifyResult(false,code,msg);
            hideLoading();
            PageStater.V1.onEvent("login_fail","guest","manual",code,6L);
            if (code == 10000 || code == 10001 || code == 10010 || code == 10012) {
                // Runs 50 ms later and rebuilds the target the way onCreate does, but always adds
                // markFromAutoLoginFail and rereads showCloseBtnKey from the arguments at that
                // time.
                TaskRunner.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boolean showCloseBtn = getArguments().getBoolean(showCloseBtnKey);
                        PageParams params = AccountPages.newBuilder()
                                .canShowBack(canShowBack())
                                .showCloseBtn(showCloseBtn)
                                .markFromAutoLoginFail()
                                .build();
                        startLogin(params.toTarget());
                    }
                }, 50L);
            }else {
                ToastUtil.getInstance().show(code+":"+msg);
                onLoginFail(1, code, msg);
            }
        }

        @Override
        public void onSuccess(User user) {
            VApp.Logger.log("auto Login, from auto login success");
            hideLoading();
            notifyLoginSuccess(user,1);
            LoginResultHolder.notifyResult(true,0,"");
        }
    };

    /**
     * Every login and switch success passes through here; a bind success calls
     * LoginCallbackManager directly with type 2.
     */
    private void notifyLoginSuccess(User user,int type){
        LoginCallbackManager.getInstance().onSuccess(user,type);
    }

    /**
     * Handles four page outcomes. Two of them hand over to this fragment's own requests:
     * loginAsGuest, or a token login answered by continueAutoLoginCallback. The other two call
     * close() and report right away with type 1.
     */
    private void startLogin(String target){
        VApp.Logger.log("login start "+target);
        VCenterManager.getInstance().login(target, new LoginListener() {
            @Override
            public void onGuestNormalLogin(LoginResultListener listener) {
                VApp.Logger.log("login start onGuestNormalLogin");
                // Each guest path closes the page and keeps listener, so whichever callback finishes can
                // report back through LoginResultHolder.
                back();
                LoginResultHolder.resultListener = listener;
                loginAsGuest();
            }

            @Override
            public void onContinueAutoLogin(LoginResultListener listener) {
                VApp.Logger.log("login start onContinueAutoLogin");
                back();
                LoginResultHolder.resultListener = listener;
                // Uses whatever token AccountHelper holds now, not savedAccount, which may not be
                // loaded yet.
                AccountApiClient.loginWithToken(AccountHelper.getLoginToken(), continueAutoLoginCallback);
            }

            @Override
            public void onSuccess(int platform, User user) {
                VApp.Logger.log("login start onSuccess");
                close();
                notifyLoginSuccess(user,1);
            }

            @Override
            public void onFail(int platform, int code, String msg, String extra) {
                VApp.Logger.log("login start onFail "+ code +" " + msg);
                close();
                onLoginFail(1,code,msg);
            }
        });
    }

    /**
     * Both switch outcomes call close() and report with type 3.
     */
    private void startSwitchAccount(String target){
        VApp.Logger.log("switchAccount start "+target);
        VCenterManager.getInstance().switchAccount(target, new AccountListener() {
            @Override
            public void onSuccess(int platform, User user) {
                VApp.Logger.log("switchAccount start success ");
                close();
                notifyLoginSuccess(user,3);
            }

            @Override
            public void onFail(int platform, int code, String msg, String extra) {
                VApp.Logger.log("switchAccount start onFail "+ code +" " + msg);
                close();
                onLoginFail(3,code,msg);
            }
        });
    }

    /**
     * Bind reports with type 2. Unlike login and switch, a bind failure calls back() rather than
     * close() before onLoginFail(2, ...).
     */
    private void startBindAccount(String target){
        VApp.Logger.log("bindAccount start "+target);
        VCenterManager.getInstance().bindAccount(target, new AccountListener() {

            @Override
            public void onSuccess(int platform, User user) {
                VApp.Logger.log("bindAccount start success");
                close();
                LoginCallbackManager.getInstance().onSuccess(user,2);
            }

            @Override
            public void onFail(int platform, int code, String msg, String extra) {
                VApp.Logger.log("bindAccount start onFail "+ code +" " + msg);
                back();
                onLoginFail(2,code,msg);
            }
        });
    }

    /**
     * Shared failure path. Code -301 is rewritten to -1004, and -1004 also calls back() before
     * LoginCallbackManager.onFail with the source type. For example, onLoginFail(2, -301, msg)
     * backs out and reports -1004 with source 2, while code 7 is reported unchanged without
     * back().
     */
    private void onLoginFail(int source,int code,String msg){
        if (code == -301){
            code = -1004;
        }
        if (code == -1004){
            back();
        }

        LoginCallbackManager.getInstance().onFail(code,msg,source);
    }

    @Override
    public void onBridgeEvent() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BridgeListenerManager.getInstance().unregister(this);
    }

    /**
     * Replaces the transition with a 10 ms translationX animation from 0 to 0, so page changes
     * show no movement. If building it throws, the base class's animator is returned instead.
     */
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        try {
            ObjectAnimator animator = ObjectAnimator.ofFloat(null,"translationX",0f,0f);
            animator.setDuration(10L);
            return animator;
        }catch (Throwable t){

        }
        return super.onCreateAnimator(transit, enter, nextAnim);
    }
}
