package com.ss.union.game.sdk.core.vapp.api.callback;

import org.json.JSONObject;

/**
 * The caller's side of a game-center request: it turns the answer's data into its result.
 */
public interface ResultCallback<T> {
    T parse(JSONObject data);

    void onSuccess(T result);

    void onError(int code, String message, JSONObject data);
}
