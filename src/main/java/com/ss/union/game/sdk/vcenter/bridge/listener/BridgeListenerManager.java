/*
 * Process-wide registry of bridge listeners. It uses a CopyOnWriteArrayList, so register and
 * unregister may be called from any thread and a traversal sees a snapshot. Duplicates are kept,
 * and unregister removes one occurrence.
 */
package com.ss.union.game.sdk.vcenter.bridge.listener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The bridge pages alive now.
 */
public class BridgeListenerManager {
    private static final BridgeListenerManager INSTANCE = new BridgeListenerManager();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static BridgeListenerManager getInstance() {
        return INSTANCE;
    }

    public void register(Listener listener) {
        listeners.add(listener);
    }

    public void unregister(Listener listener) {
        listeners.remove(listener);
    }

    public interface Listener {
        void onBridgeEvent();
    }
}
