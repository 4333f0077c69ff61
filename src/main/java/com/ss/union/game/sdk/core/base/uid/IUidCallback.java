package com.ss.union.game.sdk.core.base.uid;

/**
 * The device uid, or null when there is none.
 */
public interface IUidCallback {
    /**
     * A boxed Long, so null can be passed when there is no uid.
     */
    void onResponse(Long uid);
}
