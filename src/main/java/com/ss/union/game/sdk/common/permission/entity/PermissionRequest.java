/*
 * Plain data holder pairing one permission name with the optional tip text shown while asking for
 * it.
 */
package com.ss.union.game.sdk.common.permission.entity;

public class PermissionRequest {
    /**
     * 权限名称,具体参考 Manifest.permission#.{@link Manifest.permission}
     */
    public String permissionName;
    /**
     * 权限提示文案，授权时会展示
     */
    public String tips;
}
