/*
 * Reads one feedback's detail from the server's JSON text: its id, type, text, image urls, and the
 * replies, each turned into one display line. parse appends to the lists, so it should be called
 * on a fresh object. Any exception, such as bad JSON, is only logged and keeps the fields set
 * before it.
 */
package com.ss.union.game.sdk.feedback.module;

import com.ss.union.game.sdk.common.utils.log.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One feedback with its images and the conversation; replies read "客服：" or "我：" and the text.
 * helpful is null until the player said whether the answer helped.
 */
public class FeedbackDetail {
    public long threadId;
    public String typeName;
    public String content;
    public List<String> images = new ArrayList<>();
    public List<String> replies = new ArrayList<>();
    public Boolean helpful;

    public void parse(String text) {
        try {
            JSONObject json = new JSONObject(text);
            threadId = json.optLong("thread_id");
            typeName = json.optString("feedback_type_name");
            content = json.optString("content");
            JSONArray array = json.optJSONArray("images");
            for (int i = 0; array != null && i < array.length(); i++) {
                images.add(array.optString(i));
            }
            array = json.optJSONArray("replies");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject reply = array.optJSONObject(i);
                // A reply whose from is "user" gets the "我：" prefix; any other or missing value
                // gets "客服：".
                replies.add(("user".equals(reply.optString("from")) ? "我：" : "客服：") + reply.optString("content"));
            }
            // isNull is true for an absent key as well as a JSON null, so both leave helpful null.
            helpful = json.isNull("is_helpful") ? null : json.optBoolean("is_helpful");
        } catch (Exception e) {
            LogUtil.debug("FeedbackDetail parse: " + e);
        }
    }
}
