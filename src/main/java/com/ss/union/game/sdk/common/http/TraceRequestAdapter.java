/*
 * Presents an OkTraceBuilder as a NetRequest. Configuration calls are thin pass-throughs that
 * store nothing locally and return this, so chained calls all land on one builder. Enqueue calls
 * pick the builder method for the body type and hand it one of the Trace callback classes. Each of
 * those holds this adapter, so events report self as the task and responses are rebuilt through
 * the shared NetClientAdapter. The execute methods skip callbacks and rebuild the builder's
 * returned response in the same way.
 */
package com.ss.union.game.sdk.common.http;

import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.ss.union.game.sdk.common.http.client.api.core.NetRequest;
import com.ss.union.game.sdk.common.http.client.api.core.ResultCallback;
import com.ss.union.game.sdk.common.http.client.api.core.NetCallback2;
import com.ss.union.game.sdk.common.http.client.api.model.RawResponse;
import com.ss.union.game.sdk.common.http.client.api.model.NetResponse2;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>网络请求接口{@link OkTraceBuilder}适配{@link NetRequest}家族的实现</p>
 */
class TraceRequestAdapter extends NetRequest {

    /**
     * Shared with every callback this adapter creates; they reach it through parent.adapter to
     * convert or dispatch responses.
     */
    final NetClientAdapter adapter;
    /**
     * Sole holder of URL, tag, headers, query parameters, timeouts and flags; each getter reads
     * its value back from here.
     */
    final OkTraceBuilder builder;
    /**
     * Passed as the task in callbacks and responses, so listeners receive this NetRequest
     * and not the wrapped builder.
     */
    NetRequest self = this;

    TraceRequestAdapter(NetClientAdapter adapter, OkTraceBuilder builder) {
        this.adapter = adapter;
        this.builder = builder;
    }

    @Override
    public NetRequest setUrl(String url) {
        builder.url(url);
        return this;
    }

    @Override
    public String getUrl() {
        return builder.url();
    }

    @Override
    public NetRequest setTag(Object tag) {
        builder.tag(tag);
        return this;
    }

    @Override
    public Object getTag() {
        return builder.tag();
    }

    /**
     * Headers and query parameters are added one key at a time; whether a repeated key replaces
     * the earlier value is up to the builder.
     */
    @Override
    public NetRequest addHeader(String key, String value) {
        builder.header(key, value);
        return this;
    }

    @Override
    public Map<String, String> getHeaders() {
        return builder.headers();
    }

    @Override
    public NetRequest addQueryParam(String key, String value) {
        builder.urlParam(key, value);
        return this;
    }

    @Override
    public Map<String, String> getUrlParams() {
        return builder.urlParam();
    }

    /**
     * All three timeouts take seconds and are forwarded without validation.
     */
    @Override
    public NetRequest setReadTimeout(int second) {
        builder.timeoutReadSecond(second);
        return this;
    }

    @Override
    public NetRequest setWriteTimeout(int second) {
        builder.timeoutWriteSecond(second);
        return this;
    }

    @Override
    public NetRequest setConnectTimeout(int second) {
        builder.timeoutConnSecond(second);
        return this;
    }

    @Override
    public NetRequest setCommonHeaderEnabled(boolean enabled) {
        builder.enableCommonHeader(enabled);
        return this;
    }

    @Override
    public boolean isCommonHeaderEnabled() {
        return builder.enableCommonHeader();
    }

    @Override
    public NetRequest setCommonParamEnabled(boolean enabled) {
        builder.enableCommonParam(enabled);
        return this;
    }

    @Override
    public boolean isCommonParamEnabled() {
        return builder.enableCommonParam();
    }

    /**
     * Sets the builder's null-response flag; nothing in this class reads it back.
     */
    @Override
    public NetRequest setNullResponseAllowed(boolean allow) {
        builder.allowResponseNull(allow);
        return this;
    }

    @Override
    public void enqueueResponse(NetCallback2<RawResponse, NetRequest> callback) {
        // Each enqueue wraps the caller's callback in a class that translates the wrapped
        // builder's events into NetRequest terms.
        builder.response(new TraceResponseCallback(this, callback));
    }

    @Override
    public void enqueueString(NetCallback2<String, NetRequest> callback) {
        builder.string(new TraceStringCallback(this, callback));
    }

    @Override
    public void enqueueJson(NetCallback2<JSONObject, NetRequest> callback) {
        builder.json(new TraceJsonCallback(this, callback));
    }

    @Override
    public void enqueueJsonArray(NetCallback2<JSONArray, NetRequest> callback) {
        builder.jsonArray(new TraceJsonArrayCallback(this, callback));
    }

    /**
     * Same builder.json call as enqueueJson. Here TraceJsonErrorCallback routes both outcomes
     * through the client adapter's dispatch helpers instead of forwarding them directly.
     */
    @Override
    public void enqueue(NetCallback2<JSONObject, NetRequest> callback) {
        builder.json(new TraceJsonErrorCallback(this, callback));
    }

    @Override
    public void enqueueData(ResultCallback callback) {
        // Built on enqueue, so the ResultCallback sees only what that dispatch forwards.
        enqueue(new TraceResultCallback(this, callback));
    }

    /**
     * The result comes straight from the builder's no-argument call rather than via a callback,
     * then is rebuilt with self as the task.
     */
    @Override
    public NetResponse2<RawResponse, NetRequest> executeResponse() {
        return adapter.buildBodyResponse(self, builder.response());
    }

    @Override
    public NetResponse2<String, NetRequest> executeString() {
        return adapter.buildResponse(self, builder.string());
    }

    @Override
    public NetResponse2<JSONObject, NetRequest> executeJson() {
        return adapter.buildResponse(self, builder.json());
    }

    @Override
    public NetResponse2<JSONArray, NetRequest> executeJsonArray() {
        return adapter.buildResponse(self, builder.jsonArray());
    }
}
