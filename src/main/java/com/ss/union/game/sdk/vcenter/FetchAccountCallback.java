/*
 * Receives the host's game-center account info requested by fetchVAccountInfo.
 */
package com.ss.union.game.sdk.vcenter;

import android.os.RemoteException;

import com.ss.union.game.sdk.vcenter.account.VAccountInfo;

public interface FetchAccountCallback {
    void onResult(VAccountInfo info) throws RemoteException;
}
