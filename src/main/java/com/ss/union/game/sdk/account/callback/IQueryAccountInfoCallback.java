/*
 * Result of an account info query: raw JSON text, or an error code and text.
 */
package com.ss.union.game.sdk.account.callback;

public interface IQueryAccountInfoCallback {
    void onQuerySuccess(String json);

    void onFail(int code, String msg);
}
