package com.ss.union.game.sdk.common.http;

import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.ss.union.game.sdk.common.http.core.api.request.NetRequestBuilder;
import com.ss.union.game.sdk.common.http.core.api.request.ResultCallback;
import com.ss.union.game.sdk.common.http.core.api.request.NetCallback2;
import com.ss.union.game.sdk.common.http.core.api.response.RawResponse;
import com.ss.union.game.sdk.common.http.core.api.response.NetResponse2;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>网络请求接口{@link OkHeadBuilder}适配{@link NetRequestBuilder}家族的实现</p>
 */
class HeadRequestAdapter extends NetRequestBuilder {

    /**
     * Owner of the response-building and JSON-dispatch helpers, so every callback reports results
     * in this layer's types.
     */
    final NetClientAdapter adapter;
    /**
     * Holds all request state; every setter writes through and every getter reads back, so this
     * class keeps no copy of its own.
     */
    final OkHeadBuilder builder;
    /**
     * Handed to callbacks and responses as the task, so listeners see this adapter rather than the
     * wrapped builder.
     */
    NetRequestBuilder self = this;

    HeadRequestAdapter(NetClientAdapter adapter, OkHeadBuilder builder) {
        this.adapter = adapter;
        this.builder = builder;
    }

    @Override
    public NetRequestBuilder setUrl(String url) {
        builder.url(url);
        return this;
    }

    @Override
    public String getUrl() {
        return builder.url();
    }

    @Override
    public NetRequestBuilder setTag(Object tag) {
        builder.tag(tag);
        return this;
    }

    @Override
    public Object getTag() {
        return builder.tag();
    }

    @Override
    public NetRequestBuilder addHeader(String key, String value) {
        builder.header(key, value);
        return this;
    }

    @Override
    public Map<String, String> getHeaders() {
        return builder.headers();
    }

    @Override
    public NetRequestBuilder addUrlParam(String key, String value) {
        builder.urlParam(key, value);
        return this;
    }

    @Override
    public Map<String, String> getUrlParams() {
        return builder.urlParam();
    }

    @Override
    public NetRequestBuilder setReadTimeoutSecond(int second) {
        builder.timeoutReadSecond(second);
        return this;
    }

    @Override
    public NetRequestBuilder setWriteTimeoutSecond(int second) {
        builder.timeoutWriteSecond(second);
        return this;
    }

    @Override
    public NetRequestBuilder setConnTimeoutSecond(int second) {
        builder.timeoutConnSecond(second);
        return this;
    }

    @Override
    public NetRequestBuilder setEnableCommonHeader(boolean enabled) {
        builder.enableCommonHeader(enabled);
        return this;
    }

    @Override
    public boolean isEnableCommonHeader() {
        return builder.enableCommonHeader();
    }

    @Override
    public NetRequestBuilder setEnableCommonParam(boolean enabled) {
        builder.enableCommonParam(enabled);
        return this;
    }

    @Override
    public boolean isEnableCommonParam() {
        return builder.enableCommonParam();
    }

    @Override
    public NetRequestBuilder setAllowResponseNull(boolean allow) {
        builder.allowResponseNull(allow);
        return this;
    }

    @Override
    public void enqueueResponse(NetCallback2<RawResponse, NetRequestBuilder> callback) {
        // Each wrapper converts the wrapped builder's callback types back into NetCallback2 calls
        // that carry self.
        builder.response(new HeadResponseCallback(this, callback));
    }

    @Override
    public void enqueueString(NetCallback2<String, NetRequestBuilder> callback) {
        builder.string(new HeadStringCallback(this, callback));
    }

    @Override
    public void enqueueJson(NetCallback2<JSONObject, NetRequestBuilder> callback) {
        builder.json(new HeadJsonCallback(this, callback));
    }

    @Override
    public void enqueueJsonArray(NetCallback2<JSONArray, NetRequestBuilder> callback) {
        builder.jsonArray(new HeadJsonArrayCallback(this, callback));
    }

    @Override
    public void enqueueJsonResult(NetCallback2<JSONObject, NetRequestBuilder> callback) {
        // Same JSON request as enqueueJson, but the wrapper routes success and error through the
        // adapter's dispatch helpers instead of forwarding the body as is.
        builder.json(new HeadJsonErrorCallback(this, callback));
    }

    @Override
    public void enqueueResult(ResultCallback callback) {
        // Layered on enqueueJsonResult, so the ResultCallback only fires after that dispatch step
        // has run.
        enqueueJsonResult(new HeadResultCallback(this, callback));
    }

    @Override
    public NetResponse2<RawResponse, NetRequestBuilder> executeResponse() {
        // Runs synchronously on the calling thread; the adapter wraps the raw result with self as
        // the task.
        return adapter.buildResponse(self, builder.response());
    }

    @Override
    public NetResponse2<String, NetRequestBuilder> executeString() {
        // Also synchronous; the adapter re-wraps the body result so the caller gets this layer's
        // response type.
        return adapter.buildBodyResponse(self, builder.string());
    }

    @Override
    public NetResponse2<JSONObject, NetRequestBuilder> executeJson() {
        return adapter.buildBodyResponse(self, builder.json());
    }

    @Override
    public NetResponse2<JSONArray, NetRequestBuilder> executeJsonArray() {
        return adapter.buildBodyResponse(self, builder.jsonArray());
    }
}
