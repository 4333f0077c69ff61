package com.ss.union.game.sdk.account.callback;

/**
 * The game's callback for the login box; the behaviour check looks for it on the account service.
 */
public interface ILoginBoxPopCallBack {
}
