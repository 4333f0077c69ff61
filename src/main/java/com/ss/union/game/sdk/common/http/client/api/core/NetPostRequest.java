/*
 * Contract for a POST builder. Chained setters configure url, headers, form fields, files, body
 * and flags, then one of six enqueue methods starts the request, and each method differs in the
 * body type its callback receives. Unlike NetRequest it declares no execute methods, so a POST
 * completes only through a callback.
 */
package com.ss.union.game.sdk.common.http.client.api.core;

import com.ss.union.game.sdk.common.http.client.api.model.RawResponse;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A POST: form fields, files (multipart) or a raw body. The enqueue modes are those of NetRequest.
 */
public abstract class NetPostRequest extends NetTask {
    public abstract NetPostRequest setUrl(String url);

    public abstract NetPostRequest addHeader(String name, String value);

    public abstract NetPostRequest addParam(String key, String value);

    /**
     * Takes a whole list of files under one field name.
     */
    public abstract NetPostRequest addFiles(String name, List<File> files);

    public abstract NetPostRequest setBody(String body);

    public abstract NetPostRequest setGzip(boolean gzip);

    public abstract NetPostRequest setRetry(boolean retry);

    public abstract NetPostRequest setAsync(boolean async);

    /** The live form fields. */
    public abstract Map<String, String> getParams();

    /**
     * Callbacks are typed on NetPostRequest, so the task they receive is this request type.
     */
    public abstract void enqueueResponse(NetCallback2<RawResponse, NetPostRequest> callback);

    public abstract void enqueueString(NetCallback2<String, NetPostRequest> callback);

    public abstract void enqueueJson(NetCallback2<JSONObject, NetPostRequest> callback);

    public abstract void enqueueJsonArray(NetCallback2<JSONArray, NetPostRequest> callback);

    public abstract void enqueue(NetCallback2<JSONObject, NetPostRequest> callback);

    /**
     * A ResultCallback has only onSuccess and onError, so this mode reports no start, end or
     * progress.
     */
    public abstract void enqueueData(ResultCallback<JSONObject> callback);
}
