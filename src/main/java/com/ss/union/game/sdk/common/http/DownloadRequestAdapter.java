/*
 * Lets the SDK's DownloadRequest API set a URL on the library's download builder.
 */
package com.ss.union.game.sdk.common.http;

import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.ss.union.game.sdk.common.http.client.api.core.DownloadRequest;

/**
 * Adapts DownloadRequest onto the library's download builder.
 */
class DownloadRequestAdapter extends DownloadRequest {
    final OkDownloadBuilder builder;

    DownloadRequestAdapter(NetClientAdapter adapter, OkDownloadBuilder builder) {
        this.builder = builder;
    }

    @Override
    public DownloadRequest setUrl(String url) {
        // The URL goes straight into the builder, and the method returns this for chaining.
        builder.url(url);
        return this;
    }
}
