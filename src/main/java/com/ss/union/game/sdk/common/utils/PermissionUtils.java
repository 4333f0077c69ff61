/*
 * Lists the permissions declared in the app's own manifest, as reported by the package manager.
 */
package com.ss.union.game.sdk.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PermissionUtils {
    /**
     * The permissions the manifest asks for; empty when there are none.
     */
    public static String[] getDeclaredPermissions(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when none are declared. That case and a missing package
            // both end in an empty array, so the result is never null.
            if (info.requestedPermissions != null) {
                return info.requestedPermissions;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return new String[0];
    }
}
