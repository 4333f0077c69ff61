/*
 * Keeps one shared map of header values behind every upload. init fills in the app and device
 * entries with putIfAbsent, and getJSONObject copies the current map into a new JSONObject on each
 * call. Every method that touches the map is synchronized on the single instance.
 */
package com.ss.union.game.sdk.core.base.event;

import com.ss.union.game.sdk.common.utils.AppContext;
import com.ss.union.game.sdk.common.utils.AppInfo2;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The header sent with every upload of SDK events. Values given through update() win over the
 * app and device values that init() adds.
 */
public class EventJSONHeaders {

    private static final EventJSONHeaders INSTANCE = new EventJSONHeaders();

    private final Map<String, String> values = new HashMap<>();
    /**
     * Volatile so isInitSuccess can be read without the lock; it stays false until init finds an
     * app context.
     */
    private volatile boolean initSuccess;

    public static EventJSONHeaders getInstance() {
        return INSTANCE;
    }

    /**
     * Returns false and adds nothing while no app context exists, so it can be called again later.
     * A repeat call keeps the values already present; e.g. app_version keeps what the first
     * successful call stored.
     */
    public synchronized boolean init() {
        if (AppContext.getContext() == null) {
            return false;
        }
        values.putIfAbsent("aid", AppIdManager.apAppID());
        values.putIfAbsent("app_id", AppIdManager.lgAppID());
        values.putIfAbsent("channel", ConfigManager.AppConfig.appChannel());
        values.putIfAbsent("package", AppInfo2.getPackageName());
        values.putIfAbsent("app_version", AppInfo2.getVersionName());
        values.putIfAbsent("version_code", String.valueOf(AppInfo2.getVersionCode()));
        values.putIfAbsent("os", "Android");
        values.putIfAbsent("os_version", AppInfo2.getOsVersion());
        values.putIfAbsent("os_api", String.valueOf(AppInfo2.getOsApi()));
        values.putIfAbsent("device_brand", AppInfo2.getDeviceBrand());
        values.putIfAbsent("device_model", AppInfo2.getDeviceModel());
        values.putIfAbsent("sdk_version", "2421");
        initSuccess = true;
        return true;
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    /**
     * A new JSONObject is built on each call, so updates made later do not change a header that
     * was already handed out.
     */
    public synchronized JSONObject getJSONObject() {
        return new JSONObject(values);
    }

    /**
     * Overwrites any earlier value, including one that init added.
     */
    public synchronized void update(String key, String value) {
        values.put(key, value);
    }

    public void updateDid(String did) {
        update("device_id", did);
    }

    public void updateIid(String iid) {
        update("install_id", iid);
    }

    public void updateOaid(String oaid) {
        update("oaid", oaid);
    }

    public void updateOnlineAppId(String appId) {
        update("online_app_id", appId);
    }
}
