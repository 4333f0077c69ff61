/*
 * Stands between a reward video load and the game's listener. Errors are forwarded unchanged, and
 * both ad callbacks wrap the ad with the DTO's code id before forwarding. Every call goes through
 * LoadListener.call, so when no game listener was given the result is only logged.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService.MediationRewardVideoAdListener;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;

/**
 * Hands a reward video load's results on, the ad in a RewardVideoAdWrapper.
 */
class RewardVideoLoadListener extends LoadListener<MediationRewardVideoAdListener> implements MediationRewardVideoAdListener {

    RewardVideoLoadListener(LGMediationAdRewardVideoAdDTO dto, MediationRewardVideoAdListener wrapper) {
        // Only the DTO's codeID is kept, so dto must be non-null.
        super(dto.codeID, wrapper);
    }

    @Override
    public void onError(int code, String message) {
        call("onError", l -> l.onError(code, message));
    }

    @Override
    public void onRewardVideoAdLoad(LGMediationAdRewardVideoAd ad) {
        // Each callback builds a new RewardVideoAdWrapper, so the load and cached callbacks hand
        // over distinct wrapper objects for one ad.
        call("onRewardVideoAdLoad", l -> l.onRewardVideoAdLoad(new RewardVideoAdWrapper(codeId, ad)));
    }

    @Override
    public void onRewardVideoCached(LGMediationAdRewardVideoAd ad) {
        call("onRewardVideoCached", l -> l.onRewardVideoCached(new RewardVideoAdWrapper(codeId, ad)));
    }
}
