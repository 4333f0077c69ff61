package com.ss.union.game.sdk.common.http;

import com.ss.union.game.sdk.common.http.client.api.core.NetCallback2;
import com.ss.union.game.sdk.common.http.client.api.core.NetRequest;
import com.ss.union.game.sdk.common.http.client.api.core.NetTask;
import com.ss.union.game.sdk.common.http.client.api.core.ResultCallback;
import com.ss.union.game.sdk.common.http.client.api.model.NetResponse2;

import org.json.JSONObject;

/**
 * Turns a NetCallback2 result into the simpler ResultCallback. Only a code and message are given
 * on error, and only the inner "data" object on success.
 */
class GetRequestAdapter$6
        extends NetCallback2 {
    final GetRequestAdapter requestAdapter;
    final ResultCallback callback;

    GetRequestAdapter$6(GetRequestAdapter requestAdapter, ResultCallback callback) {
        this.requestAdapter = requestAdapter;
        this.callback = callback;
    }

    @Override
    public void onNetError(NetTask task, NetResponse2 response2) {
        handleError((NetRequest) task, response2);
    }

    @Override
    public void onNetSuccess(NetTask task, NetResponse2 response2) {
        handleSuccess((NetRequest) task, response2);
    }

    public void handleError(NetRequest request, NetResponse2<JSONObject, NetRequest> response2) {
        super.onNetError(request, response2);
        if (this.callback != null) {
            // The code and message are those set by the JSON dispatch, either from data.error_code
            // and error_msg or from the fallbacks.
            this.callback.onError(response2.getCode(), response2.getMessage());
        }
    }

    public void handleSuccess(NetRequest request, NetResponse2<JSONObject, NetRequest> response2) {
        super.onNetSuccess(request, response2);
        JSONObject result = response2.body;
        if (this.callback != null) {
            // Only the "data" member is handed over. It is null when that member is missing or is
            // not an object.
            result = result.optJSONObject("data");
            this.callback.onSuccess(result);
        }
    }
}
