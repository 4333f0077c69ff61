package com.ss.union.game.sdk.common.http.client.api.core;

import com.ss.union.game.sdk.common.http.client.api.model.NetResponse2;

/**
 * Request events, all on the main thread: start, then success or error, then end. Every method
 * does nothing by default.
 */
public abstract class NetCallback2<T, R extends NetTask> {
    public void onNetStart(R task) {
    }

    public void onNetEnd(R task) {
    }

    public void onNetSuccess(R task, NetResponse2<T, R> response) {
    }

    public void onNetError(R task, NetResponse2<T, R> response) {
    }

    /**
     * Progress sits outside the start, success or error, end order. The forwarders pass
     * downloadedSize, totalSize and speed into these three positions.
     */
    public void onNetProgress(R task, float written, float total, float fraction) {
    }
}
