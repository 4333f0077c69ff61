/*
 * Serves two device-level requests for games running without user accounts: querying the device's
 * privacy info and closing (logging off) the device's info on the server. Each call first passes
 * checkAvailable (SDK initialized, then network present), then refuses if account login is
 * configured, and only then posts the app id, package name and device id. Results reach the
 * caller's callback from the network callback. A null callback skips delivery, but the request
 * still runs, and for closing so do the logoff reporting and local cleanup.
 */
package com.ss.union.game.sdk.core.deviceInfo.impl;

import android.util.Log;

import com.ss.union.game.sdk.common.http.NetClient2;
import com.ss.union.game.sdk.common.http.client.api.core.NetCallback2;
import com.ss.union.game.sdk.common.http.client.api.core.NetPostRequest;
import com.ss.union.game.sdk.common.http.client.api.core.NetTask;
import com.ss.union.game.sdk.common.http.client.api.model.NetResponse2;
import com.ss.union.game.sdk.common.callback.IFailCallback;
import com.ss.union.game.sdk.common.utils.AppInfo2;
import com.ss.union.game.sdk.common.utils.NetworkUtils;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.applog.AppLogHelper;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.deviceInfo.callback.ICloseDeviceInfoCallback;
import com.ss.union.game.sdk.core.deviceInfo.callback.IQueryDevicePrivacyInfoCallback;
import com.ss.union.game.sdk.core.deviceInfo.common.AppInfoHelper;
import com.ss.union.game.sdk.core.deviceInfo.in.IDeviceInfoService;
import com.ss.union.game.sdk.core.deviceInfo.logoff.LogoffEvents;
import com.ss.union.game.sdk.core.realName.storage.RealNameStorage;

import org.json.JSONObject;

/**
 * Singleton: the private constructor plus the holder class make getInstance the only way to obtain
 * it.
 */
public class DeviceInfoServiceImpl implements IDeviceInfoService {

    private DeviceInfoServiceImpl() { }

    public static DeviceInfoServiceImpl getInstance() {
        return InstanceHolder.INSTANCE;
    }


    // ==================== service 调用接口 ==================== //

    @Override
    public void queryDevicePrivacyInfo(final IQueryDevicePrivacyInfoCallback callback) {

        if (!checkAvailable(callback)) {
            return;
        }

        // Error code -2 marks an app with account login enabled; these device calls are only
        // allowed in the no-user-login mode.
        if (!ConfigManager.LoginConfig.isNoUserLogin()) {

            if (callback != null) {
                callback.onFail(-2, "接入账号功能, 不允许调用该接口");
            } else {
                Log.e("LGSDK", "callback is null...");
            }
            return;
        }

        // Parameters are read from global config and the app-log helper at call time, so the
        // device id sent is the one that helper holds right now.
        NetClient2.post(CoreUrls.DeviceInfo.URL_POST_QUERY_DEVICE_INFO)
                .addParam("app_id", AppIdManager.lgAppID())
                .addParam("package", AppInfo2.getPackageName())
                .addParam("bd_did", AppLogHelper.getInstance().getDeviceId())
        .enqueue(new NetCallback2() {
            @Override
            public void onNetError(NetTask request, NetResponse2 response) {
                handleError((NetPostRequest) request, response);
            }

            @Override
            public void onNetSuccess(NetTask request, NetResponse2 response) {
                handleSuccess((NetPostRequest) request, response);
            }

            // These typed helpers receive the raw arguments from the overrides above. They call
            // the base NetCallback2 handler first, then report the response's code and message to
            // the caller.
            public void handleError(NetPostRequest request, NetResponse2<JSONObject, NetPostRequest> response) {
                super.onNetError(request, response);
                if (callback != null) {
                    callback.onFail(response.getCode(), response.getMessage());
                }
            }

            public void handleSuccess(NetPostRequest request, NetResponse2<JSONObject, NetPostRequest> response) {
                super.onNetSuccess(request, response);
                if (callback != null) {
                    // The response's "data" object is enriched by AppInfoHelper, and the result is
                    // delivered to the caller as a JSON string.
                    JSONObject jsonObject = response.body.optJSONObject("data");
                    JSONObject result = AppInfoHelper.insertAppInfoToJsonObject(jsonObject);
                    callback.onQuerySuccess(result.toString());
                }
            }
        });
    }

    @Override
    public void closeDeviceInfo(final ICloseDeviceInfoCallback callback) {
        if (!checkAvailable(callback)) {
            return;
        }
        if (!ConfigManager.LoginConfig.isNoUserLogin()) {

            if (callback != null) {
                callback.onFail(-2, "接入账号功能, 不允许调用该接口");
            } else {
                Log.e("LGSDK", "callback is null...");
            }
            return;
        }
        // The logoff-request event is reported before the request is sent; the matching fail or
        // success event is reported later from the network callback.
        LogoffEvents.reportLogoffRequest();

        NetClient2.post(CoreUrls.DeviceInfo.URL_POST_CLOSE_DEVICE_INFO)
                .addParam("app_id", AppIdManager.lgAppID())
                .addParam("package", AppInfo2.getPackageName())
                .addParam("bd_did", AppLogHelper.getInstance().getDeviceId())
        .enqueue(new NetCallback2() {
            @Override
            public void onNetError(NetTask request, NetResponse2 response) {
                handleError((NetPostRequest) request, response);
            }

            @Override
            public void onNetSuccess(NetTask request, NetResponse2 response) {
                handleSuccess((NetPostRequest) request, response);
            }

            public void handleError(NetPostRequest request, NetResponse2<JSONObject, NetPostRequest> response) {
                super.onNetError(request, response);
                LogoffEvents.reportLogoffFail();

                if (callback != null) {
                    callback.onFail(response.getCode(), response.getMessage());
                }
            }

            public void handleSuccess(NetPostRequest request, NetResponse2<JSONObject, NetPostRequest> response) {
                super.onNetSuccess(request, response);
                LogoffEvents.reportLogoffSuccess();
                // On success, stored real-name data is cleared before the caller is told, whether
                // or not a callback was given.
                RealNameStorage.clear();

                if (callback != null) {
                    JSONObject rawResponse = response.body;
                    // The caller receives only the top-level "message" string of the response
                    // body, which optString turns into an empty string when it is absent.
                    String message = rawResponse.optString("message");

                    callback.onSuccess(message);
                }
            }
        });
    }

    // ==================== private ==================== //

    private boolean checkAvailable(IFailCallback callback) {
        // Checks run in this order, so an uninitialized SDK reports -204 even when the network is
        // also down; a missing network reports code 100. After reporting, the method returns false
        // and callers stop there. With a null callback, only a log line is written.
        if (!LGSDKCore.isSdkInitSuccess()) {
            if (callback != null) {
                callback.onFail(-204, "SDK还未初始化完成");
                Log.e("LGSDK", "SDK has not yet been initialized");
            } else {
                Log.e("LGSDK", "callback is null...");
            }
            return false;
        }

        if (!NetworkUtils.isNetworkAvailable()) {

            if (callback != null) {
                callback.onFail(100, "网络异常，请保持网络连接畅通，再重新操作");
                Log.e("LGSDK", "网络异常，请保持网络连接畅通，再重新操作");
            } else {
                Log.e("LGSDK", "callback is null...");
            }
            return false;
        }

        return true;
    }

    // ==================== singleton helper ==================== //

    private static class InstanceHolder {
        /**
         * Created by JVM class initialization the first time getInstance touches the holder, once
         * per class loader.
         */
        private static final DeviceInfoServiceImpl INSTANCE = new DeviceInfoServiceImpl();
    }
}
