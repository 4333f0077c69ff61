/*
 * Stands between a full-screen video load and the game's listener. Errors are forwarded unchanged,
 * and both ad callbacks wrap the ad with the DTO's code id before forwarding. Every call goes
 * through LoadListener.call, so with no game listener the result is only logged.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService.MediationFullScreenVideoAdListener;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;

/**
 * Hands a full-screen video load's results on, the ad in a FullScreenVideoAdWrapper.
 */
class FullScreenVideoLoadListener extends LoadListener<MediationFullScreenVideoAdListener> implements MediationFullScreenVideoAdListener {

    FullScreenVideoLoadListener(LGMediationAdFullScreenVideoAdDTO dto, MediationFullScreenVideoAdListener wrapper) {
        // Only the DTO's codeID is kept; it decorates the wrappers and tags the log lines.
        super(dto.codeID, wrapper);
    }

    @Override
    public void onError(int code, String message) {
        call("onError", l -> l.onError(code, message));
    }

    @Override
    public void onFullVideoAdLoad(LGMediationAdFullScreenVideoAd ad) {
        // A fresh wrapper is built on every callback, so onFullVideoAdLoad and onFullVideoCached
        // give the game two different wrapper objects around the same ad.
        call("onFullVideoAdLoad", l -> l.onFullVideoAdLoad(new FullScreenVideoAdWrapper(codeId, ad)));
    }

    @Override
    public void onFullVideoCached(LGMediationAdFullScreenVideoAd ad) {
        call("onFullVideoCached", l -> l.onFullVideoCached(new FullScreenVideoAdWrapper(codeId, ad)));
    }
}
