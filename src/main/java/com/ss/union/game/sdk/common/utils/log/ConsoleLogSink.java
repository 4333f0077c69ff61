/*
 * Prints a line to Logcat through Log.println, but only while LogUtil.enabled is set; it skips
 * null or empty text and uses NO_TAG for a null tag.
 */
package com.ss.union.game.sdk.common.utils.log;

import android.util.Log;

class ConsoleLogSink implements LogSink {

    static final String DEFAULT_TAG = "NO_TAG";

    @Override
    public void print(int priority, String tag, String log) {
        if (log == null || log.length() <= 0) {
            return;
        }
        if (tag == null) {
            tag = DEFAULT_TAG;
        }
        if (LogUtil.enabled) {
            Log.println(priority, tag, log);
        }
    }
}
