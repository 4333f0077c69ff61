package com.ss.union.game.sdk.ad.callback;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService.MediationSplashAdListener;
import com.ss.union.game.sdk.core.base.crash.CallbackStatistics;

/**
 * Reports what the game's load listener throws instead of letting it reach the SDK.
 */
public class SplashCallbackWrapper extends CallbackStatistics<MediationSplashAdListener> {

    @Override
    protected MediationSplashAdListener createWrapper(MediationSplashAdListener callback) {
        // No ad is passed, so reports from the splash load listener carry an empty ecpm.
        return StatisticsProxy.wrap(MediationSplashAdListener.class, callback, "LGMediationAdService#MediationSplashAdListener", null);
    }
}
