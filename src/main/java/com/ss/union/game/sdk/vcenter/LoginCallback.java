package com.ss.union.game.sdk.vcenter;

import android.os.RemoteException;

import com.ss.union.game.sdk.core.base.account.model.User;

/**
 * The host's answers to a login: a user, a failure, or a request that the game logs in as guest
 * or continues its auto login, reporting the result through the listener.
 */
public interface LoginCallback {
    void onSuccess(int platform, User user) throws RemoteException;

    void onFail(int code, String msg, String extra) throws RemoteException;

    /**
     * The game must report the guest login's outcome through listener.
     */
    void onGuestNormalLogin(LoginResultListener listener) throws RemoteException;

    /**
     * Likewise, report the auto login's outcome through listener.
     */
    void onContinueAutoLogin(LoginResultListener listener) throws RemoteException;
}
