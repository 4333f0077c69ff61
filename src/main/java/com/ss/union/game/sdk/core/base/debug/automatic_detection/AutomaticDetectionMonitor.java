/*
 * Shows a detection float view on the app's bottom activity once one exists that is not
 * blacklisted. init blacklists the splash effect package, then polls every second until
 * ActivityTracker reports a suitable bottom activity. After the first show, it registers a tracker
 * callback that shows the view again whenever an activity of that same class is created. The
 * blacklist is a static list shared by all calls.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection;

import android.app.Activity;
import android.os.Bundle;

import com.ss.union.game.sdk.common.utils.ActivityTracker;
import com.ss.union.game.sdk.common.utils.TaskRunner;
import com.ss.union.game.sdk.common.ui.floatview.FloatParams;
import com.ss.union.game.sdk.common.ui.floatview.FloatViewManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.ui.DetectionFloatView;

import java.util.ArrayList;
import java.util.List;

public class AutomaticDetectionMonitor {

    /**
     * Entries match by substring of the class name, so a package name blacklists every activity
     * under it.
     */
    private static List<String> blackListActivityName = new ArrayList<>();

    /**
     * Each call starts its own polling chain and, once that succeeds, registers one more
     * ActivityTracker callback.
     */
    public static void init() {
        insertBlackListActivityName("com.ss.union.game.sdk.core.splashEffect");
        runOnBottomActivity(new BottomActivityCallback() {
            @Override
            public void onBottomActivity(final Activity bottomActivity) {
                FloatViewManager.getInstance().show(createDetectionFloatView(bottomActivity, 0, 0));

                // Captured so the float view is shown again on any later activity of this class,
                // such as a recreated instance.
                final String className = bottomActivity.getComponentName().getClassName();
                ActivityTracker.register(new ActivityTracker.ActivityCallback() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        super.onActivityCreated(activity, savedInstanceState);
                        if (activity.getComponentName().getClassName().equals(className)) {
                            FloatViewManager.getInstance().show(createDetectionFloatView(activity, 0, 0));
                        }
                    }
                });
            }
        });
    }

    public static void insertBlackListActivityName(String name) {
        if (!blackListActivityName.contains(name)) {
            blackListActivityName.add(name);
        }
    }

    private interface BottomActivityCallback {
        void onBottomActivity(Activity bottomActivity);
    }

    private static FloatParams createDetectionFloatView(Activity activity, int x, int y){
        return new FloatParams(activity, DetectionFloatView.class)
                .setX(x)
                .setY(y);
    }
    /**
     * There is no retry limit: this reschedules itself every 1000 ms until a non-blacklisted
     * bottom activity appears.
     */
    private static void runOnBottomActivity(final BottomActivityCallback callback) {

        Activity bottomActivity = ActivityTracker.getBottomActivity();
        if (bottomActivity != null && !currentActivityInBlackList(bottomActivity.getComponentName().getClassName())) {
            callback.onBottomActivity(bottomActivity);
            return;
        }

        //延迟1秒后重试，等待底部Activity可用
        TaskRunner.postDelayed(new Runnable() {
            @Override
            public void run() {
                // An exception here is swallowed and ends this polling chain, because no further
                // retry is posted.
                try {
                    runOnBottomActivity(callback);
                } catch (Exception e) {

                }

            }
        }, 1000L);

    }

    private static boolean currentActivityInBlackList(String className) {
        for (int i = 0; i < blackListActivityName.size(); ++i) {
            // For example, a class named "com.ss.union.game.sdk.core.splashEffect.SplashActivity"
            // contains the first entry, so it is skipped.
            if (className.contains(blackListActivityName.get(i))) {
                return true;
            }
        }
        return false;
    }
}
