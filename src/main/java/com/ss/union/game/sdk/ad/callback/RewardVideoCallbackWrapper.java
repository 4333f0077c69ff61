package com.ss.union.game.sdk.ad.callback;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService.MediationRewardVideoAdListener;
import com.ss.union.game.sdk.core.base.crash.CallbackStatistics;

/**
 * Reports what the game's load listener throws instead of letting it reach the SDK.
 */
public class RewardVideoCallbackWrapper extends CallbackStatistics<MediationRewardVideoAdListener> {

    @Override
    protected MediationRewardVideoAdListener createWrapper(MediationRewardVideoAdListener callback) {
        // Reported as this prefix plus "#" and the method, for example "...#onRewardVideoCached",
        // with an empty ecpm.
        return StatisticsProxy.wrap(MediationRewardVideoAdListener.class, callback, "LGMediationAdService#MediationRewardVideoAdListener", null);
    }
}
