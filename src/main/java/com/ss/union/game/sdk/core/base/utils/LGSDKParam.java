/*
 * Builds a map of common SDK parameters. Platform name and version come from reflective calls,
 * with fixed defaults when those fail. The map also holds the two app ids, whether the app runs in
 * the DanJuan virtual environment, the server environment, and the cached uid when there is one.
 * Extra entries returned reflectively by a param call are merged in last.
 */
package com.ss.union.game.sdk.core.base.utils;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.utils.reflect.ReflectInvoker;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.game.sdk.core.base.uid.LGUidDataUtil;

import java.util.HashMap;
import java.util.Map;

public class LGSDKParam {
    public static final String KEY_SDK_PLATFORM_UID = "lg_sdk_platform_uid";
    private static final String KEY_SDK_PLATFORM_KEY = "lg_sdk_real_platform";
    private static final String KEY_SDK_PLATFORM_VERSION_KEY = "lg_sdk_real_platform_version";
    private static final String KEY_SDK_PLATFORM_APPLOG_ID = "lg_sdk_platform_aid";
    private static final String KEY_SDK_PLATFORM_OHAYOO_ID = "lg_sdk_platform_vid";
    private static final String KEY_SDK_PLATFORM_RUNNING_ENV = "lg_sdk_platform_running_env";
    private static final String KEY_SDK_PLATFORM_SERVER_ENV = "lg_sdk_platform_server_env";

    /**
     * The default name is returned when the reflective call throws, when it returns a non-String
     * (the cast throws and is caught), or when it returns null or an empty string.
     */
    private static String sdkPlatform() {
        try {
            Object result = ReflectInvoker.on("com.ss.union.game.sdk.common.platform.a").call("platform").get();
            if (!TextUtils.isEmpty((String) result)) {
                return (String) result;
            }
        } catch (Throwable e) {
        }
        return "Ohayoo_SDK";
    }

    /**
     * Follows the same fallback rules as sdkPlatform, with its own default version string.
     */
    private static String sdkVersion() {
        try {
            Object result = ReflectInvoker.on("com.ss.union.game.sdk.common.platform.a").call("version").get();
            if (!TextUtils.isEmpty((String) result)) {
                return (String) result;
            }
        } catch (Throwable e) {
        }
        return "2421";
    }


    public static Map<String, String> commonParam() {
        Map<String, String> map = new HashMap<>();
        map.put(KEY_SDK_PLATFORM_KEY, sdkPlatform());
        map.put(KEY_SDK_PLATFORM_VERSION_KEY, sdkVersion());
        map.put(KEY_SDK_PLATFORM_APPLOG_ID, AppIdManager.apAppID());
        map.put(KEY_SDK_PLATFORM_OHAYOO_ID, AppIdManager.lgAppID());
        map.put(KEY_SDK_PLATFORM_RUNNING_ENV, DanJuanUtils.isRunningDanJuanVirtual() ? "VIRTUAL" : "DEVICE");
        map.put(KEY_SDK_PLATFORM_SERVER_ENV, LGUris.getServerEnv());
        // The uid key is added only when a uid is cached; it is never set to an empty value.
        Long uid=LGUidDataUtil.getUidFromSp();
        if (uid!=null){
            map.put(KEY_SDK_PLATFORM_UID,uid+"");
        }

        // Extra entries are put last, so they override any shared key set above. A result that is
        // not a Map throws on the cast, which is caught and leaves the map as built so far.
        try {
            Object result = ReflectInvoker.on("com.ss.union.game.sdk.common.platform.a").call("param").get();
            if (result != null) {
                Map<String, String> otherParam = (Map<String, String>) result;
                if (otherParam.size() > 0) {
                    for (Map.Entry<String, String> entry : otherParam.entrySet()) {
                        if (entry != null) {
                            map.put(entry.getKey(), entry.getValue());
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }
        return map;
    }
}
