/*
 * Counts down a time limit on the main thread in 59-second steps and calls onTimeUp once time has
 * run out while the app is in the foreground. A listener registered with ActivityTracker keeps the
 * foreground flag in step with activity resume and pause. Subclasses call startCountdown with a
 * number of seconds, and stopCountdown clears every pending task on the handler.
 */
package com.ss.union.game.sdk.core.antiAddiction.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ss.union.game.sdk.common.utils.ActivityTracker;
import com.ss.union.game.sdk.common.utils.ActivityUtils;
import com.ss.union.game.sdk.core.antiAddiction.report.AntiAddictionReporter;
import com.ss.union.game.sdk.core.sign.DevkitLog;

public abstract class AntiAddictionCountdown {
    private static final String TAG = "AntiAddiction";
    private final int INTERVAL_MS = 59 * 1000;
    private int remainingSeconds;
    private Handler handler;
    private boolean foreground;

    public AntiAddictionCountdown() {
        handler = new Handler(Looper.getMainLooper());
        // 初始化前后台状态
        foreground = ActivityUtils.isAppForeground();
        // 监听前后台切换
        ActivityTracker.register(new ActivityTracker.ActivityListener() {
            @Override
            public void onActivityResumed(Activity activity) {
                foreground = true;
            }

            @Override
            public void onActivityPaused() {
                foreground = false;
            }
        });
    }


    public abstract void onCountdownStart();

    /**
     * 倒计时结束时调用
     */
    protected abstract void onTimeUp();


    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // Time up needs both an expired count and the foreground. In the background the tick
            // keeps subtracting and rescheduling, so the limit fires at the first tick after the
            // app returns. For 120 s, the ticks at 0, 59 and 118 s leave 61, 2 and -57, and the
            // tick at 177 s fires if the app is in the foreground.
            if (foreground && remainingSeconds <= 0) {
                onTimeUp();
                AntiAddictionReporter.reportTimeUp();
                stopCountdown();
            } else {
                // Subtracts the seconds of one INTERVAL_MS step, keeping the count in step with
                // the delay.
                remainingSeconds -= 59;
                handler.postDelayed(this, INTERVAL_MS);
            }
        }
    };

    /**
     * 结束倒计时
     */
    public void stopCountdown() {
        // A null token removes every callback and message on this handler, the pending tick
        // included.
        handler.removeCallbacksAndMessages(null);
        DevkitLog.logAddiction("stopAllAntiAddictionCountdown " + this.getClass().getSimpleName());
    }

    /**
     * 开始倒计时
     *
     * @param time 倒计时的秒数
     */
    protected void startCountdown(int time) {
        DevkitLog.logAddiction("startAntiAddiction time = " + time);
        this.remainingSeconds = time;
        // Drops a pending tick so that a restart never runs two tick chains at once; the first
        // tick of the new run is posted without delay.
        cancelPendingTick();
        handler.post(tickRunnable);
    }

    private void cancelPendingTick() {
        handler.removeCallbacks(tickRunnable);
    }

    private void postTask(Runnable runnable, long delay) {
        if (runnable == null) {
            return;
        }
        if (delay <= 0) {
            handler.post(runnable);
        } else {
            handler.postDelayed(runnable, delay);
        }
    }
}
