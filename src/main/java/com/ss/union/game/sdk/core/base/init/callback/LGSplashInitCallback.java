/*
 * Told once the splash init chain has finished.
 */
package com.ss.union.game.sdk.core.base.init.callback;

public interface LGSplashInitCallback {
    void onFinish();
}
