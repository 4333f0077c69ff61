/*
 * Turns the server's array of feedback threads into FeedbackThread objects for the records list,
 * one per element in array order. The opt getters read missing keys as 0 or an empty string, and a
 * null array gives an empty list.
 */
package com.ss.union.game.sdk.feedback.module;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One feedback of the player, as the records list shows it.
 */
public class FeedbackThread {
    public long threadId;
    public String typeName;
    public String content;
    public int replyCount;
    public int unreadReplyCount;
    public long createdAt;

    public static List<FeedbackThread> parseList(JSONArray array) {
        List<FeedbackThread> threads = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            FeedbackThread thread = new FeedbackThread();
            thread.threadId = json.optLong("thread_id");
            thread.typeName = json.optString("feedback_type_name");
            thread.content = json.optString("content");
            thread.replyCount = json.optInt("reply_count");
            thread.unreadReplyCount = json.optInt("unread_reply_count");
            // Stored exactly as the server sends it; no unit conversion is done here.
            thread.createdAt = json.optLong("created_at");
            threads.add(thread);
        }
        return threads;
    }
}
