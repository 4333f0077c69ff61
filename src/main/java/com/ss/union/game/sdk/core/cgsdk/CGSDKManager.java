/*
 * Starts the CGManager library once, using identifiers gathered from the SDK's app-id, channel and
 * app-log helpers, then forwards ad start and close events to it. A static flag records a finished
 * CGManager.init. Both logger methods return silently until that flag is set, so init must run
 * before any ad event is logged. After init, callbacksLogger receives one activity: the current
 * top activity, or else the first activity created later.
 */
package com.ss.union.game.sdk.core.cgsdk;

import android.app.Activity;
import android.os.Bundle;

import com.cgs.out.CGConfig;
import com.cgs.out.CGManager;
import com.ss.union.game.sdk.common.utils.ActivityTracker;
import com.ss.union.game.sdk.common.utils.AppContext;
import com.ss.union.game.sdk.common.utils.log.LogUtil;
import com.ss.union.game.sdk.core.applog.AppLogHelper;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

public class CGSDKManager {
    /**
     * Set only after CGManager.init returns without throwing. If building the config or that call
     * throws, the flag stays false and the next init call tries again.
     */
    private static boolean initialized = false;

    public static void init() {
        if (initialized) {
            return;
        }
        try {
            CGConfig config = new CGConfig.Builder()
                    .setApplicationId(AppIdManager.apAppID())
                    .setChannel(ConfigManager.AppConfig.appChannel())
                    .setDeviceId(AppLogHelper.getInstance().getDeviceId())
                    .setInstallId(AppLogHelper.getInstance().getInstallId())
                    .setUserId(AppLogHelper.getInstance().getUserId())
                    .setRegionType(100)
                    .build();
            CGManager.init(AppContext.getContext(), config);
            initialized = true;
            LogUtil.print("CGSDK init finish.");
            Activity activity = ActivityTracker.getTopActivity();
            if (activity != null) {
                CGManager.getInstance().callbacksLogger(activity);
            } else {
                // With no activity yet, a one-shot tracker callback waits for the next created
                // activity, unregisters itself, then passes that activity on. This path therefore
                // calls callbacksLogger at most once.
                ActivityTracker.register(new ActivityTracker.ActivityCallback() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        super.onActivityCreated(activity, savedInstanceState);
                        ActivityTracker.unregister(this);
                        CGManager.getInstance().callbacksLogger(activity);
                    }
                });
            }
        } catch (Throwable tr) {
        }
    }

    public static void loggerAdStart(long pAid, long localAid) {
        if (!initialized) {
            return;
        }
        LogUtil.print("CGSDK loggerAdStart. codeId = " + pAid);
        CGManager.getInstance().loggerAdStart(pAid, localAid);
    }

    public static void loggerAdClose(long localAid) {
        if (!initialized) {
            return;
        }
        LogUtil.print("CGSDK loggerAdClose. codeId = " + localAid);
        CGManager.getInstance().loggerAdClose(localAid);
    }
}
