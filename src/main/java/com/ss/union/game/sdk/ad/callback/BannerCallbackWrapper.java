package com.ss.union.game.sdk.ad.callback;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService.MediationBannerAdListener;
import com.ss.union.game.sdk.core.base.crash.CallbackStatistics;

/**
 * Reports what the game's load listener throws instead of letting it reach the SDK.
 */
public class BannerCallbackWrapper extends CallbackStatistics<MediationBannerAdListener> {

    @Override
    protected MediationBannerAdListener createWrapper(MediationBannerAdListener callback) {
        // No ad is passed, so every report from this listener carries an empty getPreEcpm value.
        return StatisticsProxy.wrap(MediationBannerAdListener.class, callback, "LGMediationAdService#MediationBannerAdListener", null);
    }
}
