package com.ss.union.game.sdk.common.http;

import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.ss.union.game.sdk.common.http.client.api.core.NetCallback2;
import com.ss.union.game.sdk.common.http.client.api.core.NetPostRequest;
import com.ss.union.game.sdk.common.http.client.api.core.ResultCallback;
import com.ss.union.game.sdk.common.http.client.api.model.RawResponse;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adapts NetPostRequest onto a POST builder; request state lives in the builder, and each enqueue
 * mode hands the caller's callback to its NetClientAdapter$5$N wrapper.
 */
class NetClientAdapter$5 extends NetPostRequest {
    final NetClientAdapter client;
    final OkPostBuilder builder;
    final NetPostRequest request = this;

    NetClientAdapter$5(NetClientAdapter client, OkPostBuilder builder) {
        this.client = client;
        this.builder = builder;
    }

    @Override
    public NetPostRequest setUrl(String url) {
        builder.url(url);
        return this;
    }

    @Override
    public NetPostRequest addHeader(String name, String value) {
        builder.header(name, value);
        return this;
    }

    @Override
    public NetPostRequest addParam(String key, String value) {
        builder.param(key, value);
        return this;
    }

    @Override
    public NetPostRequest addFiles(String name, List<File> files) {
        builder.files(name, files);
        return this;
    }

    @Override
    public NetPostRequest setBody(String body) {
        builder.body(body);
        return this;
    }

    @Override
    public NetPostRequest setGzip(boolean gzip) {
        builder.gzip(gzip);
        return this;
    }

    @Override
    public NetPostRequest setRetry(boolean retry) {
        builder.retry(retry);
        return this;
    }

    @Override
    public NetPostRequest setAsync(boolean async) {
        builder.async(async);
        return this;
    }

    @Override
    public Map<String, String> getParams() {
        return builder.params();
    }

    @Override
    public void enqueueResponse(NetCallback2<RawResponse, NetPostRequest> callback) {
        builder.response(new NetClientAdapter$5$1(this, callback));
    }

    @Override
    public void enqueueString(NetCallback2<String, NetPostRequest> callback) {
        builder.string(new NetClientAdapter$5$2(this, callback));
    }

    @Override
    public void enqueueJson(NetCallback2<JSONObject, NetPostRequest> callback) {
        builder.json(new NetClientAdapter$5$3(this, callback));
    }

    @Override
    public void enqueueJsonArray(NetCallback2<JSONArray, NetPostRequest> callback) {
        builder.jsonArray(new NetClientAdapter$5$4(this, callback));
    }

    @Override
    public void enqueue(NetCallback2<JSONObject, NetPostRequest> callback) {
        builder.json(new NetClientAdapter$5$5(this, callback));
    }

    @Override
    public void enqueueData(ResultCallback<JSONObject> callback) {
        enqueue(new NetClientAdapter$5$6(this, callback));
    }
}
