/*
 * Singleton entry point for real-name verification that checks SDK init and login state before
 * showing the verification dialog, and holds two listeners the caller registers. Failures of
 * realNameAuth's preconditions are reported through notifyError to the global real-name callback
 * rather than returned. notifySuccess and notifyError log the outcome, then forward it only if
 * that callback has been set. checkDeviceRealName instead reports to the callback passed in,
 * adapting the network result's validated and adult flags, and triggerAntiAddiction forwards to
 * the anti-addiction listener when one is set.
 */
package com.ss.union.game.sdk.core.realName;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.account.AccountRouterManager;
import com.ss.union.game.sdk.core.antiAddiction.callback.LGAntiAddictionGlobalCallback;
import com.ss.union.game.sdk.core.base.account.AccountHelper;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.dialog.view.DialogView;
import com.ss.union.game.sdk.core.sign.DevkitLog;
import com.ss.union.game.sdk.core.realName.callback.CheckDeviceRealNameCallback;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.entity.CheckDeviceRealNameInfo;
import com.ss.union.game.sdk.core.realName.entity.LGRealNameRewardInfo;
import com.ss.union.game.sdk.core.realName.fragment.RealNameFragment;
import com.ss.union.game.sdk.core.realName.network.RealNameNetwork;
import com.ss.union.game.sdk.core.realName.storage.RealNameStorage;

public class RealNameManagerImpl implements LGRealNameManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private volatile static RealNameManagerImpl instance;
    private LGAntiAddictionGlobalCallback antiAddictionCallback;
    private LGRealNameCallback globalRealNameCallback;

    private RealNameManagerImpl() {
    }

    public static RealNameManagerImpl getInstance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (RealNameManagerImpl.class) {
                if (instance == null) {
                    instance = new RealNameManagerImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void checkDeviceRealName(@NonNull LGRealNameCallback callback) {
        DevkitLog.logRealName("start check Device RealName");
        // Before init finishes, no request is sent and -204 is reported to the given callback.
        if (!LGSDKCore.isSdkInitSuccess()) {
            if (callback != null) {
                callback.onFail(-204, "SDK还未初始化完成");
            }
            return;
        }
        RealNameNetwork.requestDeviceRealName(new CheckDeviceRealNameCallback() {
            @Override
            public void onSuccess(CheckDeviceRealNameInfo checkDeviceRealNameInfo) {
                DevkitLog.logRealName("check Device RealName success isRealNameValid=" + checkDeviceRealNameInfo.is_identify_validated + " isAdult= " + checkDeviceRealNameInfo.is_adult);
                // Reward info is always null for a device check.
                callback.onSuccess(checkDeviceRealNameInfo.is_identify_validated, checkDeviceRealNameInfo.is_adult, null);
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                DevkitLog.logRealName("check Device RealName fail code=" + errorCode + " msg= " + errorMessage);
                callback.onFail(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void realNameAuth(Activity activity) {
        DevkitLog.logRealName("start RealName from outer");
        // Unlike checkDeviceRealName, errors here go to the global callback, so a game that never
        // set one gets no error report beyond the log.
        if (!LGSDKCore.isSdkInitSuccess()) {
            notifyError(-204, "SDK还未初始化完成");
            return;
        }
        //无账号登陆
        if (ConfigManager.LoginConfig.isNoUserLogin()) {
            // 设备已实名
            if (RealNameStorage.DeviceStatus.isDeviceRealNameDone()) {
                // In no-user-login mode the stored device flag is the only check. A device already
                // marked done gets -5001 and no dialog, and account login state is never
                // consulted.
                notifyError(-5001, "当前用户已经实名，不需要再展示实名制弹窗");
                return;
            }
            //弹窗实名，108 为外部调用触发的实名弹窗
            RealNameManager.showRealNameWindow(RealNameFragment.CODE_108, null);
            return;
        }

        // 判断是否有账号登陆
        if (!AccountHelper.isLogin()) {
            // Login is checked before the user's real-name status, so a logged-out user gets -4001
            // rather than -5001.
            notifyError(-4001, "请先登录");
            return;
        }

        // 用户已经实名
        if (AccountHelper.isUserRealNameDone()) {
            notifyError(-5001, "当前用户已经实名，不需要再展示实名制弹窗");
            return;
        }

        // If the account router has a dialog registered for 108, the real-name fragment is pushed
        // inside that dialog through onNavigate instead of opening a separate FragmentDialog.
        if (AccountRouterManager.getRouter().hasDialog(108)) {
            AccountRouterManager.getRouter().showDialog(108, new DialogView() {
                @Override
                public boolean onNavigate(BaseFragment fragment) {
                    // A null callback is given to the fragment in both branches.
                    RealNameFragment realNameFragment = RealNameManager.createRealNameFragment(RealNameFragment.CODE_108, true, null);
                    fragment.navigation(realNameFragment);
                    return true;
                }
            });
        }else{
            //弹窗实名
            RealNameManager.showRealNameWindow(RealNameFragment.CODE_108, null);
        }

    }

    @Override
    public void setAntiAddictionGlobalCallback(LGAntiAddictionGlobalCallback callback) {
        antiAddictionCallback = callback;
    }

    /**
     * Does nothing if no anti-addiction listener has been registered.
     */
    public void triggerAntiAddiction() {
        if (antiAddictionCallback != null) {
            antiAddictionCallback.onTriggerAntiAddiction();
        }
    }

    @Override
    public void setGlobalRealNameAuthCallback(LGRealNameCallback callback) {
        globalRealNameCallback = callback;
    }

    public void notifyError(int errCode, String errMsg){
        DevkitLog.logRealName("RealName result error: code="+errCode + " msg="+errMsg);
        // The log line is written even when no global callback is set.
        if(globalRealNameCallback == null){
            return;
        }
        globalRealNameCallback.onFail(errCode, errMsg);
    }

    public void notifySuccess(boolean isRealNameValid, boolean isAdult, LGRealNameRewardInfo rewardInfo){
        DevkitLog.logRealName("RealName result success: isRealNameValid="+isRealNameValid +" isAdult="+isAdult);
        if(globalRealNameCallback == null){
            return;
        }
        globalRealNameCallback.onSuccess(isRealNameValid, isAdult, rewardInfo);
    }
}
