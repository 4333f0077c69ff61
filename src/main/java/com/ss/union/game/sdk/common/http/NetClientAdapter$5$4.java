package com.ss.union.game.sdk.common.http;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.ss.union.game.sdk.common.http.client.api.core.NetCallback2;

import org.json.JSONArray;

/**
 * JSONArray-body callback for the POST request; same forwarding as the JSONObject variant but for
 * a top-level array.
 */
class NetClientAdapter$5$4 extends NetCallback<JSONArray, OkPostBuilder> {
    final NetClientAdapter$5 parent;
    final NetCallback2 callback;

    NetClientAdapter$5$4(final NetClientAdapter$5 parent, final NetCallback2 callback2) {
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
    public void onNetSuccess(OkPostBuilder builder, NetResponse<JSONArray, OkPostBuilder> response) {
        notifySuccess(builder, response);
    }

    @Override // com.bytedance.sdk.adnet.game.http.cb.NetCallback
    public void onNetError(OkPostBuilder builder, NetResponse<JSONArray, OkPostBuilder> response) {
        notifyError(builder, response);
    }

    /**
     * Upload progress passes through as reported.
     */
    @Override // com.bytedance.sdk.adnet.game.http.cb.NetCallback
    public void onNetProgress(OkPostBuilder builder, float writeTotal, float total, float curLength) {
        notifyProgress(builder, writeTotal, total, curLength);
    }

    /**
     * The caller's callback may be null; only the base hook then runs.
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

    public void notifyError(OkPostBuilder builder, NetResponse<JSONArray, OkPostBuilder> response) {
        super.onNetError(builder, response);
        NetCallback2 netCallback2 = this.callback;
        if (netCallback2 != null) {
            // The same buildResponse is used for error and success, so which hook fires is the only
            // signal of the outcome.
            netCallback2.onNetError(this.parent.request, this.parent.client.buildResponse(this.parent.request, response));
        }
    }

    public void notifySuccess(OkPostBuilder builder, NetResponse<JSONArray, OkPostBuilder> response) {
        super.onNetSuccess(builder, response);
        NetCallback2 netCallback2 = this.callback;
        if (netCallback2 != null) {
            netCallback2.onNetSuccess(this.parent.request, this.parent.client.buildResponse(this.parent.request, response));
        }
    }

    /**
     * The base progress handling runs even with no listener attached.
     */
    public void notifyProgress(OkPostBuilder builder, float writeTotal, float total, float curLength) {
        super.onNetProgress(builder, writeTotal, total, curLength);
        NetCallback2 netCallback2 = this.callback;
        if (netCallback2 != null) {
            netCallback2.onNetProgress(this.parent.request, writeTotal, total, curLength);
        }
    }
}
