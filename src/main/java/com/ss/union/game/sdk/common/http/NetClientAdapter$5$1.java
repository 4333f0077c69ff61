package com.ss.union.game.sdk.common.http;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import okhttp3.Response;
import com.ss.union.game.sdk.common.http.client.api.core.NetCallback2;

/**
 * Raw-response callback for the POST request: forwards each event to the caller's callback with
 * the parent's request as identity. No progress override here, unlike the other POST callbacks.
 */
class NetClientAdapter$5$1 extends NetCallback<Response, OkPostBuilder> {
    final NetClientAdapter$5 parent;
    final NetCallback2 callback;

    NetClientAdapter$5$1(final NetClientAdapter$5 parent, final NetCallback2 callback2) {
        this.parent = parent;
        this.callback = callback2;
    }

    /**
     * Each on* hook just delegates to a notify* method of the same name.
     */
    @Override // com.bytedance.sdk.adnet.game.http.cb.NetCallback
    public void onNetStart(OkPostBuilder builder) {
        notifyStart(builder);
    }

    @Override // com.bytedance.sdk.adnet.game.http.cb.NetCallback
    public void onNetEnd(OkPostBuilder builder) {
        notifyEnd(builder);
    }

    @Override // com.bytedance.sdk.adnet.game.http.cb.NetCallback
    public void onNetSuccess(OkPostBuilder builder, NetResponse<Response, OkPostBuilder> response) {
        notifySuccess(builder, response);
    }

    @Override // com.bytedance.sdk.adnet.game.http.cb.NetCallback
    public void onNetError(OkPostBuilder builder, NetResponse<Response, OkPostBuilder> response) {
        notifyError(builder, response);
    }

    public void notifyStart(OkPostBuilder builder) {
        // The base hook runs first, then the caller's callback, which may be null.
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

    public void notifyError(OkPostBuilder builder, NetResponse<Response, OkPostBuilder> response) {
        super.onNetError(builder, response);
        NetCallback2 netCallback2 = this.callback;
        if (netCallback2 != null) {
            // The raw response is wrapped with buildBodyResponse for both success and error.
            netCallback2.onNetError(this.parent.request, this.parent.client.buildBodyResponse(this.parent.request, response));
        }
    }

    public void notifySuccess(OkPostBuilder builder, NetResponse<Response, OkPostBuilder> response) {
        super.onNetSuccess(builder, response);
        NetCallback2 netCallback2 = this.callback;
        if (netCallback2 != null) {
            netCallback2.onNetSuccess(this.parent.request, this.parent.client.buildBodyResponse(this.parent.request, response));
        }
    }
}
