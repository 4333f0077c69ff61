package com.ss.union.game.sdk.common.http;

import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.ss.union.game.sdk.common.http.client.api.core.NetCallback2;
import com.ss.union.game.sdk.common.http.client.api.core.NetRequest;
import com.ss.union.game.sdk.common.http.client.api.core.ResultCallback;
import com.ss.union.game.sdk.common.http.client.api.model.NetResponse2;
import com.ss.union.game.sdk.common.http.client.api.model.RawResponse;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adapts the SDK's NetRequest interface onto a GET builder; every setter writes straight into the
 * builder, so state lives there and not in this object.
 */
class GetRequestAdapter extends NetRequest {
    final NetClientAdapter clientAdapter;
    final OkGetBuilder builder;
    /**
     * Handed to every callback and wrapper as the request identity, so listeners see this adapter
     * rather than the underlying builder.
     */
    final NetRequest request = this;

    GetRequestAdapter(final NetClientAdapter adapter, final OkGetBuilder builder) {
        this.clientAdapter = adapter;
        this.builder = builder;
    }

    /**
     * Setters return this so calls can be chained; none of them copies or checks its argument
     * here.
     */
    @Override // com.ss.union.game.sdk.common.http.net.api.request.NetTask
    public NetRequest setUrl(String url) {
        this.builder.url(url);
        return this;
    }

    @Override
    public String getUrl() {
        return this.builder.url();
    }

    @Override // com.ss.union.game.sdk.common.http.net.api.request.NetTask
    public NetRequest setTag(Object obj) {
        this.builder.tag(obj);
        return this;
    }

    @Override
    public Object getTag() {
        return this.builder.tag();
    }

    @Override // com.ss.union.game.sdk.common.http.net.api.request.NetTask
    public NetRequest addHeader(String name, String value) {
        this.builder.header(name, value);
        return this;
    }

    @Override
    public Map<String, String> getHeaders() {
        return this.builder.headers();
    }

    @Override // com.ss.union.game.sdk.common.http.net.api.request.NetTask
    public NetRequest addQueryParam(String key, String value) {
        this.builder.urlParam(key, value);
        return this;
    }

    @Override
    public Map<String, String> getUrlParams() {
        return this.builder.urlParam();
    }

    @Override // com.ss.union.game.sdk.common.http.net.api.request.NetTask
    public NetRequest setReadTimeout(int seconds) {
        this.builder.timeoutReadSecond(seconds);
        return this;
    }

    @Override // com.ss.union.game.sdk.common.http.net.api.request.NetTask
    public NetRequest setWriteTimeout(int seconds) {
        this.builder.timeoutWriteSecond(seconds);
        return this;
    }

    @Override // com.ss.union.game.sdk.common.http.net.api.request.NetTask
    public NetRequest setConnectTimeout(int seconds) {
        this.builder.timeoutConnSecond(seconds);
        return this;
    }

    @Override // com.ss.union.game.sdk.common.http.net.api.request.NetTask
    public NetRequest setCommonHeaderEnabled(boolean enable) {
        this.builder.enableCommonHeader(enable);
        return this;
    }

    @Override
    public boolean isCommonHeaderEnabled() {
        return this.builder.enableCommonHeader();
    }

    @Override // com.ss.union.game.sdk.common.http.net.api.request.NetTask
    public NetRequest setCommonParamEnabled(boolean enable) {
        this.builder.enableCommonParam(enable);
        return this;
    }

    @Override
    public boolean isCommonParamEnabled() {
        return this.builder.enableCommonParam();
    }

    /**
     * Passed straight to the builder; what a null body does to the success and error paths is
     * decided there.
     */
    @Override // com.ss.union.game.sdk.common.http.net.api.request.NetTask
    public NetRequest setNullResponseAllowed(boolean allowed) {
        this.builder.allowResponseNull(allowed);
        return this;
    }

    /**
     * Raw variant: the network response is wrapped unparsed by buildBodyResponse, while the typed
     * variants below go through buildResponse.
     */
    @Override
    public void enqueueResponse(final NetCallback2<RawResponse, NetRequest> callback2) {
        this.builder.response(new GetRequestAdapter$1(this, callback2));
    }

    /**
     * Identical start/end/success/error forwarding, with the body parsed as a String by the
     * builder.
     */
    @Override
    public void enqueueString(final NetCallback2<String, NetRequest> callback2) {
        this.builder.string(new GetRequestAdapter$2(this, callback2));
    }

    /**
     * Body parsed as a JSONObject by the builder; a success here means the transport and parsing
     * succeeded, with no business-level result check.
     */
    @Override
    public void enqueueJson(final NetCallback2<JSONObject, NetRequest> callback2) {
        this.builder.json(new GetRequestAdapter$3(this, callback2));
    }

    /**
     * Same forwarding for a top-level JSON array body.
     */
    @Override
    public void enqueueJsonArray(final NetCallback2<JSONArray, NetRequest> callback2) {
        this.builder.jsonArray(new GetRequestAdapter$4(this, callback2));
    }

    /**
     * Unlike enqueueJson, success and error go to the client's dispatch methods, which receive the
     * raw response and the possibly null callback and make the final success/error decision
     * themselves.
     */
    @Override
    public void enqueue(final NetCallback2<JSONObject, NetRequest> callback2) {
        this.builder.json(new GetRequestAdapter$5(this, callback2));
    }

    /**
     * Narrows a JSON result down to its "data" object and reduces errors to a code and a message
     * for ResultCallback.
     */
    @Override
    public void enqueueData(final ResultCallback callback) {
        enqueue(new GetRequestAdapter$6(this, callback));
    }

    /**
     * The synchronous variants block the calling thread until the builder returns, and wrap the
     * result the same way as their async forms.
     */
    @Override
    public NetResponse2<RawResponse, NetRequest> executeResponse() {
        return this.clientAdapter.buildBodyResponse(this.request, this.builder.response());
    }

    @Override
    public NetResponse2<String, NetRequest> executeString() {
        return this.clientAdapter.buildResponse(this.request, this.builder.string());
    }

    @Override
    public NetResponse2<JSONObject, NetRequest> executeJson() {
        return this.clientAdapter.buildResponse(this.request, this.builder.json());
    }

    @Override
    public NetResponse2<JSONArray, NetRequest> executeJsonArray() {
        return this.clientAdapter.buildResponse(this.request, this.builder.jsonArray());
    }
}
