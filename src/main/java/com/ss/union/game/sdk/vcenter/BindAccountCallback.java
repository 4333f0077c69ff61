/*
 * Result of bindAccount from the host: the bound platform and user, or a failure with code,
 * message and extra text.
 */
package com.ss.union.game.sdk.vcenter;

import android.os.RemoteException;

import com.ss.union.game.sdk.core.base.account.model.User;

public interface BindAccountCallback {
    void onSuccess(int platform, User user) throws RemoteException;

    void onFail(int code, String msg, String extra) throws RemoteException;
}
