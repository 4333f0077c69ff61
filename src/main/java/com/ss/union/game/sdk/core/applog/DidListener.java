package com.ss.union.game.sdk.core.applog;

/**
 * Told once when AppLog has the device and install ids.
 */
public interface DidListener {
    /**
     * May run on AppLog's callback thread or on the thread that registered it.
     */
    void onDidReady(String did, String iid);
}
