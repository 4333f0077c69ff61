// Stand-in for the permission library (com.bytedance.sdk.permission), on Android's own permission calls.
package com.bytedance.sdk.permission.dynamic_permission.in;

import android.app.Activity;

import com.bytedance.sdk.permission.dynamic_permission.callback.SingleDynamicPermissionCallback;

public interface IDynamicPermission {
    boolean isGranted(Activity activity, String permission);

    /**
     * Asks for one permission; the callback runs once on the main thread, granted or not.
     */
    void requestSinglePermission(Activity activity, String permission, SingleDynamicPermissionCallback callback);
}
