/*
 * Answer to ackMail: success carries nothing, failure an error code and message.
 */
package com.ss.union.game.sdk.mail.callback;

public interface LGMailAckCallBack {
    void onSuccess();

    void onFail(int code, String message);
}
