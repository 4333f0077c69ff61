/*
 * Reads one value by key from the app's own manifest meta-data bundle.
 */
package com.ss.union.game.sdk.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MetaDataUtils {
    /**
     * The application meta-data value as text (numbers arrive as Integer), def when absent.
     */
    public static String getValue(Context context, String key, String def) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.containsKey(key)) {
                // String.valueOf turns a key that is present with a null value into the text
                // "null", not into def.
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return def;
    }
}
