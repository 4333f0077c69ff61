/*
 * Sends the player's adult status as one SDK event: the realNameStatus parameter is set to the
 * adult or the minor value, and the map goes to PageStater under the sdkRealName event name.
 */
package com.ss.union.game.sdk.core.realName.tracker;

import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.realName.event.RealNameEventTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Records the player's adult status with the SDK events.
 */
public class RealNameTracker {
    public static void updateAdultStatus(boolean adult) {
        Map<String, String> params = new HashMap<>();
        params.put(RealNameEventTracker.realNameStatus, adult ? RealNameEventTracker.adultStatus : RealNameEventTracker.minorStatus);
        PageStater.onEvent(RealNameEventTracker.sdkRealName, params);
    }

    /**
     * Delegates straight to updateAdultStatus, so a verification sends the same event as a status
     * update.
     */
    public static void onVerified(boolean adult) {
        updateAdultStatus(adult);
    }
}
