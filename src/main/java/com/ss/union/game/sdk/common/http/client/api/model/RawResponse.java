package com.ss.union.game.sdk.common.http.client.api.model;

import okhttp3.Response;

/**
 * The HTTP response as received, body already read into memory.
 */
public class RawResponse {
    public final Response response;

    /**
     * Holds the response as given; nothing is copied or closed here.
     */
    public RawResponse(Response response) {
        this.response = response;
    }
}
