// Stand-in for the permission library (com.bytedance.sdk.permission), on Android's own permission calls.
package com.bytedance.sdk.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.permission.dynamic_permission.callback.SingleDynamicPermissionCallback;
import com.bytedance.sdk.permission.dynamic_permission.entity.DynamicPermissionResult;
import com.bytedance.sdk.permission.dynamic_permission.in.IDynamicPermission;

public class PermissionMaster {
    public static IDynamicPermission createDynamicPermissionMaster() {
        return new DynamicPermission();
    }

    private static class DynamicPermission implements IDynamicPermission {
        @Override
        public boolean isGranted(Activity activity, String permission) {
            return Build.VERSION.SDK_INT < 23 || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }

        /**
         * Granted already: the result is posted at once. Otherwise a headless fragment asks the
         * system and answers when the user has chosen.
         */
        @Override
        public void requestSinglePermission(Activity activity, final String permission, final SingleDynamicPermissionCallback callback) {
            if (isGranted(activity, permission)) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(new DynamicPermissionResult(permission));
                    }
                });
                return;
            }
            RequestFragment fragment = new RequestFragment();
            fragment.permission = permission;
            fragment.callback = callback;
            activity.getFragmentManager().beginTransaction().add(fragment, "lg_permission_request").commitAllowingStateLoss();
        }
    }

    public static class RequestFragment extends Fragment {
        String permission;
        SingleDynamicPermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Kept across configuration changes, so the pending request keeps its callback.
            setRetainInstance(true);
            requestPermissions(new String[]{permission}, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            callback.onResult(new DynamicPermissionResult(permission));
        }
    }
}
