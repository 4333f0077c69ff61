/*
 * Holds the question type names read from a non-null JSON array, in server order. parse appends,
 * so a second call duplicates entries, and getTypes returns the live list.
 */
package com.ss.union.game.sdk.feedback.module;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The question types the server offers, in its order.
 */
public class FeedbackTypeList {
    private final List<String> types = new ArrayList<>();

    public void parse(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            types.add(array.optString(i));
        }
    }

    public List<String> getTypes() {
        return types;
    }

    @Override
    public String toString() {
        return "FeedbackTypeList" + types;
    }
}
