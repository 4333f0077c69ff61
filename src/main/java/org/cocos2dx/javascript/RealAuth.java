/*
 * Holds the player's real-name and adult status from the SDK's device real-name check, and opens
 * the SDK's real-name form. getInstance makes one shared instance, and init must be given the
 * Activity before realNameAuth, which posts to that Activity's UI thread.
 * checkDeviceRealNameAndDoAnti fills isAdult and isRealName from the callback, and on a valid real
 * name it notifies SDKCall and sets couldEnterGame to "1".
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.util.Log;

import com.ss.union.game.sdk.core.LGSDKDevKit;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.entity.LGRealNameRewardInfo;

public class RealAuth {
    final String LOG_TAG = "dogz.log";
    public boolean isAdult = false;
    public boolean isRealName = false;
    private boolean isNetworkBack = false;

    /**
     * Kept as a string: "0" until a check reports a valid real name, then "1"; nothing in this
     * class sets it back.
     */
    public String couldEnterGame = "0";

    private Activity _activity;
    static RealAuth _realAuth;

    public RealAuth() {

    }

    public static RealAuth getInstance() {
        if (_realAuth == null) {
            _realAuth = new RealAuth();
        }
        return _realAuth;
    }

    public void init(Activity activity) {
        this._activity = activity;
    }

    public void realNameAuth() {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(LOG_TAG, "--------->realNameAuth");
                // 实名认证入口
                LGSDKDevKit.getRealNameManager().realNameAuth(_activity);
            }
        });
    }

    public boolean isRealName() {
        return this.isRealName;
    }

    public void checkDeviceRealNameAndDoAnti() {
        Log.d(LOG_TAG, "--------->checkDeviceRealNameAndDoAnti");
        // The result arrives later in a callback, so the fields are unchanged when this method
        // returns; isNetworkBack is set on success and on failure.
        LGSDKDevKit.getRealNameManager().checkDeviceRealName(new LGRealNameCallback() {
            @Override
            public void onSuccess(boolean isRealNameValid, boolean isAdultValid, LGRealNameRewardInfo lgRealNameRewardInfo) {
                Log.d(LOG_TAG, "isRealNameValid onsuc:" + isRealNameValid + ".isAdult:" + isAdultValid);
                isAdult = isAdultValid;
                isRealName = isRealNameValid;
                antiPlayGame();

                if (isRealNameValid) {

                    SDKCall.getInstant().realName();
                    couldEnterGame = "1";
                }
                isNetworkBack = true;
            }

            @Override
            public void onFail(int code, String message) {
                Log.d(LOG_TAG, "isRealNameVaild onfail:" + code + ",:" + message);
                isNetworkBack = true;
            }
        });
    }

    public void antiPlayGame() {
        if (isAdult && isRealName) {
            return;
        }
    }


}
