package com.ss.union.game.sdk.core.deviceInfo.callback;

import com.ss.union.game.sdk.common.callback.IFailCallback;

/**
 * The server's message once the device info is closed.
 */
public interface ICloseDeviceInfoCallback extends IFailCallback {
    void onSuccess(String message);
}
