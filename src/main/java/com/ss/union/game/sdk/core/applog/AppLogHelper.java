/*
 * Wraps AppLog startup and the hand-off of the did and iid. init registers a data observer, then
 * starts AppLog only once. The observer stores the ids and drains the pending did listeners, and
 * registerDidListener either queues a listener or calls it at once. Shared state is guarded by the
 * instance lock, but listeners are called outside it.
 */
package com.ss.union.game.sdk.core.applog;

import android.content.Context;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.IDataObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps AppLog: starts it once and hands its ids to the did listeners, in registration order.
 */
public class AppLogHelper {

    private static final AppLogHelper INSTANCE = new AppLogHelper();

    private final List<DidListener> didListeners = new ArrayList<>();
    private final List<OaidListener> oaidListeners = new ArrayList<>();
    private boolean started;
    private String did;
    private String iid;

    public static AppLogHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, String aid, String channel, boolean autoStart) {
        // Once started is set, later calls return here, even when they pass a different aid or
        // channel.
        if (started) {
            return;
        }
        started = true;
        // The observer is added before AppLog.init, so an id loaded during init still reaches it.
        AppLog.addDataObserver(new IDataObserver() {
            @Override
            public void onIdLoaded(String deviceId, String installId, String ssid) {
                List<DidListener> listeners;
                synchronized (AppLogHelper.this) {
                    did = deviceId;
                    iid = installId;
                    // The list is copied and cleared under the lock and then called outside it.
                    // This way each waiting listener is called once per load, and a listener can
                    // register others without holding the lock.
                    listeners = new ArrayList<>(didListeners);
                    didListeners.clear();
                }
                for (DidListener listener : listeners) {
                    listener.onDidReady(deviceId, installId);
                }
            }
        });
        AppLog.init(context, aid, channel);
    }

    /**
     * Called at once when the ids are already known, else kept until they arrive.
     */
    public void registerDidListener(DidListener listener) {
        synchronized (this) {
            // did stays null until the first onIdLoaded. A listener registered after that is
            // called on the caller's thread with the stored ids.
            if (did == null) {
                didListeners.add(listener);
                return;
            }
        }
        listener.onDidReady(did, iid);
    }

    public synchronized void registerOaidListener(OaidListener listener) {
        oaidListeners.add(listener);
    }

    public String getDeviceId() {
        return AppLog.getDid();
    }

    public String getInstallId() {
        return AppLog.getIid();
    }

    public String getUserId() {
        return AppLog.getUserUniqueID();
    }
}
