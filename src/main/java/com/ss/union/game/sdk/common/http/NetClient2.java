/*
 * Static facade over one shared client: every method forwards to impl, so requests, params and
 * headers all act on the same instance. get and post return builders that the caller configures
 * and enqueues.
 */
package com.ss.union.game.sdk.common.http;

import android.content.Context;

import com.ss.union.game.sdk.common.http.client.api.core.NetClientBase;
import com.ss.union.game.sdk.common.http.client.api.core.NetPostRequest;
import com.ss.union.game.sdk.common.http.client.api.core.NetRequest;

import java.util.Map;

/**
 * The SDK's http entry point. Common params and headers added here go with every later request.
 */
public class NetClient2 {
    /**
     * Created when the class loads, as a NetClientAdapter. It is the one instance every static
     * method uses.
     */
    static final NetClientBase impl = new NetClientAdapter();

    public static void init(Context context, String ttNet) {
        impl.init(context, ttNet);
    }

    public static NetRequest get(String url) {
        return impl.get(url);
    }

    public static NetPostRequest post(String url) {
        return impl.post(url);
    }

    public static void addCommonParam(String key, String value) {
        impl.addCommonParam(key, value);
    }

    public static Map<String, String> getCommonParams() {
        // Returns whatever map impl returns; this class makes no copy of its own.
        return impl.getCommonParams();
    }

    /**
     * Named setHeader but calls addCommonHeader, so it adds to the common header set.
     */
    public static void setHeader(String key, String value) {
        impl.addCommonHeader(key, value);
    }
}
