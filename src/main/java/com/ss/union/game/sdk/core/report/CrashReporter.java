package com.ss.union.game.sdk.core.report;

import com.ss.union.game.sdk.common.utils.log.LogUtil;

/**
 * There is no crash back end in this build: a reported exception is logged.
 */
public class CrashReporter {

    /**
     * tag only labels the log line.
     */
    public static void reportException(String tag, Throwable throwable) {
        LogUtil.printThrowableFormat(throwable, "exception reported: %s", tag);
    }
}
