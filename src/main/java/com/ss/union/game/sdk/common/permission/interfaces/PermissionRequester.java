package com.ss.union.game.sdk.common.permission.interfaces;

import android.app.Activity;

import com.ss.union.game.sdk.common.permission.entity.PermissionRequest;

import java.util.Queue;

/**
 * Implementations must call onRequest exactly once, whether or not permissions were granted.
 */
public interface PermissionRequester {
    /**
     * 请求权限列表
     *
     * @param activity  提示UI需要activity来添加View
     * @param queue     权限队列
     * @param onRequest 权限申请后的回调，无论是否授权都会回调（推荐）
     */
    void request(Activity activity, Queue<PermissionRequest> queue, Runnable onRequest);
}
