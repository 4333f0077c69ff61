package com.ss.union.game.sdk.core.base.cps;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The parameters of a CPS channel file: the game's own values, the ad code ids and the push
 * switch.
 */
class CpsParamsParser {
    final Map<String, String> cpSelfParams = new HashMap<>();
    final Map<String, String> adParams = new HashMap<>();
    boolean hasPush;

    CpsParamsParser() {
    }

    /**
     * A missing cp_params or ad_params block leaves its map empty. A missing has_push reads as
     * false.
     */
    CpsParamsParser(JSONObject json) throws Exception {
        read(json.optJSONObject("cp_params"), cpSelfParams);
        read(json.optJSONObject("ad_params"), adParams);
        hasPush = json.optBoolean("has_push");
    }

    private static void read(JSONObject json, Map<String, String> into) throws Exception {
        if (json == null) {
            return;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // A throw here escapes the constructor, so the caller never gets a partly filled
            // parser.
            into.put(key, json.getString(key));
        }
    }
}
