/*
 * Relays start, end and progress to the listener the same way as the other Trace callbacks, with a
 * null check each time. Error and success take a different route through the client adapter.
 */
package com.ss.union.game.sdk.common.http;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.ss.union.game.sdk.common.http.client.api.core.NetCallback2;

import org.json.JSONObject;

/**
 * JSON callback whose outcome is decided by the adapter's dispatch helpers rather than forwarded
 * directly; it backs enqueue.
 */
class TraceJsonErrorCallback extends NetCallback<JSONObject, OkTraceBuilder> {

    final TraceRequestAdapter parent;
    /**
     * Nullable. Here only the lifecycle and progress events check it; the outcome handlers pass it
     * on as is.
     */
    final NetCallback2 callback;

    TraceJsonErrorCallback(TraceRequestAdapter parent, NetCallback2 callback) {
        this.parent = parent;
        this.callback = callback;
    }

    @Override
    public void onNetStart(OkTraceBuilder builder) {
        super.onNetStart(builder);
        if (callback != null) callback.onNetStart(parent.self);
    }

    @Override
    public void onNetEnd(OkTraceBuilder builder) {
        super.onNetEnd(builder);
        if (callback != null) callback.onNetEnd(parent.self);
    }

    /**
     * No null check here: the listener, possibly null, goes to dispatchJsonError together with the
     * builder's unconverted response, so any null handling is up to that helper.
     */
    @Override
    public void onNetError(OkTraceBuilder builder, NetResponse<JSONObject, OkTraceBuilder> response) {
        super.onNetError(builder, response);
        parent.adapter.dispatchJsonError(parent.self, response, callback);
    }

    /**
     * The listener passed on may be a TraceResultCallback when the request came in through
     * enqueueData.
     */
    @Override
    public void onNetSuccess(OkTraceBuilder builder, NetResponse<JSONObject, OkTraceBuilder> response) {
        super.onNetSuccess(builder, response);
        parent.adapter.dispatchJsonResult(parent.self, response, callback);
    }

    @Override
    public void onNetProgress(OkTraceBuilder builder, float downloadedSize, float totalSize, float speed) {
        super.onNetProgress(builder, downloadedSize, totalSize, speed);
        if (callback != null) callback.onNetProgress(parent.self, downloadedSize, totalSize, speed);
    }
}
