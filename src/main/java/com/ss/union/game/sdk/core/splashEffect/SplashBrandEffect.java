/*
 * Starts the brand kind of the shared splash activity, falling back to the Application stored by
 * init when show gets no context.
 */
package com.ss.union.game.sdk.core.splashEffect;

import android.app.Application;
import android.content.Context;

import com.ss.union.game.sdk.core.splashEffect.callback.LGSplashBrandEffectListener;

/**
 * The brand splash shown at process start when lg_splash_effect_switch_v2 is on.
 */
public class SplashBrandEffect {

    /**
     * Set by init; show with a null context needs init to have run first.
     */
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static void show(Context context, LGSplashBrandEffectListener listener) {
        SplashEffectActivity.start(context != null ? context : application, SplashEffectActivity.KIND_BRAND, listener);
    }
}
