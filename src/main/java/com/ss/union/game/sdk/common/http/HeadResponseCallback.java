/*
 * Forwards events for a request whose result is the raw okhttp Response. Start and end send
 * parent.self as the task. Error and success first convert the response with the adapter's
 * buildBodyResponse. Progress is not overridden, so progress events reach only the superclass and
 * never the caller's callback.
 */
package com.ss.union.game.sdk.common.http;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import okhttp3.Response;
import com.ss.union.game.sdk.common.http.client.api.core.NetCallback2;

/**
 * Bridges raw Response callbacks from the wrapped builder to a NetCallback2 keyed on the
 * NetRequest; a null callback is allowed and turns each event into a no-op after the
 * super call.
 */
class HeadResponseCallback extends NetCallback<Response, OkHeadBuilder> {

    /**
     * Supplies self as the reported task and the adapter that converts responses.
     */
    final HeadRequestAdapter parent;
    final NetCallback2 callback;

    HeadResponseCallback(HeadRequestAdapter parent, NetCallback2 callback) {
        this.parent = parent;
        this.callback = callback;
    }

    @Override
    public void onNetStart(OkHeadBuilder builder) {
        super.onNetStart(builder);
        // The builder stays inside the library; the caller sees only the task.
        if (callback != null) callback.onNetStart(parent.self);
    }

    @Override
    public void onNetEnd(OkHeadBuilder builder) {
        super.onNetEnd(builder);
        if (callback != null) callback.onNetEnd(parent.self);
    }

    @Override
    public void onNetError(OkHeadBuilder builder, NetResponse<Response, OkHeadBuilder> response) {
        super.onNetError(builder, response);
        // Raw responses use buildBodyResponse, the conversion kept apart from the typed bodies.
        if (callback != null) callback.onNetError(parent.self, parent.adapter.buildBodyResponse(parent.self, response));
    }

    @Override
    public void onNetSuccess(OkHeadBuilder builder, NetResponse<Response, OkHeadBuilder> response) {
        super.onNetSuccess(builder, response);
        // Success is converted the same way as error, so the caller gets the same response type on
        // both paths.
        if (callback != null) callback.onNetSuccess(parent.self, parent.adapter.buildBodyResponse(parent.self, response));
    }
}
