package com.ss.union.game.sdk.common.http;

import com.ss.union.game.sdk.common.http.core.api.request.TraceRequestBuilder;
import com.ss.union.game.sdk.common.http.core.api.request.ResultCallback;
import com.ss.union.game.sdk.common.http.core.api.request.NetCallback2;
import com.ss.union.game.sdk.common.http.core.api.request.NetTask;
import com.ss.union.game.sdk.common.http.core.api.response.NetResponse2;

import org.json.JSONObject;

/**
 * Turns the NetCallback2 flow into a ResultCallback, reporting only an error code and message, or
 * the "data" object of the body.
 */
class TraceResultCallback extends NetCallback2 {

    final TraceRequestAdapter parent;
    final ResultCallback callback;

    TraceResultCallback(TraceRequestAdapter parent, ResultCallback callback) {
        this.parent = parent;
        this.callback = callback;
    }

    @Override
    public void onNetError(NetTask task, NetResponse2 response) {
        // The casts hold because this is only ever registered through enqueueJsonResult, whose
        // task is the TraceRequestBuilder and whose body is a JSONObject.
        handleError((TraceRequestBuilder) task, (NetResponse2<JSONObject, TraceRequestBuilder>) response);
    }

    @Override
    public void onNetSuccess(NetTask task, NetResponse2 response) {
        handleSuccess((TraceRequestBuilder) task, (NetResponse2<JSONObject, TraceRequestBuilder>) response);
    }

    public void handleError(TraceRequestBuilder builder, NetResponse2<JSONObject, TraceRequestBuilder> response) {
        super.onNetError(builder, response);
        if (callback != null) {
            // Only the code and message reach the ResultCallback; the body is dropped.
            callback.onError(response.getCode(), response.getMessage());
        }
    }

    public void handleSuccess(TraceRequestBuilder builder, NetResponse2<JSONObject, TraceRequestBuilder> response) {
        super.onNetSuccess(builder, response);
        JSONObject body = response.body;
        if (callback != null) {
            // optJSONObject yields null when "data" is missing or not an object, so onSuccess may
            // get null; body itself is dereferenced without a null check.
            JSONObject data = body.optJSONObject("data");
            callback.onSuccess(data);
        }
    }
}
