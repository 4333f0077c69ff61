/*
 * Reaches an optional dev-tools class by reflection to run its splash and its init. If that class
 * cannot be invoked, the failure is logged and a fallback applies.
 */
package com.ss.union.game.sdk.core.base.component;

import android.util.Log;

import com.ss.union.game.sdk.common.utils.reflect.ReflectInvokeException;
import com.ss.union.game.sdk.common.utils.reflect.ReflectInvoker;
import com.ss.union.game.sdk.core.base.init.callback.LGRequestAppLogCallback;
import com.ss.union.game.sdk.core.base.init.callback.LGSplashInitCallback;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

/**
 * DevKit Component, which is optional
 * <p>
 * 开发工具相关的组件
 */

public class DevKitComponent {
    /**
     * 开发工具类名
     */
    private static final String devKitClass =
            "com.ss.union.game.sdk.core.LGSDKDevKit";

    /**
     * 通过反射初始化DevKit闪屏，未接入时直接回调结束
     */
    public static void initSplash(LGSplashInitCallback callback) {
        // If the call throws ReflectInvokeException, the callback's onFinish still runs so a
        // caller waiting on the splash continues; a null callback is skipped.
        try {
            ReflectInvoker.on(devKitClass)
                    .call("initSplash", callback);
        } catch (ReflectInvokeException e) {
            LogCoreUtils.logInit("No Devkit component is connected，splash init failed... "
                    + Log.getStackTraceString(e));
            if (callback != null) {
                callback.onFinish();
            }
        }
    }

    /**
     * Returns true only when the reflective init call completed without ReflectInvokeException. On
     * false the exception was logged and neither callback was passed anywhere.
     */
    public static boolean init(LGSdkInitCallback callback, LGRequestAppLogCallback appLogCallback) {
        boolean devKitAvailable = false;
        try {
            ReflectInvoker.on(devKitClass)
                    .call("init", callback, appLogCallback);
            devKitAvailable = true;
        } catch (ReflectInvokeException e) {
            LogCoreUtils.logInit("No Devkit component is connected... "
                    + Log.getStackTraceString(e));
        }
        return devKitAvailable;
    }

}
