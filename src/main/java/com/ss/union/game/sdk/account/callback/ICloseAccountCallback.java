/*
 * Result of closing the account: a message, or an error code and text.
 */
package com.ss.union.game.sdk.account.callback;

public interface ICloseAccountCallback {
    void onSuccess(String message);

    void onFail(int code, String msg);
}
