/*
 * Starts the behaviour check once the SDK init succeeds. A task posted through TaskRunner sets the
 * initialized flag and puts a float view on the current Activity and on each Activity created
 * later. It then installs the ad service hook, loads permission data when allowed, loads the error
 * rules and fetches the remote config. The float view waits for a top Activity whose class name
 * contains none of the ignored fragments, polling once a second. The ignore list is static state
 * that is filled before that wait. isInitialized lets reporters drop calls that come before init
 * succeeded.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check;

import android.app.Activity;
import android.os.Bundle;

import com.ss.union.game.sdk.common.utils.ActivityTracker;
import com.ss.union.game.sdk.common.utils.TaskRunner;
import com.ss.union.game.sdk.common.ui.floatview.FloatParams;
import com.ss.union.game.sdk.common.ui.floatview.FloatViewManager;
import com.ss.union.game.sdk.core.base.config.LocalConfigManager;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckConfig;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckError;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.event.DetectionEvents;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.hook.AdServiceHook;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.permission.PermissionChecker;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.ui.BehaviourCheckFloatView;
import com.ss.union.game.sdk.core.base.init.provider.InitProvider;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

import java.util.ArrayList;
import java.util.List;

public class BehaviourCheck {

    public static final String LOG_TAG = "LGBehaviourCheck";

    /**
     * Receives the first top Activity whose class is not ignored.
     */
    private interface ActivityCallback {

        void onReady(Activity activity);
    }

    /**
     * 类名包含这些片段的Activity不显示浮窗
     */
    private static List<String> ignoredClassNames = new ArrayList<>();

    /**
     * Set at the start of the posted init task, before any hook is installed, so reports raised by
     * those hooks pass the isInitialized check.
     */
    private static boolean initialized;

    /**
     * Package-level entry to the float view setup; start() calls it from the posted init task.
     */
    static void hookActivities() {
        showFloatViewOnActivities();
    }

    /**
     * Only registers the init callback; nothing runs until InitProvider reports success, and
     * because onInitFailed is empty a failed init leaves the check off.
     */
    public static void start() {
        InitProvider.addInitCallback(new LGSdkInitCallback() {
            @Override
            public void onInitSuccess(String appId, String gameId, String screenOrientation, String corporation) {
                TaskRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        // Set first so that errors reported while the hooks below are installed
                        // are not dropped.
                        initialized = true;
                        hookActivities();
                        AdServiceHook.hook();
                        // The monitor starts before the error and config setup, but showInitReport() runs
                        // only after both are initialised.
                        if (LocalConfigManager.canPermissionCheck()) {
                            PermissionChecker.loadPermissions();
                            PermissionChecker.hookPermissionService();
                        }
                        BehaviourCheckError.loadRules();
                        BehaviourCheckConfig.fetchRemoteConfig();
                        if (LocalConfigManager.canPermissionCheck()) {
                            PermissionChecker.showInitReport();
                        }
                    }
                });
            }

            @Override
            public void onInitFailed(int code, String message) {
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * The splash fragment is added before the wait, so a splash Activity on top is skipped and
     * polling goes on until another Activity is on top.
     */
    private static void showFloatViewOnActivities() {
        // 开屏页面不显示浮窗
        addIgnoredClass("com.ss.union.game.sdk.core.splashEffect");
        // 获取当前的activity，添加浮窗
        runWhenActivityReady(new ActivityCallback() {
            @Override
            public void onReady(Activity activity) {
                // The first float view goes on the Activity already on top; the tracker registered
                // below covers only Activities created afterwards.
                FloatViewManager.getInstance().show(createFloatView(activity, 0, 0));
                ActivityTracker.register(new ActivityTracker.ActivityCallback() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        super.onActivityCreated(activity, savedInstanceState);
                        // Later Activities get the same substring test as the wait, so splash
                        // Activities created later get no float view either.
                        if (!isIgnoredClass(activity.getComponentName().getClassName())) {
                            FloatViewManager.getInstance().show(createFloatView(activity, 0, 0));
                        }
                    }
                });
                // Reported once, when the first float view is shown, not for each later Activity.
                DetectionEvents.reportWindowShow();
            }
        });
    }

    /**
     * Keeps the list free of duplicates; adding a fragment a second time does nothing.
     */
    private static void addIgnoredClass(String className) {
        if (!ignoredClassNames.contains(className)) {
            ignoredClassNames.add(className);
        }
    }

    /**
     * Both callers pass 0, 0 as the window offsets.
     */
    private static FloatParams createFloatView(Activity activity, int offsetX, int offsetY) {
        return new FloatParams(activity, BehaviourCheckFloatView.class).setX(offsetX).setY(offsetY);
    }

    /**
     * Checks now, and if no suitable Activity is on top, reposts itself every 1000 ms with no
     * retry limit; e.g. with only the splash on top until 2.3 s, onReady runs at the check near 3
     * s.
     */
    private static void runWhenActivityReady(final ActivityCallback callback) {
        Activity activity = ActivityTracker.getTopActivity();
        if (activity != null && !isIgnoredClass(activity.getComponentName().getClassName())) {
            callback.onReady(activity);
            return;
        }
        TaskRunner.postDelayed(new Runnable() {
            @Override
            public void run() {
                // An exception from a retry, including one thrown by onReady, is swallowed, and
                // because no further retry is posted the polling ends there.
                try {
                    runWhenActivityReady(callback);
                } catch (Exception e) {
                    // ignore
                }
            }
        }, 1000);
    }

    /**
     * Substring match, not equality: a fragment ignores every class whose full name contains it,
     * e.g. "com.ss.union.game.sdk.core.splashEffect.X" is ignored by the splash fragment.
     */
    private static boolean isIgnoredClass(String className) {
        for (int i = 0; i < ignoredClassNames.size(); i++) {
            if (className.contains(ignoredClassNames.get(i))) {
                return true;
            }
        }
        return false;
    }
}
