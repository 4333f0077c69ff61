/*
 * Shows the float ball at most once until VappState is reset. init runs once: it registers a
 * resumed-activity callback and tries the current top activity at once. showBall needs a non-null
 * activity, a clear shown flag and the open-ball config switch.
 */
package com.ss.union.game.sdk.core.vapp;

import android.app.Activity;

import com.ss.union.game.sdk.common.ui.floatview.FloatParams;
import com.ss.union.game.sdk.common.ui.floatview.FloatViewManager;
import com.ss.union.game.sdk.common.utils.ActivityTracker;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.vapp.buoy.FloatBall;

/**
 * The game-center float ball: started at init success, shown on the resumed activity while its
 * switch is on and it is not shown yet.
 */
public class VApp {
    /**
     * Guards init; with init synchronized, a second call returns at once.
     */
    private static boolean started;

    public static synchronized void init() {
        if (started) {
            return;
        }
        started = true;
        ActivityTracker.register(new ActivityTracker.ActivityCallback() {
            @Override
            public void onActivityResumed(Activity activity) {
                showBall(activity);
            }
        });
        showBall(ActivityTracker.getTopActivity());
    }

    static void showBall(Activity activity) {
        if (activity != null && !VappState.shown && ConfigManager.DanJuanConfig.isOpenFloatBall()) {
            // Set before show, so a later resume does not add a second ball.
            VappState.shown = true;
            FloatViewManager.getInstance().show(new FloatParams(activity, FloatBall.class));
        }
    }

    public static class Logger {
        public static void log(String msg) {
            VCenterLog.logInfo(msg);
        }
    }
}
