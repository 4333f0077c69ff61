package com.ss.union.game.sdk.ad.callback;

import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBaseAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;
import com.ss.union.game.sdk.core.base.crash.CallbackStatistics;

/**
 * Reports what the game's splash callback throws, with the ad's getPreEcpm, instead of letting it
 * reach the SDK.
 */
public class SplashInteractionCallbackWrapper extends CallbackStatistics<LGMediationAdSplashAd.InteractionCallback> {
    private final LGMediationAdBaseAd ad;

    /**
     * getPreEcpm is read only when a report is sent, so it reflects the ad at that moment. A null
     * ad sends an empty string.
     */
    public SplashInteractionCallbackWrapper(LGMediationAdBaseAd ad) {
        this.ad = ad;
    }

    @Override
    protected LGMediationAdSplashAd.InteractionCallback createWrapper(LGMediationAdSplashAd.InteractionCallback callback) {
        return StatisticsProxy.wrap(LGMediationAdSplashAd.InteractionCallback.class, callback, "LGMediationAdSplashAd#InteractionCallback", ad);
    }
}
