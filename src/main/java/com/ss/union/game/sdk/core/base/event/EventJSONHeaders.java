package com.ss.union.game.sdk.core.base.event;

import java.util.HashMap;
import java.util.Map;

/**
 * The header sent with every upload of SDK events.
 */
public class EventJSONHeaders {

    private static final EventJSONHeaders INSTANCE = new EventJSONHeaders();

    private final Map<String, String> values = new HashMap<>();

    public static EventJSONHeaders getInstance() {
        return INSTANCE;
    }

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
