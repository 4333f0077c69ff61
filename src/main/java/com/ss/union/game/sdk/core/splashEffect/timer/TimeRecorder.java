/*
 * Keeps one recorder per tag in a static map; start stamps the elapsed-realtime clock and stop
 * logs the prefix plus elapsed milliseconds under the tag. Example: start at 1000, stop at 1350
 * with prefix "load " logs "load 350ms".
 */
package com.ss.union.game.sdk.core.splashEffect.timer;

import android.os.SystemClock;

import com.ss.union.game.sdk.common.utils.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Measures the time between start and stop, one recorder per tag.
 */
public class TimeRecorder {
    private static final Map<String, TimeRecorder> RECORDERS = new HashMap<>();
    private final String tag;
    private long startTime;

    private TimeRecorder(String tag) {
        this.tag = tag;
    }

    /**
     * Synchronized so concurrent first calls for one tag share one recorder.
     */
    public static synchronized TimeRecorder of(String tag) {
        TimeRecorder recorder = RECORDERS.get(tag);
        if (recorder == null) {
            recorder = new TimeRecorder(tag);
            RECORDERS.put(tag, recorder);
        }
        return recorder;
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    public void stop(String prefix) {
        LogUtil.printWithTag(tag, prefix + (SystemClock.elapsedRealtime() - startTime) + "ms");
    }
}
