/*
 * Opens a URL with an ACTION_VIEW intent; NEW_TASK lets a non-activity context start it, and any
 * thrown exception yields false.
 */
package com.ss.android.downloadlib.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class OpenAppUtils {

    public static boolean tryOpenByQuickAppUrl(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
