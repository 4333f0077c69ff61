package com.ss.union.game.sdk.common.utils;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context; GameSdkCoreInit calls init before any other SDK part runs.
 */
public class AppContext {
    private static Context context;

    public static void init(Context c) {
        // The application context outlives every activity, so keeping it statically holds no
        // activity alive; c itself is kept only when it has none.
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    public static Context getContext() {
        return context;
    }

    public static Application getApplication() {
        // Null before init, or when init was given a context that is not the Application.
        return context instanceof Application ? (Application) context : null;
    }
}
