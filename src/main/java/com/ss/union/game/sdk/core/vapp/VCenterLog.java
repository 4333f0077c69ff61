/*
 * Writes game-center logs under the ACCOUNT_V_CENTER module, either the plain message or "tag:
 * msg", at the default or at error level.
 */
package com.ss.union.game.sdk.core.vapp;

import android.util.Log;

import com.ss.union.game.sdk.common.utils.log.LogModule;
import com.ss.union.game.sdk.common.utils.log.LogUtil;

/**
 * Logs of the game center and its float ball, under one tag.
 */
public class VCenterLog {

    public static void logInfoPair(String tag, String msg) {
        LogUtil.printWithTag(LogModule.ACCOUNT_V_CENTER, tag + ": " + msg);
    }

    public static void logErrorPair(String tag, String msg) {
        // Error level with no throwable attached.
        LogUtil.printLevel(Log.ERROR, LogModule.ACCOUNT_V_CENTER, tag + ": " + msg, null);
    }

    public static void logInfo(String msg) {
        LogUtil.printWithTag(LogModule.ACCOUNT_V_CENTER, msg);
    }

    /**
     * Account logs go out as "account: msg".
     */
    public static class VAccountLog {
        public static void logAccount(String msg) {
            logInfoPair("account", msg);
        }
    }
}
