package com.ss.union.game.sdk.core.antiAddiction.bean;

import org.json.JSONObject;

/**
 * Anti-addiction state of a device or account: remaining minutes, holiday and minor-limit flags,
 * the server time (s) and the id it belongs to.
 */
public class AntiAddictionInfo {
    public String id = "";
    /**
     * -1 marks unknown. It stays -1 when the answer has no "data" or no "remain_time".
     */
    public int remainTime = -1;
    public boolean isHoliday;
    public boolean isInMinorLimit;
    public long serverTime = -1;

    /**
     * Reads "data" of the whole answer.
     */
    public void parse(JSONObject body, long serverTimestamp, String deviceId) {
        JSONObject data = body.optJSONObject("data");
        if (data != null) {
            remainTime = data.optInt("remain_time", -1);
            isHoliday = data.optBoolean("is_holiday");
            isInMinorLimit = data.optBoolean("is_in_minor_limit");
        }
        // Set even when "data" is missing, so id and server time never depend on the body.
        serverTime = serverTimestamp;
        id = deviceId;
    }
}
