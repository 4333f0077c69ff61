/*
 * Abstract client contract. It has a factory per HTTP method that returns the request builders
 * declared alongside, cancellation of every request or of those under one tag, and common headers
 * and params added one key at a time and read back as maps.
 */
package com.ss.union.game.sdk.common.http.client.api.core;

import android.content.Context;

import java.util.Map;

/**
 * The http client behind NetClient2: request factories and the common headers and params that
 * every request carries.
 */
public abstract class NetClientBase {
    public abstract void init(Context context, String ttNet);

    public abstract NetRequest get(String url);

    public abstract NetPostRequest post(String url);

    /**
     * head and trace return NetRequest, the same type as get; only post and download have builder
     * types of their own.
     */
    public abstract NetRequest head(String url);

    public abstract NetRequest trace(String url);

    public abstract DownloadRequest download(String url);

    public abstract void cancelAll();

    public abstract void cancel(String tag);

    public abstract void addCommonHeader(String key, String value);

    public abstract Map<String, String> getCommonHeaders();

    public abstract void addCommonParam(String key, String value);

    public abstract Map<String, String> getCommonParams();
}
