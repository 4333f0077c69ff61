package com.ss.union.game.sdk.common.utils;

public class ActivityUtils {
    /**
     * True while at least one activity seen by ActivityTracker is started.
     */
    public static boolean isAppForeground() {
        // A count of zero or below reads as background, also before any activity starts.
        return ActivityTracker.startedCount > 0;
    }
}
