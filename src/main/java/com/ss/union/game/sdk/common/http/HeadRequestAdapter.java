/*
 * Adapts the wrapped OkHeadBuilder to the NetRequest API. Every setter writes straight into the
 * builder and returns this for chaining, and every getter reads back from it, so the builder is
 * the only store of request state. The enqueue methods give the builder a callback object built
 * from this adapter and the caller's listener. The execute methods instead pass the builder's
 * returned response through the NetClientAdapter, so callers get a NetResponse2 keyed on this
 * request. enqueueData sits on top of enqueue and so follows the same JSON dispatch path.
 */
package com.ss.union.game.sdk.common.http;

import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.ss.union.game.sdk.common.http.client.api.core.NetRequest;
import com.ss.union.game.sdk.common.http.client.api.core.ResultCallback;
import com.ss.union.game.sdk.common.http.client.api.core.NetCallback2;
import com.ss.union.game.sdk.common.http.client.api.model.RawResponse;
import com.ss.union.game.sdk.common.http.client.api.model.NetResponse2;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>网络请求接口{@link OkHeadBuilder}适配{@link NetRequest}家族的实现</p>
 */
class HeadRequestAdapter extends NetRequest {

    /**
     * Client adapter used to rebuild the builder's responses into NetResponse2 values for the
     * execute methods.
     */
    final NetClientAdapter adapter;
    final OkHeadBuilder builder;
    /**
     * Request identity put into every rebuilt response; it starts as this adapter, so results name
     * the NetRequest rather than the builder.
     */
    NetRequest self = this;

    HeadRequestAdapter(NetClientAdapter adapter, OkHeadBuilder builder) {
        this.adapter = adapter;
        this.builder = builder;
    }

    /**
     * Setters write through to the builder and keep no local copy, so a value set here is what
     * getUrl and the later enqueue or execute calls see.
     */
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
     * Timeouts go to the builder in seconds; no range check is done here, so zero or negative
     * values are passed on unchanged.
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
     * Only forwards the flag to the builder; nothing in this class reads it back.
     */
    @Override
    public NetRequest setNullResponseAllowed(boolean allow) {
        builder.allowResponseNull(allow);
        return this;
    }

    /**
     * Each enqueue variant picks the builder call for its body type (raw response, string, JSON
     * object or JSON array) and wraps the caller's callback with this adapter as its parent.
     */
    @Override
    public void enqueueResponse(NetCallback2<RawResponse, NetRequest> callback) {
        builder.response(new HeadResponseCallback(this, callback));
    }

    @Override
    public void enqueueString(NetCallback2<String, NetRequest> callback) {
        builder.string(new HeadStringCallback(this, callback));
    }

    @Override
    public void enqueueJson(NetCallback2<JSONObject, NetRequest> callback) {
        builder.json(new HeadJsonCallback(this, callback));
    }

    @Override
    public void enqueueJsonArray(NetCallback2<JSONArray, NetRequest> callback) {
        builder.jsonArray(new HeadJsonArrayCallback(this, callback));
    }

    /**
     * enqueue and enqueueJson make the same builder.json call and differ only in the class that
     * wraps the listener.
     */
    @Override
    public void enqueue(NetCallback2<JSONObject, NetRequest> callback) {
        builder.json(new HeadJsonErrorCallback(this, callback));
    }

    @Override
    public void enqueueData(ResultCallback callback) {
        // Layered on enqueue, so the ResultCallback only fires after that dispatch step
        // has run.
        enqueue(new HeadResultCallback(this, callback));
    }

    /**
     * The execute variants take the builder's result directly rather than through a callback. Raw
     * responses go through buildBodyResponse and typed bodies through buildResponse, both tagged
     * with self.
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
