// Stand-in for the network library's request callback (com.bytedance.sdk.adnet); all events arrive on the main thread.
package com.bytedance.sdk.adnet.game.http.cb;

import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

public abstract class NetCallback<T, B extends NetBuilder> {
    public void onNetStart(B builder) {
    }

    public void onNetEnd(B builder) {
    }

    public void onNetSuccess(B builder, NetResponse<T, B> response) {
    }

    public void onNetError(B builder, NetResponse<T, B> response) {
    }

    public void onNetProgress(B builder, float written, float total, float fraction) {
    }
}
