package com.ss.union.game.sdk.common.http;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.ss.union.game.sdk.common.http.client.api.core.NetCallback2;

import org.json.JSONObject;

/**
 * JSON-result callback for the POST request: start, end and progress forward directly, but success
 * and error go through the client's dispatch methods.
 */
class NetClientAdapter$5$5 extends NetCallback<JSONObject, OkPostBuilder> {
    final NetClientAdapter$5 parent;
    final NetCallback2 callback;

    NetClientAdapter$5$5(final NetClientAdapter$5 parent, final NetCallback2 callback2) {
        this.parent = parent;
        this.callback = callback2;
    }

    @Override // com.bytedance.sdk.adnet.game.http.cb.NetCallback
    public void onNetStart(OkPostBuilder builder) {
        notifyStart(builder);
    }

    @Override // com.bytedance.sdk.adnet.game.http.cb.NetCallback
    public void onNetEnd(OkPostBuilder builder) {
        notifyEnd(builder);
    }

    @Override // com.bytedance.sdk.adnet.game.http.cb.NetCallback
    public void onNetSuccess(OkPostBuilder builder, NetResponse<JSONObject, OkPostBuilder> response) {
        notifySuccess(builder, response);
    }

    @Override // com.bytedance.sdk.adnet.game.http.cb.NetCallback
    public void onNetError(OkPostBuilder builder, NetResponse<JSONObject, OkPostBuilder> response) {
        notifyError(builder, response);
    }

    @Override // com.bytedance.sdk.adnet.game.http.cb.NetCallback
    public void onNetProgress(OkPostBuilder builder, float writeTotal, float total, float curLength) {
        notifyProgress(builder, writeTotal, total, curLength);
    }

    public void notifyStart(OkPostBuilder builder) {
        super.onNetStart(builder);
        NetCallback2 netCallback2 = this.callback;
        if (netCallback2 != null) {
            netCallback2.onNetStart(this.parent.request);
        }
    }

    public void notifyEnd(OkPostBuilder builder) {
        super.onNetEnd(builder);
        NetCallback2 netCallback2 = this.callback;
        if (netCallback2 != null) {
            netCallback2.onNetEnd(this.parent.request);
        }
    }

    /**
     * There is no null check here, because dispatchJsonError receives the possibly null callback
     * and handles it.
     */
    public void notifyError(OkPostBuilder builder, NetResponse<JSONObject, OkPostBuilder> response) {
        super.onNetError(builder, response);
        this.parent.client.dispatchJsonError(this.parent.request, response, this.callback);
    }

    /**
     * dispatchJsonResult, not this class, decides whether the callback sees success or error for
     * this body.
     */
    public void notifySuccess(OkPostBuilder builder, NetResponse<JSONObject, OkPostBuilder> response) {
        super.onNetSuccess(builder, response);
        this.parent.client.dispatchJsonResult(this.parent.request, response, this.callback);
    }

    /**
     * Progress bypasses the dispatch methods and goes straight to the callback.
     */
    public void notifyProgress(OkPostBuilder builder, float writeTotal, float total, float curLength) {
        super.onNetProgress(builder, writeTotal, total, curLength);
        NetCallback2 netCallback2 = this.callback;
        if (netCallback2 != null) {
            netCallback2.onNetProgress(this.parent.request, writeTotal, total, curLength);
        }
    }
}
