/*
 * Passes verbose messages and an optional throwable to android.util.Log.
 */
package com.ss.android.downloadlib.utils;

import android.util.Log;

public class TLogger {

    public static void v(String tag, String msg, Throwable t) {
        Log.v(tag, msg, t);
    }
}
