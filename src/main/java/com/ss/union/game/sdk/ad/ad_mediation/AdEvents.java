package com.ss.union.game.sdk.ad.ad_mediation;

import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

/**
 * Ad events of the SDK (init_code_id, ad_load, ad_show, ad_show_callback, ad_close), with the
 * personalised-ads choices once the host has made them.
 */
class AdEvents {
    /**
     * Volatile because the setters and track may run on different threads. Until a setter runs,
     * the key is left out of every event.
     */
    private static volatile String personalAdsSwitch;
    private static volatile String personalizedAdsBlocked;

    /**
     * @param codeId left out when null
     * @param result left out when -1
     */
    static void track(String event, String codeId, String adType, int result) {
        // A new map for each event. adType is always put, even when it is null.
        Map<String, String> params = new HashMap<>();
        if (codeId != null) {
            params.put("code_id", codeId);
        }
        params.put("ad_type", adType);
        if (result != -1) {
            params.put("result", String.valueOf(result));
        }
        if (personalAdsSwitch != null) {
            params.put("personal_ads_switch", personalAdsSwitch);
        }
        if (personalizedAdsBlocked != null) {
            params.put("personalized_ads_blocked", personalizedAdsBlocked);
        }
        PageStater.onEvent(event, params);
    }

    static void setPersonalAdsSwitch(boolean isOn) {
        personalAdsSwitch = isOn ? "1" : "0";
    }

    static void setPersonalizedAdsBlocked(boolean blocked) {
        personalizedAdsBlocked = blocked ? "1" : "0";
    }
}
