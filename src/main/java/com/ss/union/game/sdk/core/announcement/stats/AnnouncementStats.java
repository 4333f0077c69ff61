/*
 * Sends announcement window events through PageStater.V1 under the event name "announcement", with
 * show, close or stay_time as the action. The stay time is sent as its number of seconds in text.
 */
package com.ss.union.game.sdk.core.announcement.stats;

import com.ss.union.game.sdk.core.base.event.PageStater;

/**
 * Events of the announcement window.
 */
public class AnnouncementStats {
    private static final String EVENT = "announcement";

    public static void onShown() {
        PageStater.V1.onEvent(EVENT, "show");
    }

    public static void onClose() {
        PageStater.V1.onEvent(EVENT, "close");
    }

    public static void reportStayTime(long seconds) {
        PageStater.V1.onEvent(EVENT, "stay_time", String.valueOf(seconds));
    }
}
