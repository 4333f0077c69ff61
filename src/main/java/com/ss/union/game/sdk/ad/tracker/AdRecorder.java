package com.ss.union.game.sdk.ad.tracker;

import com.ss.union.game.sdk.ad.ad_mediation.slot.AdLogger;

/**
 * Logs the shows and closes of the ads by code id.
 */
public class AdRecorder {

    /**
     * Both methods only write a log line; a null code id is printed as "null" by the string
     * concatenation.
     */
    public static void recordShow(String codeId) {
        AdLogger.log("ad show, code id " + codeId);
    }

    public static void recordClose(String codeId) {
        AdLogger.log("ad close, code id " + codeId);
    }
}
