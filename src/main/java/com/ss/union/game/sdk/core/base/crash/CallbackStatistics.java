/*
 * Wraps a non-null callback in the subclass's wrapper only while crash statistics are enabled;
 * otherwise the original callback, or null, is returned unchanged.
 */
package com.ss.union.game.sdk.core.base.crash;

import com.ss.union.game.sdk.core.base.router.service.ServiceRouterManager;

/**
 * 开启崩溃统计时为callback创建一层包装
 */
public abstract class CallbackStatistics<T> {

    public T wrapper(T callback) {
        if (callback != null && ServiceRouterManager.getCrashRouter().enableCrashStatistics()) {
            return createWrapper(callback);
        } else {
            return callback;
        }
    }

    protected abstract T createWrapper(T callback);
}
