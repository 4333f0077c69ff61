package com.ss.union.game.sdk.core.splashEffect;

import android.app.Application;

import com.ss.union.game.sdk.core.splashEffect.callback.LGSplashBrandEffectListener;

/**
 * The health advice shown at process start when lg_health_advice_switch is on.
 */
public class SplashHealthEffect {

    private static Application application;

    /**
     * Must run before show; start is always given this application.
     */
    public static void init(Application app) {
        application = app;
    }

    public static void show(LGSplashBrandEffectListener listener) {
        SplashEffectActivity.start(application, SplashEffectActivity.KIND_HEALTH, listener);
    }
}
