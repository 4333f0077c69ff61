package com.ss.union.game.sdk.common.permission.interfaces;

import android.app.Activity;

import com.ss.union.game.sdk.common.permission.entity.PermissionRequest;

/**
 * 权限提示UI
 */
public interface PermissionReminder {
    /**
     * 显示权限提示
     */
    void show(Activity activity, PermissionRequest permission);

    /**
     * 隐藏权限提示
     */
    void hide();
}
