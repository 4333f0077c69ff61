package com.ss.union.game.sdk.core.deviceInfo.callback;

import com.ss.union.game.sdk.common.callback.IFailCallback;

/**
 * The device privacy info as JSON text.
 */
public interface IQueryDevicePrivacyInfoCallback extends IFailCallback {
    void onQuerySuccess(String json);
}
