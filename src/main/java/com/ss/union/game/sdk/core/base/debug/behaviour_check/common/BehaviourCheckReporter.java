package com.ss.union.game.sdk.core.base.debug.behaviour_check.common;

import android.util.Log;

import com.ss.union.game.sdk.common.utils.log.LogUtil;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.BehaviourCheck;

/**
 * Hands the problems found in the SDK's calls, and the check's own hook failures, to the behaviour
 * check.
 */
public class BehaviourCheckReporter {

    /**
     * Only logs. Nothing enters the check's log, and e may be null.
     */
    public static void handleReflectError(String msg, Exception e) {
        LogUtil.printWithTag(BehaviourCheck.LOG_TAG, e == null ? msg : msg + "\n" + Log.getStackTraceString(e));
    }

    public static void handleAccountApiError(int code, String msg) {
        // Errors before init success are dropped, and so is any error for which create returns
        // null.
        if (BehaviourCheck.isInitialized()) {
            BehaviourCheckError e = BehaviourCheckError.create("api", ModuleType.ACCOUNT.getName(), String.valueOf(code), msg);
            if (e != null) {
                BehaviourCheckManager.getInstance().addErrorLog(ModuleType.ACCOUNT, e);
            }
        }
    }
}
