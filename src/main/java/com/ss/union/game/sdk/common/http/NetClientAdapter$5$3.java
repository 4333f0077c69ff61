package com.ss.union.game.sdk.common.http;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.ss.union.game.sdk.common.http.client.api.core.NetCallback2;

import org.json.JSONObject;

/**
 * JSONObject-body callback for the POST request; plain forwarding, with no business-result check,
 * unlike the callback in the $5$5 file.
 */
class NetClientAdapter$5$3 extends NetCallback<JSONObject, OkPostBuilder> {
    final NetClientAdapter$5 parent;
    final NetCallback2 callback;

    NetClientAdapter$5$3(final NetClientAdapter$5 parent, final NetCallback2 callback2) {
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

    /**
     * Progress is forwarded with the same three float values the builder reports.
     */
    @Override // com.bytedance.sdk.adnet.game.http.cb.NetCallback
    public void onNetProgress(OkPostBuilder builder, float writeTotal, float total, float curLength) {
        notifyProgress(builder, writeTotal, total, curLength);
    }

    /**
     * The base hook runs first, and the caller's callback is optional.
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

    public void notifyError(OkPostBuilder builder, NetResponse<JSONObject, OkPostBuilder> response) {
        super.onNetError(builder, response);
        NetCallback2 netCallback2 = this.callback;
        if (netCallback2 != null) {
            // Errors carry the wrapped response so the caller can read the error code and message
            // from it.
            netCallback2.onNetError(this.parent.request, this.parent.client.buildResponse(this.parent.request, response));
        }
    }

    public void notifySuccess(OkPostBuilder builder, NetResponse<JSONObject, OkPostBuilder> response) {
        super.onNetSuccess(builder, response);
        NetCallback2 netCallback2 = this.callback;
        if (netCallback2 != null) {
            netCallback2.onNetSuccess(this.parent.request, this.parent.client.buildResponse(this.parent.request, response));
        }
    }

    /**
     * The base progress hook runs before the forward, as with the other events.
     */
    public void notifyProgress(OkPostBuilder builder, float writeTotal, float total, float curLength) {
        super.onNetProgress(builder, writeTotal, total, curLength);
        NetCallback2 netCallback2 = this.callback;
        if (netCallback2 != null) {
            netCallback2.onNetProgress(this.parent.request, writeTotal, total, curLength);
        }
    }
}
