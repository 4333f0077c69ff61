/*
 * Supplies the JSON rule set that BehaviourCheckError looks errors up in. It reads the rules first
 * from the key-value store obtained through SpHelper, and falls back to a bundled asset file. A
 * remote fetch, limited to one per calendar day, writes fresh rules into that store, so they only
 * take effect on a later getConfig call. getConfig starts that fetch only when no usable cached
 * copy exists.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.common;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.utils.AppContext;
import com.ss.union.game.sdk.common.utils.AssetUtils;
import com.ss.union.game.sdk.common.utils.DateUtils;
import com.ss.union.game.sdk.common.utils.SpHelper;
import com.ss.union.game.sdk.common.http.NetClient2;
import com.ss.union.game.sdk.common.http.client.api.core.NetCallback2;
import com.ss.union.game.sdk.common.http.client.api.core.NetRequest;
import com.ss.union.game.sdk.common.http.client.api.model.NetResponse2;

import org.json.JSONException;
import org.json.JSONObject;

public class BehaviourCheckConfig {
    private static final String REGULAR_URL = "https://api.gamesdk.example/client/tools/behavior/detectionRegular";

    private static final String SP_NAME = "SP_NAME_BEHAVIOUR_CHECK";
    private static final String SP_KEY_REGULAR = "SP_KEY_BEHAVIOUR_CHECK_REGULAR";
    private static final String SP_KEY_LAST_FETCH = "SP_KEY_LAST_FETCH_TIME";


    /*
     * 1.获取本地缓存配置
     * 2.若没有缓存，使用assets中的检测文件
     * 3.线上获取，每日1次
     */
    public static JSONObject getConfig() {
        JSONObject jo = loadCachedConfig();
        // A cached copy that is absent, empty or not valid JSON gives null here. Only then is the
        // asset read and a fetch started, and the fetched result is not used by this call.
        if (jo == null) {
            jo = loadAssetConfig();
            fetchRemoteConfig();
        }
        return jo;
    }

    private static void saveCachedConfig(String json) {
        SpHelper.getInstance(SP_NAME)
                .putString(SP_KEY_REGULAR, json);
    }

    private static JSONObject loadCachedConfig() {
        String json = SpHelper.getInstance(SP_NAME)
                .getString(SP_KEY_REGULAR, null);
        // isEmpty covers both a missing key, which returns the null default, and an empty stored
        // string.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        JSONObject jo = null;
        try {
            jo = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    private static JSONObject loadAssetConfig() {
        JSONObject jo = null;
        try {
            String json = AssetUtils.readAsset(AppContext.getContext(), "LGBDError.json");
            jo = new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }

    public static void fetchRemoteConfig() {
        long lastFetchTime = SpHelper.getInstance(SP_NAME)
                .getLong(SP_KEY_LAST_FETCH, 0L);
        long now = System.currentTimeMillis();
        // Timestamps are compared by day: a fetch at 23:00 blocks another one an hour later but
        // not after midnight. The stored default of 0 lets the first fetch through.
        if (DateUtils.isSameDay(lastFetchTime, now)) {
            return;
        }
        // The timestamp is stored before the request is sent, so a request that fails or never
        // answers still uses up today's fetch.
        SpHelper.getInstance(SP_NAME)
                .putLong(SP_KEY_LAST_FETCH,
                        now);

        NetClient2.get(REGULAR_URL)
                .enqueue(new NetCallback2<JSONObject, NetRequest>() {
                    @Override
                    public void onNetSuccess(NetRequest request, NetResponse2<JSONObject, NetRequest> response) {
                        super.onNetSuccess(request, response);
                        // Only the "data" object of the body is cached; a response without it
                        // leaves the previous cache untouched.
                        JSONObject data = response.body.optJSONObject("data");
                        if (data != null) {
                            saveCachedConfig(data.toString());
                        }
                    }
                });

    }
}
