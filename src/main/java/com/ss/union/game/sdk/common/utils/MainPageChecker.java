package com.ss.union.game.sdk.common.utils;

import android.app.Activity;

public class MainPageChecker {
    /**
     * Simple class name of the top activity, "main" when there is none.
     */
    public static String getCurrentPage() {
        Activity activity = ActivityTracker.getTopActivity();
        // Simple name only, so same-named activities in different packages read the same.
        return activity == null ? "main" : activity.getClass().getSimpleName();
    }
}
