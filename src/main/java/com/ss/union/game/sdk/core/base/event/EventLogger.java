/*
 * Writes event store and upload messages to the SDK log under the page stater module tag, and
 * prints the throwable after the message when one is given.
 */
package com.ss.union.game.sdk.core.base.event;

import com.ss.union.game.sdk.common.utils.log.LogModule;
import com.ss.union.game.sdk.common.utils.log.LogUtil;

/**
 * Log lines of the event store and its upload.
 */
class EventLogger {

    static void log(String message) {
        LogUtil.printWithTag(LogModule.CORE_PAGE_STATER, message);
    }

    static void log(String message, Throwable throwable) {
        log(message);
        if (throwable != null) {
            LogUtil.printThrowable(throwable);
        }
    }
}
