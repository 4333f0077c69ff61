/*
 * Connects the optional ad module through reflection. init sends the app id, app name, current
 * device id and debug flag, reports a detection result, and registers a did listener that later
 * passes the device id to the ad module. getSDKVersion reads a version string through a chain of
 * reflective calls. Each ReflectInvokeException is logged rather than thrown.
 */
package com.ss.union.game.sdk.core.base.component;

import android.util.Log;

import com.ss.union.game.sdk.common.utils.reflect.ReflectInvokeException;
import com.ss.union.game.sdk.common.utils.reflect.ReflectInvoker;
import com.ss.union.game.sdk.core.applog.AppLogHelper;
import com.ss.union.game.sdk.core.applog.DidListener;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

/**
 * Ad Component, which is optional
 */
public class TTAdComponent {
    /**
     * 广告类名
     */
    private static final String CLASS_LG_AD_INIT = "com.ss.union.game.sdk.ad.LGAdInit";
    /**
     * Used only by getSDKVersion; init and syncDidToAd go through the LGAdInit class instead.
     */
    private static final String CLASS_LG_AD_MANAGER = "com.ss.union.game.sdk.ad.LGAdManager";

    /**
     * AD SDK Component 广告组件
     */
    public static void init() {
        // The ad class is reached by reflection. If it cannot be reached, the failure is only
        // logged, the detection step is reported as failed, and init goes on.
        LGDetectionConstant.DetectionState state = LGDetectionConstant.DetectionState.PASS;
        try {
            // The device id passed here is whatever AppLogHelper holds at call time; the did
            // listener below sends the id again when AppLogHelper reports it.
            ReflectInvoker.on(CLASS_LG_AD_INIT)
                    .call("init",
                            AppIdManager.adAppID(),
                            ConfigManager.AppConfig.appName(),
                            AppLogHelper.getInstance().getDeviceId(),
                            ConfigManager.AppConfig.isDebug());
        } catch (ReflectInvokeException e) {
            LogCoreUtils.logInit("Ad component reflect exception. init() "
                    + Log.getStackTraceString(e));
            state = LGDetectionConstant.DetectionState.FAIL;
        }
        LGDetectionManager.getDetectionApi()
                .detection(LGDetectionConstant.DetectionType.INIT, "初始化穿山甲SDK", state);
        // Registered even when the ad init failed; in that case syncDidToAd's reflective call is
        // expected to fail and log as well.
        AppLogHelper.getInstance().registerDidListener(new DidListener() {
            @Override
            public void onDidReady(String did, String iid) {
                syncDidToAd(did);
            }
        });
    }

    private static void syncDidToAd(String did) {
        try {
            ReflectInvoker.on(CLASS_LG_AD_INIT)
                    .call("syncDidToAd",
                            did);
        } catch (ReflectInvokeException e) {
            LogCoreUtils.logInit("Ad component reflect exception. syncDidToAd() "
                    + Log.getStackTraceString(e));
        }
    }

    public static String getSDKVersion(){
        String version = "";
        try {
            // Gets the mediation service, calls its getSDKVersion and casts the result to String;
            // on ReflectInvokeException the method returns "".
            version = (String) ReflectInvoker.on(CLASS_LG_AD_MANAGER)
                    .call("getMediationAdService")
                    .call("getSDKVersion")
                    .get();
        } catch (ReflectInvokeException e) {
            LogCoreUtils.logInit("Ad component reflect exception. getSDKVersion()"
                    + Log.getStackTraceString(e));
        }
        return version;
    }
}
