package com.ss.union.game.sdk.feedback.module;

import org.json.JSONObject;

/**
 * An image the server took, by the url the feedback refers to it with.
 */
public class UploadedImage {
    public String url;

    public void parse(JSONObject json) {
        // A missing url leaves the empty string, not null.
        url = json.optString("url");
    }
}
