package com.ss.union.game.sdk.account.callback;

/**
 * The nickname chosen after a login; null when the player skipped it.
 */
public interface INickNameUpdate {
    /**
     * Any value, null included, lets the held login result go on to the game.
     */
    void onUpdate(String nickName);
}
