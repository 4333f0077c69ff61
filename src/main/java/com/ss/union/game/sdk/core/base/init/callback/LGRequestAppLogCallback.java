package com.ss.union.game.sdk.core.base.init.callback;

/**
 * Called once the privacy step is done, so AppLog and the steps after it may start.
 */
public interface LGRequestAppLogCallback {
    void onCall();
}
