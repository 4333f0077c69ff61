package com.ss.union.game.sdk.common.http.client.api.core;

/**
 * Result of an enqueueData call: the server's "data" object, or an error code and message.
 */
public interface ResultCallback<T> {
    void onSuccess(T data);

    void onError(int code, String message);
}
