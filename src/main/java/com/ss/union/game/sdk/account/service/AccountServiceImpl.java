/*
 * Keeps the game's login-result and login-box callbacks in static fields, reached through one
 * shared instance. The setters only store what they are given, so a later call replaces the
 * earlier callback, and null clears it.
 */
package com.ss.union.game.sdk.account.service;

import com.ss.union.game.sdk.account.callback.ILoginBoxPopCallBack;
import com.ss.union.game.sdk.account.callback.LGGlobalLoginCallback;

/**
 * Holds the game's account callbacks; the login results go to the global login callback.
 */
public class AccountServiceImpl {
    public static LGGlobalLoginCallback globalLoginCallback;
    /**
     * Package-private, unlike globalLoginCallback, so only code in this package can read it
     * directly.
     */
    static ILoginBoxPopCallBack loginBoxPopCallBack;

    private static final AccountServiceImpl INSTANCE = new AccountServiceImpl();

    public static AccountServiceImpl getInstance() {
        return INSTANCE;
    }

    public void setGlobalLoginCallback(LGGlobalLoginCallback callback) {
        globalLoginCallback = callback;
    }

    public void setLoginBoxPopCallBack(ILoginBoxPopCallBack callback) {
        loginBoxPopCallBack = callback;
    }
}
