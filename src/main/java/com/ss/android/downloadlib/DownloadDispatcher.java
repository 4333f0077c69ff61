/*
 * A process-wide singleton that holds one Handler bound to the main looper, so any work posted
 * through it runs on the UI thread.
 */
package com.ss.android.downloadlib;

import android.os.Handler;
import android.os.Looper;

public class DownloadDispatcher {
    private static final DownloadDispatcher INSTANCE = new DownloadDispatcher();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static DownloadDispatcher getInstance() {
        return INSTANCE;
    }

    public Handler getMainHandler() {
        return mMainHandler;
    }
}
