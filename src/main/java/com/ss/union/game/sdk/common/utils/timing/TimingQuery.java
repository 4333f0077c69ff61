/*
 * Read side of the timer: per-tag durations in milliseconds, as TimingManager computes them.
 */
package com.ss.union.game.sdk.common.utils.timing;

public interface TimingQuery {
    long getTotalTime(String tag);

    long getIgnoreTime(String tag);

    long getRealTime(String tag);
}
