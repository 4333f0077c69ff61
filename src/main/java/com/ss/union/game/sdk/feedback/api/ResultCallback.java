package com.ss.union.game.sdk.feedback.api;

/**
 * The result of one feedback call, on the main thread.
 */
public interface ResultCallback<T> {
    void onSuccess(T result);

    /**
     * The records page shows msg to the player in a toast, exactly as it arrives.
     */
    void onFailure(int code, String msg);
}
