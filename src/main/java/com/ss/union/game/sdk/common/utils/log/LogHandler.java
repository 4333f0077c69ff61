/*
 * Receives formatted lines from an engine; isLoggable can decline them by priority or tag.
 */
package com.ss.union.game.sdk.common.utils.log;

interface LogHandler {
    void print(int priority, String tag, String log);

    boolean isLoggable(int priority, String tag);
}
