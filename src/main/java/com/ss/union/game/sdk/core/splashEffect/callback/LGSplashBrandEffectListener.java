/*
 * Called once a splash effect has shown and closed.
 */
package com.ss.union.game.sdk.core.splashEffect.callback;

public interface LGSplashBrandEffectListener {
    void onFinish();
}
