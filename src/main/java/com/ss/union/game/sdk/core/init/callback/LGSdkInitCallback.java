package com.ss.union.game.sdk.core.init.callback;

/**
 * Result of the SDK init: the AppLog ids on success, a negative code otherwise.
 */
public interface LGSdkInitCallback {
    void onInitSuccess(String deviceId, String installId, String ssId, String uuId);

    void onInitFailed(int code, String message);
}
