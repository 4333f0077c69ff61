package com.ss.union.game.sdk.feedback.event;

import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.Map;

/**
 * The feedback pages' shows, clicks and results, all under one event name.
 */
public class FeedbackEventReporter {
    public static final String EVENT_NAME = "ohayoo_sdk_feedback";

    /**
     * Every feedback event shares EVENT_NAME, so only params tell shows, clicks and results apart.
     */
    public static void report(Map<String, String> params) {
        PageStater.onEvent(EVENT_NAME, params);
    }
}
