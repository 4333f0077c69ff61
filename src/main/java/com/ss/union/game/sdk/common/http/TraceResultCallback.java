/*
 * Turns the enqueue path's NetCallback2 events into the simpler ResultCallback form: an error
 * becomes a code and a message, and a success becomes the body's "data" object.
 * TraceRequestAdapter.enqueueData creates it. The untyped onNetError and onNetSuccess overrides
 * cast their arguments and call the public handle methods.
 */
package com.ss.union.game.sdk.common.http;

import com.ss.union.game.sdk.common.http.client.api.core.NetRequest;
import com.ss.union.game.sdk.common.http.client.api.core.ResultCallback;
import com.ss.union.game.sdk.common.http.client.api.core.NetCallback2;
import com.ss.union.game.sdk.common.http.client.api.core.NetTask;
import com.ss.union.game.sdk.common.http.client.api.model.NetResponse2;

import org.json.JSONObject;

class TraceResultCallback extends NetCallback2 {

    final TraceRequestAdapter parent;
    final ResultCallback callback;

    TraceResultCallback(TraceRequestAdapter parent, ResultCallback callback) {
        this.parent = parent;
        this.callback = callback;
    }

    @Override
    public void onNetError(NetTask task, NetResponse2 response) {
        // The casts hold because this is only ever registered through enqueue, whose
        // task is the NetRequest and whose body is a JSONObject.
        handleError((NetRequest) task, (NetResponse2<JSONObject, NetRequest>) response);
    }

    @Override
    public void onNetSuccess(NetTask task, NetResponse2 response) {
        handleSuccess((NetRequest) task, (NetResponse2<JSONObject, NetRequest>) response);
    }

    /**
     * The superclass handler runs first; the listener then gets only the response code and
     * message, never the body.
     */
    public void handleError(NetRequest request, NetResponse2<JSONObject, NetRequest> response) {
        super.onNetError(request, response);
        if (callback != null) {
            callback.onError(response.getCode(), response.getMessage());
        }
    }

    /**
     * optJSONObject returns null when "data" is absent or is not a JSON object, so onSuccess can
     * receive null.
     */
    public void handleSuccess(NetRequest request, NetResponse2<JSONObject, NetRequest> response) {
        super.onNetSuccess(request, response);
        JSONObject body = response.body;
        if (callback != null) {
            JSONObject data = body.optJSONObject("data");
            callback.onSuccess(data);
        }
    }
}
