/*
 * Stands between a splash load and the game's listener. It forwards errors and timeouts unchanged
 * and wraps the loaded ad with the DTO's code id. All three go through LoadListener.call, so they
 * are logged instead when no game listener exists.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService.MediationSplashAdListener;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;

/**
 * Hands a splash load's results on, the ad in a SplashAdWrapper.
 */
class SplashLoadListener extends LoadListener<MediationSplashAdListener> implements MediationSplashAdListener {

    /**
     * Only the DTO's codeID is kept; dto must be non-null.
     */
    SplashLoadListener(LGMediationAdSplashAdDTO dto, MediationSplashAdListener wrapper) {
        super(dto.codeID, wrapper);
    }

    @Override
    public void onError(int code, String message) {
        call("onError", l -> l.onError(code, message));
    }

    @Override
    public void onSplashAdLoad(LGMediationAdSplashAd ad) {
        call("onSplashAdLoad", l -> l.onSplashAdLoad(new SplashAdWrapper(codeId, ad)));
    }

    @Override
    public void onTimeout() {
        // The timeout carries no data, so a method reference on the listener is enough.
        call("onTimeout", MediationSplashAdListener::onTimeout);
    }
}
