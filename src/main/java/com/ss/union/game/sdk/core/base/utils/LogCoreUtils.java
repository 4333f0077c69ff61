/*
 * Logging helpers that print messages under fixed tags, one for core initialization and one for
 * the automatic detection tool.
 */
package com.ss.union.game.sdk.core.base.utils;

import com.ss.union.game.sdk.common.utils.log.LogUtil;

public class LogCoreUtils {


    public static void logInit(String msg) {
        LogUtil.printWithTag("Core_init 初始化", msg);
    }

    public static void logAutomaticDetection(String msg) {
        LogUtil.printWithTag("Core_Automatic_Detection 自检工具", msg);
    }
}
