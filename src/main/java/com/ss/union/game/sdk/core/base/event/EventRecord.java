/*
 * Holds the name, time and params of one stored event, and turns them into the JSON form used for
 * upload.
 */
package com.ss.union.game.sdk.core.base.event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One stored SDK event.
 */
class EventRecord {
    private final String name;
    private final long time;
    private final JSONObject params;

    EventRecord(String name, long time, JSONObject params) {
        this.name = name;
        this.time = time;
        this.params = params;
    }

    String getName() {
        return name;
    }

    long getTime() {
        return time;
    }

    /**
     * Builds an object with "event", "params" and "local_time_ms". A JSONException is only logged,
     * so the object returned may be only partly filled.
     */
    JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("event", name).put("params", params).put("local_time_ms", time);
        } catch (JSONException e) {
            EventLogger.log("event to json", e);
        }
        return json;
    }
}
