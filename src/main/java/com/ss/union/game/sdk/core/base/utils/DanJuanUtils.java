package com.ss.union.game.sdk.core.base.utils;

import android.content.Context;

import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells whether the game runs inside a virtual container: there the files dir does not lie under
 * the app's own package.
 */
public class DanJuanUtils {

    private static volatile boolean initialized;
    private static volatile boolean virtual;
    /**
     * Read and written only under the class lock, so it needs no volatile.
     */
    private static boolean reported;

    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        // For a files dir of /data/user/0/<package>/files the path holds the package name, so
        // virtual is false.
        virtual = !context.getFilesDir().getAbsolutePath().contains(context.getPackageName());
        initialized = true;
    }

    /**
     * Before init() this returns false.
     */
    public static boolean isRunningDanJuanVirtual() {
        return virtual;
    }

    public static synchronized void reportEvent() {
        if (reported) {
            return;
        }
        // Set before sending, so the event is raised at most once per process, even if onEvent
        // throws. Called before init(), it reports DEVICE.
        reported = true;
        Map<String, String> params = new HashMap<>();
        params.put("running_env", virtual ? "VIRTUAL" : "DEVICE");
        PageStater.onEvent("lg_sdk_running_env", params);
    }
}
