package com.ss.union.game.sdk.common.utils;

import java.util.concurrent.TimeUnit;

/**
 * Counts down on the main thread: onTick with the whole time at start, then once per interval
 * with the seconds left, and onFinish when none are left, unless cancel stops it first.
 */
public class CountDownUtils {
    private final long intervalMillis;
    private final Callback callback;
    private long remainingMillis;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (remainingMillis <= 0) {
                callback.onFinish();
                return;
            }
            // toSeconds truncates: 2500 ms left shows as 2.
            callback.onTick(TimeUnit.MILLISECONDS.toSeconds(remainingMillis));
            // Total 3000 and interval 1000 give ticks 3, 2, 1, then onFinish one interval after
            // the last tick.
            remainingMillis -= intervalMillis;
            TaskRunner.postDelayed(this, intervalMillis);
        }
    };

    private CountDownUtils(long totalMillis, long intervalMillis, Callback callback) {
        this.remainingMillis = totalMillis;
        this.intervalMillis = intervalMillis;
        this.callback = callback;
    }

    public static CountDownUtils create(long total, long interval, TimeUnit unit, Callback callback) {
        return new CountDownUtils(unit.toMillis(total), unit.toMillis(interval), callback);
    }

    public void start() {
        // On the main thread the first tick runs before start returns.
        TaskRunner.runOnMainThread(tick);
    }

    public void cancel() {
        // Removes only a pending tick; remainingMillis is kept, so a later start resumes from
        // there.
        TaskRunner.removeCallbacks(tick);
    }

    public interface Callback {
        void onTick(long remainingSeconds);

        void onFinish();
    }
}
