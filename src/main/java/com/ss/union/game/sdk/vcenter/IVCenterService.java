/*
 * Binder interface for the host's account service. login, switch and bind each take a target and a
 * callback, fetchVAccountInfo returns the game-center account, and setConfig hands over the game's
 * identity. Stub attaches an implementation under DESCRIPTOR so a binder can be turned back into
 * this interface.
 */
package com.ss.union.game.sdk.vcenter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The game-center host's account service, reached through the binder it returns from its bridge
 * service.
 */
public interface IVCenterService extends IInterface {

    void login(String target, LoginCallback callback) throws RemoteException;

    void switchAccount(String target, SwitchAccountCallback callback) throws RemoteException;

    void bindAccount(String target, BindAccountCallback callback) throws RemoteException;

    void fetchVAccountInfo(FetchAccountCallback callback) throws RemoteException;

    void setConfig(VCenterConfig config) throws RemoteException;

    abstract class Stub extends Binder implements IVCenterService {
        public static final String DESCRIPTOR = "com.ss.union.game.sdk.vcenter.IVCenterService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IVCenterService asInterface(IBinder binder) {
            // A null binder gives null; otherwise the result is the local interface attached under
            // DESCRIPTOR.
            return binder == null ? null : (IVCenterService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
