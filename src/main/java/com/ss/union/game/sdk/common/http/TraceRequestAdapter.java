package com.ss.union.game.sdk.common.http;

import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.ss.union.game.sdk.common.http.core.api.request.TraceRequestBuilder;
import com.ss.union.game.sdk.common.http.core.api.request.ResultCallback;
import com.ss.union.game.sdk.common.http.core.api.request.NetCallback2;
import com.ss.union.game.sdk.common.http.core.api.response.RawResponse;
import com.ss.union.game.sdk.common.http.core.api.response.NetResponse2;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>网络请求接口{@link OkTraceBuilder}适配{@link TraceRequestBuilder}家族的实现</p>
 */
class TraceRequestAdapter extends TraceRequestBuilder {

    /**
     * Builds the NetResponse2 objects and dispatches JSON results for every callback created here.
     */
    final NetClientAdapter adapter;
    /**
     * Single source of request state: setters delegate here and getters read from here, so there
     * is no second copy to keep in sync.
     */
    final OkTraceBuilder builder;
    /**
     * Passed as the task in callbacks and responses, so listeners receive this TraceRequestBuilder
     * and not the wrapped builder.
     */
    TraceRequestBuilder self = this;

    TraceRequestAdapter(NetClientAdapter adapter, OkTraceBuilder builder) {
        this.adapter = adapter;
        this.builder = builder;
    }

    @Override
    public TraceRequestBuilder setUrl(String url) {
        builder.url(url);
        return this;
    }

    @Override
    public String getUrl() {
        return builder.url();
    }

    @Override
    public TraceRequestBuilder setTag(Object tag) {
        builder.tag(tag);
        return this;
    }

    @Override
    public Object getTag() {
        return builder.tag();
    }

    @Override
    public TraceRequestBuilder addHeader(String key, String value) {
        builder.header(key, value);
        return this;
    }

    @Override
    public Map<String, String> getHeaders() {
        return builder.headers();
    }

    @Override
    public TraceRequestBuilder addUrlParam(String key, String value) {
        builder.urlParam(key, value);
        return this;
    }

    @Override
    public Map<String, String> getUrlParams() {
        return builder.urlParam();
    }

    @Override
    public TraceRequestBuilder setReadTimeoutSecond(int second) {
        builder.timeoutReadSecond(second);
        return this;
    }

    @Override
    public TraceRequestBuilder setWriteTimeoutSecond(int second) {
        builder.timeoutWriteSecond(second);
        return this;
    }

    @Override
    public TraceRequestBuilder setConnTimeoutSecond(int second) {
        builder.timeoutConnSecond(second);
        return this;
    }

    @Override
    public TraceRequestBuilder setEnableCommonHeader(boolean enabled) {
        builder.enableCommonHeader(enabled);
        return this;
    }

    @Override
    public boolean isEnableCommonHeader() {
        return builder.enableCommonHeader();
    }

    @Override
    public TraceRequestBuilder setEnableCommonParam(boolean enabled) {
        builder.enableCommonParam(enabled);
        return this;
    }

    @Override
    public boolean isEnableCommonParam() {
        return builder.enableCommonParam();
    }

    @Override
    public TraceRequestBuilder setAllowResponseNull(boolean allow) {
        builder.allowResponseNull(allow);
        return this;
    }

    @Override
    public void enqueueResponse(NetCallback2<RawResponse, TraceRequestBuilder> callback) {
        // Each enqueue wraps the caller's callback in a class that translates the wrapped
        // builder's events into TraceRequestBuilder terms.
        builder.response(new TraceResponseCallback(this, callback));
    }

    @Override
    public void enqueueString(NetCallback2<String, TraceRequestBuilder> callback) {
        builder.string(new TraceStringCallback(this, callback));
    }

    @Override
    public void enqueueJson(NetCallback2<JSONObject, TraceRequestBuilder> callback) {
        builder.json(new TraceJsonCallback(this, callback));
    }

    @Override
    public void enqueueJsonArray(NetCallback2<JSONArray, TraceRequestBuilder> callback) {
        builder.jsonArray(new TraceJsonArrayCallback(this, callback));
    }

    @Override
    public void enqueueJsonResult(NetCallback2<JSONObject, TraceRequestBuilder> callback) {
        // Same request as enqueueJson; only the wrapper differs, sending success and error through
        // the adapter's dispatch helpers.
        builder.json(new TraceJsonErrorCallback(this, callback));
    }

    @Override
    public void enqueueResult(ResultCallback callback) {
        // Built on enqueueJsonResult, so the ResultCallback sees only what that dispatch forwards.
        enqueueJsonResult(new TraceResultCallback(this, callback));
    }

    @Override
    public NetResponse2<RawResponse, TraceRequestBuilder> executeResponse() {
        // Synchronous and blocking on the caller's thread; the result is wrapped with self as the
        // task.
        return adapter.buildResponse(self, builder.response());
    }

    @Override
    public NetResponse2<String, TraceRequestBuilder> executeString() {
        // Blocking variant whose body result is rebuilt by the adapter against self.
        return adapter.buildBodyResponse(self, builder.string());
    }

    @Override
    public NetResponse2<JSONObject, TraceRequestBuilder> executeJson() {
        return adapter.buildBodyResponse(self, builder.json());
    }

    @Override
    public NetResponse2<JSONArray, TraceRequestBuilder> executeJsonArray() {
        return adapter.buildBodyResponse(self, builder.jsonArray());
    }
}
