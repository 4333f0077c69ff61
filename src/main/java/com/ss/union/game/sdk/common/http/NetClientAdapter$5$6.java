package com.ss.union.game.sdk.common.http;

import com.ss.union.game.sdk.common.http.client.api.core.NetPostRequest;
import com.ss.union.game.sdk.common.http.client.api.core.ResultCallback;
import com.ss.union.game.sdk.common.http.client.api.core.NetCallback2;
import com.ss.union.game.sdk.common.http.client.api.model.NetResponse2;

import org.json.JSONObject;

/**
 * Turns a JSON result into ResultCallback calls: success passes only the "data" object, and error
 * passes only a code and a message.
 */
class NetClientAdapter$5$6 extends NetCallback2<JSONObject, NetPostRequest> {
    final NetClientAdapter$5 parent;
    final ResultCallback callback;

    NetClientAdapter$5$6(final NetClientAdapter$5 parent, final ResultCallback callback) {
        this.parent = parent;
        this.callback = callback;
    }

    @Override // com.ss.union.game.sdk.common.http.client.api.core.NetCallback2
    public void onNetSuccess(NetPostRequest netPostRequest, NetResponse2<JSONObject, NetPostRequest> netResponse2Json) {
        notifySuccess(netPostRequest, netResponse2Json);
    }

    @Override // com.ss.union.game.sdk.common.http.client.api.core.NetCallback2
    public void onNetError(NetPostRequest request, NetResponse2<JSONObject, NetPostRequest> response2Json) {
        notifyError(request, response2Json);
    }

    public void notifySuccess(NetPostRequest netPostRequest, NetResponse2<JSONObject, NetPostRequest> netResponse2Json) {
        super.onNetSuccess(netPostRequest, netResponse2Json);
        // The body is read before the null callback check and is dereferenced without its own null
        // check, so a success with a null body throws here.
        JSONObject jsonObj = netResponse2Json.body;
        if (this.callback != null) {
            // optJSONObject yields null when "data" is absent or not an object.
            this.callback.onSuccess(jsonObj.optJSONObject("data"));
        }
    }

    public void notifyError(NetPostRequest request, NetResponse2<JSONObject, NetPostRequest> response2Json) {
        super.onNetError(request, response2Json);
        if (this.callback != null) {
            // The error code and message come from the wrapped response; the body itself is not
            // passed on.
            this.callback.onError(response2Json.getCode(), response2Json.getMessage());
        }
    }
}
