package com.ss.union.game.sdk.common.http;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.http.client.api.core.NetCallback2;

/**
 * Library callback for a GET whose result is a String. Unlike $1 it also forwards progress events.
 */
class GetRequestAdapter$2
        extends NetCallback {
    final GetRequestAdapter requestAdapter;
    final NetCallback2 callback;

    GetRequestAdapter$2(GetRequestAdapter requestAdapter, NetCallback2 callback) {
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
    public void onNetProgress(NetBuilder builder, float progress, float progress1, float progress2) {
        handleProgress((OkGetBuilder) builder, progress, progress1, progress2);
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

    /**
     * The String response is copied into NetResponse2 as it is, with no check of its content.
     */
    public void handleError(OkGetBuilder builder, NetResponse<String, OkGetBuilder> response) {
        super.onNetError(builder, response);
        if (this.callback != null) {
            this.callback.onNetError(this.requestAdapter.request, this.requestAdapter.clientAdapter.buildResponse(this.requestAdapter.request, response));
        }
    }

    /**
     * Success here means only that the library reported success. No "message" check is done,
     * unlike the JSON dispatch path.
     */
    public void handleSuccess(OkGetBuilder builder, NetResponse<String, OkGetBuilder> response) {
        super.onNetSuccess(builder, response);
        if (this.callback != null) {
            this.callback.onNetSuccess(this.requestAdapter.request, this.requestAdapter.clientAdapter.buildResponse(this.requestAdapter.request, response));
        }
    }

    public void handleProgress(OkGetBuilder builder, float progress, float progress1, float progress2) {
        super.onNetProgress(builder, progress, progress1, progress2);
        if (this.callback != null) {
            this.callback.onNetProgress(this.requestAdapter.request, progress, progress1, progress2);
        }
    }
}
