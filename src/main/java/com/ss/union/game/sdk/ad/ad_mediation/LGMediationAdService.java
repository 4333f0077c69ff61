/*
 * Contract between the game and the mediation ad layer. It has two personalised-ads settings with
 * a status query, one load method for each of four ad types, and the SDK version. Each load takes
 * an activity, a DTO of that type's parameters and a listener of the matching nested interface.
 * Every nested listener has the same onError(code, message). In this package each listener is
 * implemented by a LoadListener subclass that forwards to the game's listener.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;

/**
 * Mediation ads: the personalised-ads switch and the four ad types. Load results reach the
 * listeners on the main thread.
 */
public interface LGMediationAdService {

    /**
     * This switch and blockPersonalizedAds are two separate settings with their own setters;
     * personalizedAdsStatus reports the state as a string.
     */
    void configPersonalAdsSwitchIsOn(boolean isOn);

    void blockPersonalizedAds(boolean block);

    /**
     * @return "1" personalised, "0" not, "-1" never set
     */
    String personalizedAdsStatus();

    /**
     * A listener here may be given a different ad object than the one the SDK produced, because
     * the LoadListener subclasses wrap full-screen, reward and splash ads with their code id.
     */
    void loadFullScreenVideoAd(Activity activity, LGMediationAdFullScreenVideoAdDTO configDTO, MediationFullScreenVideoAdListener listener);

    void loadRewardVideoAd(Activity activity, LGMediationAdRewardVideoAdDTO configDTO, MediationRewardVideoAdListener listener);

    void loadBannerAd(Activity activity, LGMediationAdNativeBannerAdDTO configDTO, MediationBannerAdListener listener);

    void loadSplashAd(Activity activity, LGMediationAdSplashAdDTO configDTO, MediationSplashAdListener listener);

    String getSDKVersion();

    /**
     * Full-screen and reward listeners each have two ad callbacks, load and cached, and each
     * receives the ad.
     */
    interface MediationFullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullVideoAdLoad(LGMediationAdFullScreenVideoAd ad);

        void onFullVideoCached(LGMediationAdFullScreenVideoAd ad);
    }

    interface MediationRewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(LGMediationAdRewardVideoAd ad);

        void onRewardVideoCached(LGMediationAdRewardVideoAd ad);
    }

    interface MediationBannerAdListener {
        void onError(int code, String message);

        void onBannerAdLoad(LGMediationAdBannerAd ad);
    }

    /**
     * Splash is the only type with a timeout callback, and that callback carries no data.
     */
    interface MediationSplashAdListener {
        void onError(int code, String message);

        void onSplashAdLoad(LGMediationAdSplashAd ad);

        void onTimeout();
    }
}
