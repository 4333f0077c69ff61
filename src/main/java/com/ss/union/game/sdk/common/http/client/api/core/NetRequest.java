/*
 * Contract for a request builder without a body. Setters return NetRequest so calls can chain, and
 * getters read back url, tag, headers and query params. The request then runs either
 * asynchronously through an enqueue method or synchronously through an execute method. Both groups
 * come in the same four body types: raw response, string, JSON object and JSON array.
 */
package com.ss.union.game.sdk.common.http.client.api.core;

import com.ss.union.game.sdk.common.http.client.api.model.NetResponse2;
import com.ss.union.game.sdk.common.http.client.api.model.RawResponse;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A request without a body (GET, HEAD, TRACE). enqueue applies the server's envelope ("message"
 * must be "success"), enqueueJson only parses, enqueueData hands over "data" alone.
 */
public abstract class NetRequest extends NetTask {
    public abstract NetRequest setUrl(String url);

    public abstract String getUrl();

    /**
     * The tag is any Object and can be read back with getTag.
     */
    public abstract NetRequest setTag(Object tag);

    public abstract Object getTag();

    public abstract NetRequest addHeader(String name, String value);

    public abstract Map<String, String> getHeaders();

    public abstract NetRequest addQueryParam(String key, String value);

    public abstract Map<String, String> getUrlParams();

    /**
     * All three timeouts are given in whole seconds.
     */
    public abstract NetRequest setReadTimeout(int seconds);

    public abstract NetRequest setWriteTimeout(int seconds);

    public abstract NetRequest setConnectTimeout(int seconds);

    /**
     * Each of these switches has a getter so its current value can be read back.
     */
    public abstract NetRequest setCommonHeaderEnabled(boolean enable);

    public abstract boolean isCommonHeaderEnabled();

    public abstract NetRequest setCommonParamEnabled(boolean enable);

    public abstract boolean isCommonParamEnabled();

    public abstract NetRequest setNullResponseAllowed(boolean allowed);

    public abstract void enqueueResponse(NetCallback2<RawResponse, NetRequest> callback);

    public abstract void enqueueString(NetCallback2<String, NetRequest> callback);

    public abstract void enqueueJson(NetCallback2<JSONObject, NetRequest> callback);

    public abstract void enqueueJsonArray(NetCallback2<JSONArray, NetRequest> callback);

    public abstract void enqueue(NetCallback2<JSONObject, NetRequest> callback);

    /**
     * This is the only enqueue that takes a ResultCallback, which has no start, end or progress
     * events.
     */
    public abstract void enqueueData(ResultCallback<JSONObject> callback);

    /**
     * The execute methods return the NetResponse2 directly, so the caller waits for it. enqueue
     * and enqueueData have no execute counterpart.
     */
    public abstract NetResponse2<RawResponse, NetRequest> executeResponse();

    public abstract NetResponse2<String, NetRequest> executeString();

    public abstract NetResponse2<JSONObject, NetRequest> executeJson();

    public abstract NetResponse2<JSONArray, NetRequest> executeJsonArray();
}
