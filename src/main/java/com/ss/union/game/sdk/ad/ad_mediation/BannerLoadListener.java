/*
 * Stands between a banner load and the game's listener. Each result goes through
 * LoadListener.call, which forwards it to the game's listener or, when there is none, only logs
 * the method name under the DTO's code id.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService.MediationBannerAdListener;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;

/**
 * Hands a banner load's results on, the ad as it is.
 */
class BannerLoadListener extends LoadListener<MediationBannerAdListener> implements MediationBannerAdListener {

    /**
     * Only the DTO's codeID is kept, and dto must be non-null here.
     */
    BannerLoadListener(LGMediationAdNativeBannerAdDTO dto, MediationBannerAdListener wrapper) {
        super(dto.codeID, wrapper);
    }

    @Override
    public void onError(int code, String message) {
        call("onError", l -> l.onError(code, message));
    }

    @Override
    public void onBannerAdLoad(LGMediationAdBannerAd ad) {
        // Unlike the other three ad types, the banner ad is passed on without a wrapper.
        call("onBannerAdLoad", l -> l.onBannerAdLoad(ad));
    }
}
