// Stand-in for the permission library (com.bytedance.sdk.permission), on Android's own permission calls.
package com.bytedance.sdk.permission.dynamic_permission.entity;

public class DynamicPermissionResult {
    /**
     * The permission that was asked for.
     */
    public String permissionName;

    public DynamicPermissionResult(String permissionName) {
        this.permissionName = permissionName;
    }
}
