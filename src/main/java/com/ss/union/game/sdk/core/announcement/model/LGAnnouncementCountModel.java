package com.ss.union.game.sdk.core.announcement.model;

import org.json.JSONObject;

/**
 * The number of announcements, from the "data" of the count query.
 */
public class LGAnnouncementCountModel {
    public int count;

    public void parse(JSONObject data) {
        // A missing or non-numeric count reads as 0.
        count = data.optInt("count");
    }
}
