package com.ss.union.game.sdk.ad;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.MediationAdManager;

/**
 * The game's entry to the mediation ads.
 */
public class LGAdManager {

    /**
     * Callers see only the LGMediationAdService interface, not MediationAdManager itself.
     */
    public static LGMediationAdService getMediationAdService() {
        return MediationAdManager.getInstance();
    }
}
