package com.ss.union.game.sdk.common.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread through one Handler.
 */
public class TaskRunner {
    /**
     * Bound to the main looper when the class loads, so any thread may post through it.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Always posts, also when called on the main thread.
     */
    public static void post(Runnable task) {
        HANDLER.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        HANDLER.postDelayed(task, delayMillis);
    }

    /**
     * Runs at once when already on the main thread, posts otherwise.
     */
    public static void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Runs synchronously, so the caller sees the task's effects when this returns.
            task.run();
        } else {
            HANDLER.post(task);
        }
    }

    public static void removeCallbacks(Runnable task) {
        HANDLER.removeCallbacks(task);
    }
}
