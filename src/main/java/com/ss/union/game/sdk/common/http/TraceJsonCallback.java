/*
 * Forwards a JSON object request's start, end, error, success and progress events from
 * OkTraceBuilder to a caller's NetCallback2, with the TraceRequestAdapter as the task. It backs
 * enqueueJson. Unlike the enqueue path, both outcomes reach the listener directly, with no
 * decision step by the client adapter.
 */
package com.ss.union.game.sdk.common.http;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.ss.union.game.sdk.common.http.client.api.core.NetCallback2;

import org.json.JSONObject;

class TraceJsonCallback extends NetCallback<JSONObject, OkTraceBuilder> {

    /**
     * Owning request; it supplies both the self reference and the client adapter used to rebuild
     * responses.
     */
    final TraceRequestAdapter parent;
    final NetCallback2 callback;

    TraceJsonCallback(TraceRequestAdapter parent, NetCallback2 callback) {
        this.parent = parent;
        this.callback = callback;
    }

    /**
     * In every override super is called before the listener, so base handling runs first even when
     * no listener is set.
     */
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
    public void onNetError(OkTraceBuilder builder, NetResponse<JSONObject, OkTraceBuilder> response) {
        super.onNetError(builder, response);
        // Both error and success are rebuilt with buildResponse against parent.self, so the
        // listener never sees the wrapped builder.
        if (callback != null) callback.onNetError(parent.self, parent.adapter.buildResponse(parent.self, response));
    }

    @Override
    public void onNetSuccess(OkTraceBuilder builder, NetResponse<JSONObject, OkTraceBuilder> response) {
        super.onNetSuccess(builder, response);
        if (callback != null) callback.onNetSuccess(parent.self, parent.adapter.buildResponse(parent.self, response));
    }

    @Override
    public void onNetProgress(OkTraceBuilder builder, float downloadedSize, float totalSize, float speed) {
        super.onNetProgress(builder, downloadedSize, totalSize, speed);
        if (callback != null) callback.onNetProgress(parent.self, downloadedSize, totalSize, speed);
    }
}
