/*
 * Runs event-store work on one background HandlerThread named "lg-tea". Callers reach it through
 * the shared instance and hand it Runnables to run there, either now or after a delay.
 */
package com.ss.union.game.sdk.core.base.event;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The one thread on which the event store is read and written.
 */
class TeaSafeThread {
    private static final TeaSafeThread INSTANCE = new TeaSafeThread();

    private final Handler handler;

    private TeaSafeThread() {
        HandlerThread thread = new HandlerThread("lg-tea");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    static TeaSafeThread getInst() {
        return INSTANCE;
    }

    /**
     * Runs inline when already on the tea thread, so nested work keeps its order instead of
     * queueing behind itself; from any other thread the work is queued.
     */
    void ensureTeaThreadLite(Runnable runnable) {
        if (Looper.myLooper() == handler.getLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }
}
