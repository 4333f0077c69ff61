/*
 * Nickname result for the game: the name that was set, or an error code and message.
 */
package com.ss.union.game.sdk.nick.callback;

public interface NickNameCallback {
    void onSuccess(String nickName);

    void onFail(int code, String msg);
}
