package com.ss.union.game.sdk.common.http;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import okhttp3.Response;
import com.ss.union.game.sdk.common.http.client.api.core.NetCallback2;

/**
 * Library callback for a GET whose result is the raw okhttp Response. It forwards each event to a
 * NetCallback2 typed on the request adapter.
 */
class GetRequestAdapter$1
        extends NetCallback {
    final GetRequestAdapter requestAdapter;
    final NetCallback2 callback;

    GetRequestAdapter$1(GetRequestAdapter requestAdapter, NetCallback2 callback) {
        this.requestAdapter = requestAdapter;
        this.callback = callback;
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        handleEnd((OkGetBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        handleError((OkGetBuilder) builder, response);
    }

    @Override
    public void onNetStart(NetBuilder builder) {
        handleStart((OkGetBuilder) builder);
    }

    @Override
    public void onNetSuccess(NetBuilder builder, NetResponse response) {
        handleSuccess((OkGetBuilder) builder, response);
    }

    public void handleStart(OkGetBuilder builder) {
        // The library's own handling runs first, then the outer callback is called. A null
        // callback only drops the forwarding.
        super.onNetStart(builder);
        if (this.callback != null) {
            this.callback.onNetStart(this.requestAdapter.request);
        }
    }

    public void handleEnd(OkGetBuilder builder) {
        super.onNetEnd(builder);
        if (this.callback != null) {
            this.callback.onNetEnd(this.requestAdapter.request);
        }
    }

    public void handleError(OkGetBuilder builder, NetResponse<Response, OkGetBuilder> response) {
        super.onNetError(builder, response);
        if (this.callback != null) {
            // buildBodyResponse wraps the Response in a RawResponse for both error and success.
            this.callback.onNetError(this.requestAdapter.request, this.requestAdapter.clientAdapter.buildBodyResponse(this.requestAdapter.request, response));
        }
    }

    public void handleSuccess(OkGetBuilder builder, NetResponse<Response, OkGetBuilder> response) {
        super.onNetSuccess(builder, response);
        if (this.callback != null) {
            this.callback.onNetSuccess(this.requestAdapter.request, this.requestAdapter.clientAdapter.buildBodyResponse(this.requestAdapter.request, response));
        }
    }
}
