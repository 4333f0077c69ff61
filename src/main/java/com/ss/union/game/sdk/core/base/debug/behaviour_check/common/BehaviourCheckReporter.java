package com.ss.union.game.sdk.core.base.debug.behaviour_check.common;

import com.ss.union.game.sdk.common.d.c.LogUtil;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.BehaviourCheck;

/**
 * Hands the problems found in the SDK's calls to the behaviour check. This is the part the account
 * module reaches: a failed account request is logged once the check runs; its entries in the check's
 * list are the debug tools area's.
 */
public class BehaviourCheckReporter {

    public static void handleAccountApiError(int code, String msg) {
        if (BehaviourCheck.isInitialized()) {
            LogUtil.printWithTag(BehaviourCheck.LOG_TAG, "account api error " + code + ": " + msg);
        }
    }
}
