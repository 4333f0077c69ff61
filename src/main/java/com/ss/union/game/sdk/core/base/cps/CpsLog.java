/*
 * Logging helpers for the CPS code, all printing through LogUtil.printWithTag. The d variants
 * print only when LogUtil.enabled is set or the "LGCPS" tag is loggable at VERBOSE. The e variants
 * always print. forceE also throws when that output is on.
 */
package com.ss.union.game.sdk.core.base.cps;

import android.util.Log;

import com.ss.union.game.sdk.common.utils.log.LogUtil;

public class CpsLog {
    private static String TAG = "Core_LGCPS";

    private static String PREFIX = TAG + ":";
    /**
     * Evaluated once at class load, so later changes to the log level are not picked up.
     */
    private static boolean showLog = Log.isLoggable("LGCPS", Log.VERBOSE);

    private static boolean isShowLog() {
        return LogUtil.enabled || showLog;
    }

    public static void d(String tag, String message) {
        if (isShowLog()) {
            LogUtil.printWithTag(tag, PREFIX + message);
        }
    }

    public static void d(String tag, String message, Exception e) {
        if (isShowLog()) {
            e.printStackTrace();
            LogUtil.printWithTag(tag, PREFIX + message + " " + e.getMessage());
        }
    }

    public static void d(String message) {
        if (isShowLog()) {
            // Unlike the tagged variants, this prints without PREFIX.
            LogUtil.printWithTag(TAG, message);
        }
    }

    public static void e(String tag, String message) {
        LogUtil.printWithTag(tag, PREFIX + message);
    }


    public static void e(String message) {
        LogUtil.printWithTag(TAG, message);
    }

    /**
     * 记录错误日志，显示日志时直接抛出异常
     */
    public static void forceE(String message) {
        e(message);
        if (isShowLog()) {
            throw new RuntimeException(message);
        }
    }
}
