// Stand-in for the game protection SDK: keeps the settings, device and user info it is given and
// logs them; there is no protection service here.
package com.bytedance.gameprotect;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class GameProtect {
    private static final String TAG = "GameProtectStandIn";
    static volatile UserConfig config;
    public static final Map<String, String> deviceInfo = new ConcurrentHashMap<>();
    public static volatile String userId;

    public static void init(UserConfig userConfig) {
        config = userConfig;
        Log.i(TAG, "init app " + userConfig.appId + " region " + userConfig.region + " sandbox " + userConfig.sandbox
                + " accountless " + userConfig.accountless);
    }

    public static UserConfig config() {
        return config;
    }

    public static void setDeviceInfo(String key, String value) {
        deviceInfo.put(key, value == null ? "" : value);
        Log.i(TAG, "device info " + key + "=" + value);
    }

    public static void setUserInfo(int type, String id) {
        userId = id;
        Log.i(TAG, "user " + type + " " + id);
    }
}
