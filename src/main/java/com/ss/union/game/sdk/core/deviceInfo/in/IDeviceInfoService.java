package com.ss.union.game.sdk.core.deviceInfo.in;

import com.ss.union.game.sdk.core.deviceInfo.callback.ICloseDeviceInfoCallback;
import com.ss.union.game.sdk.core.deviceInfo.callback.IQueryDevicePrivacyInfoCallback;

public interface IDeviceInfoService {
    void queryDevicePrivacyInfo(IQueryDevicePrivacyInfoCallback callback);

    /**
     * Results come back through the callback's success or fail methods.
     */
    void closeDeviceInfo(ICloseDeviceInfoCallback callback);
}
