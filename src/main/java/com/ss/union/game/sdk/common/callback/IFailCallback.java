/*
 * One-method callback that reports a failure with a code and a message.
 */
package com.ss.union.game.sdk.common.callback;

public interface IFailCallback {
    void onFail(int code, String message);
}
