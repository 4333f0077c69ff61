/*
 * checkAppLinkResult posts the check onto DownloadDispatcher's main handler after delayMs, so the
 * callback always runs on the main thread. The result it reports is the inverse of
 * isAppInForeground.
 */
package com.ss.android.downloadlib.applink;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.ss.android.downloadlib.DownloadDispatcher;
import com.ss.android.downloadlib.addownload.GlobalInfo;

/**
 * Tells after a delay whether an app link opened: it did when this process is no longer in the
 * foreground.
 */
public class AppLinkMonitor {
    private static final AppLinkMonitor INSTANCE = new AppLinkMonitor();

    public static AppLinkMonitor getInstance() {
        return INSTANCE;
    }

    public void checkAppLinkResult(final AppLinkEventCallback callback, long delayMs) {
        DownloadDispatcher.getInstance().getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onResult(!isAppInForeground());
            }
        }, delayMs);
    }

    private static boolean isAppInForeground() {
        ActivityManager am = (ActivityManager) GlobalInfo.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager or process list gives false here, which the callback then
        // reports as opened.
        if (am == null || am.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                // Only an exact IMPORTANCE_FOREGROUND counts; any other importance, or a pid
                // missing from the list, is taken to mean the link opened.
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
