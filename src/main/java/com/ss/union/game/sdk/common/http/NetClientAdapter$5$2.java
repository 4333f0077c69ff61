package com.ss.union.game.sdk.common.http;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.ss.union.game.sdk.common.http.client.api.core.NetCallback2;

/**
 * String-body callback for the POST request; besides the lifecycle events it also forwards upload
 * progress.
 */
class NetClientAdapter$5$2 extends NetCallback<String, OkPostBuilder> {
    final NetClientAdapter$5 parent;
    final NetCallback2 callback;

    NetClientAdapter$5$2(final NetClientAdapter$5 parent, final NetCallback2 callback2) {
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
    public void onNetSuccess(OkPostBuilder builder, NetResponse<String, OkPostBuilder> response) {
        notifySuccess(builder, response);
    }

    @Override // com.bytedance.sdk.adnet.game.http.cb.NetCallback
    public void onNetError(OkPostBuilder builder, NetResponse<String, OkPostBuilder> response) {
        notifyError(builder, response);
    }

    /**
     * Progress values go through unchanged; their units and meaning are set by the builder.
     */
    @Override // com.bytedance.sdk.adnet.game.http.cb.NetCallback
    public void onNetProgress(OkPostBuilder builder, float writeTotal, float total, float curLength) {
        notifyProgress(builder, writeTotal, total, curLength);
    }

    /**
     * The base hook always runs before the caller's callback, and a null caller callback is
     * skipped.
     */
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

    public void notifyError(OkPostBuilder builder, NetResponse<String, OkPostBuilder> response) {
        super.onNetError(builder, response);
        NetCallback2 netCallback2 = this.callback;
        if (netCallback2 != null) {
            // The String body is wrapped with buildResponse for both error and success.
            netCallback2.onNetError(this.parent.request, this.parent.client.buildResponse(this.parent.request, response));
        }
    }

    public void notifySuccess(OkPostBuilder builder, NetResponse<String, OkPostBuilder> response) {
        super.onNetSuccess(builder, response);
        NetCallback2 netCallback2 = this.callback;
        if (netCallback2 != null) {
            netCallback2.onNetSuccess(this.parent.request, this.parent.client.buildResponse(this.parent.request, response));
        }
    }

    /**
     * Lets a caller's progress listener see writes made during the request, attributed to the
     * parent request.
     */
    public void notifyProgress(OkPostBuilder builder, float writeTotal, float total, float curLength) {
        super.onNetProgress(builder, writeTotal, total, curLength);
        NetCallback2 netCallback2 = this.callback;
        if (netCallback2 != null) {
            // A null callback still triggers the base progress handling but nothing is forwarded.
            netCallback2.onNetProgress(this.parent.request, writeTotal, total, curLength);
        }
    }
}
