/*
 * Connects the game's Android activity to the LG SDK. initSdk stores the activity, registers
 * global anti-addiction and real-name callbacks, requests SDK initialization, and checks the
 * network right away. One lazily created instance holds the activity for later calls: initSuccess
 * passes it to RealAuth once the SDK reports success, and enterGame casts it to Cocos2dxActivity
 * to run ad setup on the GL thread. A valid real-name result is emitted through Utils as a
 * "realname_valid" event. initSdk must run before enterGame, because _activity stays null until
 * then.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.LGSDKDevKit;
import com.ss.union.game.sdk.core.antiAddiction.callback.LGAntiAddictionGlobalCallback;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.entity.LGRealNameRewardInfo;

import org.cocos2dx.lib.Cocos2dxActivity;

public class SDKCall implements ISDKCall{

    static SDKCall _inst = null;

    private Activity _activity;
    final String LOG_TAG = "dogz.log";

    private SDKCall(){

    }

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static SDKCall getInstant(){
        if(_inst == null){
            _inst = new SDKCall();
        }
        return _inst;
    }

    @Override
    public void initSdk(Activity activity){
        _activity = activity;
        //设置全局防沉迷回调
        LGSDKDevKit.getRealNameManager().setAntiAddictionGlobalCallback(new LGAntiAddictionGlobalCallback() {
            @Override
            public void onTriggerAntiAddiction() {
                Log.d(LOG_TAG, "onTriggerAntiAddiction");
                // An anti-addiction trigger ends the process with status 1 instead of returning
                // control to the game.
                System.exit(1);
            }
        });

        //设置全局实名认证回调
        LGSDKDevKit.getRealNameManager().setGlobalRealNameAuthCallback(new LGRealNameCallback() {
            @Override
            public void onSuccess(boolean isRealNameValid, boolean isAdult, LGRealNameRewardInfo rewardInfo) {
                Log.d(LOG_TAG, "isRealNameValid:" + isRealNameValid + ", isAdult=" + isAdult);
                // Only a valid real-name result reaches the game; adult status is logged, and the
                // reward info is not used here.
                if(isRealNameValid){
                    realName();
                }
            }

            @Override
            public void onFail(int code, String message) {
                Log.d(LOG_TAG,"realNameAuth onFail: code:" + code + ",msg:" + message);
            }
        });


        LGSDKCore.init(activity, new LGSdkInitCallback() {
            @Override
            public void onInitSuccess(String deviceId, String installId, String ssId, String uuId) {
                Log.d(LOG_TAG, "sdk初始化完成");
                Log.d(LOG_TAG, "sdk init success, deviceID = " + deviceId +" installID = " + installId + " ssID = " + ssId + " uuID = " + uuId);
                // RealAuth setup waits for this success callback; on failure the error is only
                // logged and the real-name check never starts.
                initSuccess();
            }

            @Override
            public void onInitFailed(int code, String message) {
                Log.d(LOG_TAG, "sdk init failed, code = " + code + " message = " + message);
            }
        });

        // This check runs right after init is requested and does not wait for its callback. With
        // no active network, the dialog cannot be cancelled, so its one button, which exits the
        // process, is the only way out.
        boolean isNetWorkEnable = SysManager.getInstance().isNetworkConnected(_activity);
        Log.d(LOG_TAG, "isNetWorkEnable=" + isNetWorkEnable);

        if(isNetWorkEnable == false){
            AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
            builder.setTitle("没有网络");
            builder.setMessage("当前没有网络，无法进入游戏。");

            builder.setCancelable(false);
            builder.setPositiveButton("好的", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    System.exit(1);
                }
            });

            builder.show();
        }
    }

    private void initSuccess(){
        RealAuth.getInstance().init(_activity);
        RealAuth.getInstance().checkDeviceRealNameAndDoAnti();
    }

    public void enterGame() {
        ((Cocos2dxActivity)_activity).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                OhayooAdsMgr.init(_activity);
            }
        });
    }

    public void realName(){
        Utils.inst().emitEvent("realname_valid");
    }
}
