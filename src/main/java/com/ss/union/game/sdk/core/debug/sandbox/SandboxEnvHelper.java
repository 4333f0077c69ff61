/*
 * Shows a fixed sandbox-environment notice dialog once a usable activity is on top, and hands the
 * caller's callback to that dialog. showOrDelay checks the top activity. When there is none, or
 * its class name contains the splash-effect package, it reposts itself through TaskRunner every
 * 1000 ms until one qualifies, with no retry limit.
 */
package com.ss.union.game.sdk.core.debug.sandbox;

import android.app.Activity;

import com.ss.union.game.sdk.common.utils.ActivityTracker;
import com.ss.union.game.sdk.common.utils.TaskRunner;
import com.ss.union.game.sdk.core.base.dialog.callback.DialogCallback;
import com.ss.union.game.sdk.core.base.dialog.data.DialogData;
import com.ss.union.game.sdk.core.base.dialog.fragment.StandardFragmentDialog;

public class SandboxEnvHelper {

    public static void showSandboxTip(final DialogCallback changeEnvCallback) {
        showSandboxDialog(changeEnvCallback);
    }


    private static void showSandboxDialog(final DialogCallback changeEnvCallback) {
        showOrDelay(new ActivityTask() {
            @Override
            public void onActivity(Activity activity) {
                DialogData data = new DialogData();
                data.setTitle("沙盒环境").setContent("当前为沙盒环境，上线前请切换环境").setButtonText("知道了");
                StandardFragmentDialog.show(data, changeEnvCallback);
            }
        });
    }

    private interface ActivityTask {
        void onActivity(Activity act);
    }

    // 当前没有可用页面或仍在闪屏页时，1秒后重试
    private static void showOrDelay(final ActivityTask callback) {
        Activity act = ActivityTracker.getTopActivity();
        if (act != null && !act.getComponentName().getClassName().contains("com.ss.union.game.sdk.core.splashEffect")) {
            callback.onActivity(act);
        } else {
            TaskRunner.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Each retry reruns the full check. An Exception thrown there, including
                        // one from showing the dialog, is caught and dropped, and no further retry
                        // is posted.
                        showOrDelay(callback);
                    } catch (Exception e) {
                    }
                }
            }, 1000);
        }
    }
}
