/*
 * Decides whether the calling process is the app's main process by comparing its process name with
 * the package name.
 */
package com.ss.union.game.sdk.common.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

public class ProcessUtils {
    /**
     * True when this process is named after the package, or when its name cannot be found.
     */
    public static boolean isMainProcess(Context context) {
        String name = null;
        // API 28 and up read the name directly. Older versions scan the running processes for this
        // pid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        } else {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null && manager.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                    if (info.pid == Process.myPid()) {
                        name = info.processName;
                    }
                }
            }
        }
        // For a package named pkg, a process named "pkg:remote" is not main, while "pkg" is main.
        return name == null || name.equals(context.getPackageName());
    }
}
