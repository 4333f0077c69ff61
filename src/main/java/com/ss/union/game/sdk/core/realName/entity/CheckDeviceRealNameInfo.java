/*
 * Holds the device real-name fields, which parse fills from the server's data object.
 */
package com.ss.union.game.sdk.core.realName.entity;

import org.json.JSONObject;

/**
 * The device real-name status as the server sends it in "data".
 */
public class CheckDeviceRealNameInfo {
    public boolean is_identify_validated;
    public boolean is_adult;
    public boolean show_link_tips;
    public String link_tips;

    /**
     * Missing keys give false, and link_tips falls back to an empty string rather than null.
     */
    public void parse(JSONObject data) {
        is_identify_validated = data.optBoolean("is_identify_validated");
        is_adult = data.optBoolean("is_adult");
        show_link_tips = data.optBoolean("show_link_tips");
        link_tips = data.optString("link_tips", "");
    }
}
