package com.ss.union.game.sdk.ad.callback;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService.MediationFullScreenVideoAdListener;
import com.ss.union.game.sdk.core.base.crash.CallbackStatistics;

/**
 * Reports what the game's load listener throws instead of letting it reach the SDK.
 */
public class FullScreenVideoCallbackWrapper extends CallbackStatistics<MediationFullScreenVideoAdListener> {

    @Override
    protected MediationFullScreenVideoAdListener createWrapper(MediationFullScreenVideoAdListener callback) {
        // Null ad: each report's ecpm is an empty string. The name prefix is what tells this
        // listener type's reports apart.
        return StatisticsProxy.wrap(MediationFullScreenVideoAdListener.class, callback, "LGMediationAdService#MediationFullScreenVideoAdListener", null);
    }
}
