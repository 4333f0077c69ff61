/*
 * Links enqueueString to the wrapped OkTraceBuilder. It forwards start, end, progress, error and
 * success to a nullable NetCallback2, with the owning request's self as the task and each string
 * response rebuilt through the client adapter.
 */
package com.ss.union.game.sdk.common.http;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.ss.union.game.sdk.common.http.client.api.core.NetCallback2;

class TraceStringCallback extends NetCallback<String, OkTraceBuilder> {

    final TraceRequestAdapter parent;
    /**
     * May be null. Every override checks it after running the superclass handler, so base handling
     * still happens without a listener.
     */
    final NetCallback2 callback;

    TraceStringCallback(TraceRequestAdapter parent, NetCallback2 callback) {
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

    @Override
    public void onNetError(OkTraceBuilder builder, NetResponse<String, OkTraceBuilder> response) {
        super.onNetError(builder, response);
        // Body responses go through buildResponse, unlike raw responses, which use
        // buildBodyResponse.
        if (callback != null) callback.onNetError(parent.self, parent.adapter.buildResponse(parent.self, response));
    }

    @Override
    public void onNetSuccess(OkTraceBuilder builder, NetResponse<String, OkTraceBuilder> response) {
        super.onNetSuccess(builder, response);
        if (callback != null) callback.onNetSuccess(parent.self, parent.adapter.buildResponse(parent.self, response));
    }

    /**
     * Downloaded size, total size and speed are passed through untouched, so the listener sees the
     * builder's own units.
     */
    @Override
    public void onNetProgress(OkTraceBuilder builder, float downloadedSize, float totalSize, float speed) {
        super.onNetProgress(builder, downloadedSize, totalSize, speed);
        if (callback != null) callback.onNetProgress(parent.self, downloadedSize, totalSize, speed);
    }
}
