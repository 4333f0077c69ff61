/*
 * A lazily created singleton that implements LGMediationAdService on top of the GroMore-style
 * mediation SDK. Each load method asks AdSlotFactory for a slot and reports -203 to the listener
 * at once if the slot is null. Otherwise it creates the SDK ad object with the DTO's codeID and
 * starts loading. Every SDK callback is logged, then forwarded to the caller's listener through
 * TaskRunner.post, wrapped in this package's ad implementation classes. The personal-ads methods
 * update AdConfigManager first and then push its adData to the SDK.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.MediationConfig;
import com.ss.union.game.sdk.ad.ad_mediation.config.AdConfigManager;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.slot.AdLogger;
import com.ss.union.game.sdk.ad.ad_mediation.slot.AdSlotFactory;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.common.utils.TaskRunner;

public class LGMediationAdServiceImpl implements LGMediationAdService {

  /**
   * volatile is required for the double-checked locking in getInstance, so other threads never see
   * a partly constructed instance.
   */
  private static volatile LGMediationAdServiceImpl instance;
  static final String AD_TYPE_FULL = "union_full";
  static final String AD_TYPE_REWARD = "union_reward";
  private static final String TAG = "LGUnifyAdManagerImpl";

  private LGMediationAdServiceImpl() {
  }

  /**
   * The unsynchronized first check avoids locking after creation; the second check inside the lock
   * stops two racing threads from each creating an instance.
   */
  public static LGMediationAdServiceImpl getInstance() {
    if (instance == null) {
      synchronized (LGMediationAdServiceImpl.class) {
        if (instance == null) {
          instance = new LGMediationAdServiceImpl();
        }
      }
    }
    return instance;
  }

  @Override
  public void configPersonalAdsSwitchIsOn(boolean isOn) {
    // The order matters: setPersonalAdsType rewrites adData first, so getAdData returns the
    // updated JSON. Reversing the two calls would push the previous setting.
    AdConfigManager.setPersonalAdsType(isOn ? "1" : "0");
    AdConfigManager.updateCustomDataToPangle(AdConfigManager.getAdData());
  }

  @Override
  public void blockPersonalizedAds(boolean blocked) {
    // The mapping is the inverse of configPersonalAdsSwitchIsOn: blocked=true stores "0"
    // (non-personalized).
    AdConfigManager.setPersonalAdsType(blocked ? "0" : "1");
    AdConfigManager.updateCustomDataToPangle(AdConfigManager.getAdData());
  }

  @Override
  public String personalizedAdsStatus() {
    // Returns "1", "0", or "-1" when no choice has ever been stored.
    return AdConfigManager.getPersonalAdsType();
  }


  @Override
  public void loadFullScreenVideoAd(Activity activity, final LGMediationAdFullScreenVideoAdDTO fullScreenAdDTO, final MediationFullScreenVideoAdListener listener) {
    AdLogger.log("loadFullScreenVideoAd() Start");
    GMAdSlotFullVideo adSlot = AdSlotFactory.createFullVideoSlot(fullScreenAdDTO);
    // A null slot means the DTO, its context or its codeID was missing. This error reaches the
    // listener synchronously on the caller's thread, unlike SDK failures, which are posted.
    if (adSlot == null) {
      AdLogger.log("adSlot is null...");
      listener.onError(-203, "参数错误");
      return;
    }
    // fullScreenAdDTO is non-null here, because AdSlotFactory returns null for a null DTO.
    String codeId = fullScreenAdDTO.codeID;
    final GMFullVideoAd fullVideoAd = new GMFullVideoAd(activity, codeId);
    fullVideoAd.loadAd(adSlot, new GMFullVideoAdLoadCallback() {

      @Override
      public void onFullVideoLoadFail(AdError adError) {
        final int code = adError.code;
        // A null or empty SDK message is normalized to "" so listeners never receive null.
        final String msg = TextUtils.isEmpty(adError.message) ? "" : adError.message;
        AdLogger.log("loadFullScreenVideoAd() fail " + adError.toString());
        // Values are captured into final locals first, because the Runnable runs later through
        // TaskRunner, not inside the SDK callback.
        TaskRunner.post(new Runnable() {
          @Override
          public void run() {
            listener.onError(code, msg);
          }
        });
      }

      @Override
      public void onFullVideoAdLoad() {
        AdLogger.log("loadFullScreenVideoAd() AdLoaded");
        TaskRunner.post(new Runnable() {
          @Override
          public void run() {
            // Each callback builds a new FullScreenVideoAdImpl around the same GMFullVideoAd, so
            // the loaded and cached notifications deliver different wrapper objects.
            listener.onFullVideoAdLoad(new FullScreenVideoAdImpl(fullVideoAd));
          }
        });
      }

      @Override
      public void onFullVideoCached() {
        AdLogger.log("loadFullScreenVideoAd() Cached");
        TaskRunner.post(new Runnable() {
          @Override
          public void run() {
            listener.onFullVideoCached(new FullScreenVideoAdImpl(fullVideoAd));
          }
        });
      }

    });
  }

  @Override
  public void loadRewardVideoAd(Activity activity, LGMediationAdRewardVideoAdDTO rewardAdDTO, @NonNull final MediationRewardVideoAdListener listener) {
    AdLogger.log("loadRewardVideoAd() Start");
    GMAdSlotRewardVideo adSlot = AdSlotFactory.createRewardVideoSlot(rewardAdDTO);
    if (adSlot == null) {
      AdLogger.log("adSlot is null...");
      listener.onError(-203, "参数错误");
      return;
    }
    String codeId = rewardAdDTO.codeID;
    final GMRewardAd rewardAd = new GMRewardAd(activity, codeId);
    // Unlike the full-screen path, one wrapper is created before loading, so onRewardVideoAdLoad
    // and onRewardVideoCached both deliver the same instance.
    final LGMediationAdRewardVideoAd rewardVideoAd = new RewardVideoAdImpl(rewardAd);
    rewardAd.loadAd(adSlot, new GMRewardedAdLoadCallback() {

      @Override
      public void onRewardVideoLoadFail(@NonNull AdError adError) {
        final int code = adError.code;
        final String msg = TextUtils.isEmpty(adError.message) ? "" : adError.message;
        AdLogger.log("loadRewardVideoAd() fail " + adError.toString());
        TaskRunner.post(new Runnable() {
          @Override
          public void run() {
            listener.onError(code, msg);
          }
        });
      }

      @Override
      public void onRewardVideoAdLoad() {
        AdLogger.log("loadRewardVideoAd() AdLoaded");
        TaskRunner.post(new Runnable() {
          @Override
          public void run() {
            listener.onRewardVideoAdLoad(rewardVideoAd);
          }
        });
      }

      @Override
      public void onRewardVideoCached() {
        AdLogger.log("loadRewardVideoAd() Cached");
        TaskRunner.post(new Runnable() {
          @Override
          public void run() {
            listener.onRewardVideoCached(rewardVideoAd);
          }
        });
      }

    });
  }

  @Override
  public void loadBannerAd(Activity activity, final LGMediationAdNativeBannerAdDTO bannerAdDTO, final MediationBannerAdListener listener) {
    AdLogger.log("loadBannerAd() Start");
    GMAdSlotBanner adSlot = AdSlotFactory.createBannerSlot(bannerAdDTO);
    if (adSlot == null) {
      AdLogger.log("adSlot is null...");
      listener.onError(-203, "参数错误");
      return;
    }
    // The banner path has no cached callback, only load success or failure. The DTO is handed to
    // BannerAdImpl along with the SDK banner.
    final GMBannerAd banner = new GMBannerAd(activity, bannerAdDTO.codeID);
    banner.loadAd(adSlot, new GMBannerAdLoadCallback() {

      @Override
      public void onAdFailedToLoad(@NonNull AdError adError) {
        final int code = adError.code;
        final String msg = TextUtils.isEmpty(adError.message) ? "" : adError.message;
        AdLogger.log("loadBannerAd() fail " + adError.toString());
        TaskRunner.post(new Runnable() {
          @Override
          public void run() {
            listener.onError(code, msg);
          }
        });
      }

      @Override
      public void onAdLoaded() {
        AdLogger.log("loadBannerAd() AdLoaded");
        TaskRunner.post(new Runnable() {
          @Override
          public void run() {
            listener.onBannerAdLoad(new BannerAdImpl(banner, bannerAdDTO));
          }
        });
      }

    });
  }

  @Override
  public void loadSplashAd(Activity activity, final LGMediationAdSplashAdDTO splashAdDTO, final MediationSplashAdListener listener) {
    AdLogger.log("loadSplashAd() Start");
    GMAdSlotSplash adSlot = AdSlotFactory.createSplashSlot(splashAdDTO);
    if (adSlot == null) {
      AdLogger.log("adSlot is null...");
      listener.onError(-203, "参数错误");
      return;
    }
    final GMSplashAd splashAd = new GMSplashAd(activity, splashAdDTO.codeID);
    // The request info is read by the SDK when it needs it: the network slot id comes from
    // splashAdDTO.defaultAdRitId and the app id from the static MediationConfig.appId at that
    // moment.
    splashAd.loadAd(adSlot, new GMNetworkRequestInfo() {
      @Override
      public String getAdNetworkSlotId() {
        return splashAdDTO.defaultAdRitId;
      }

      @Override
      public String getAppId() {
        return MediationConfig.appId;
      }
    }, new GMSplashAdLoadCallback() {
      @Override
      public void onSplashAdLoadFail(@NonNull AdError adError) {
        final int code = adError.code;
        final String msg = TextUtils.isEmpty(adError.message) ? "" : adError.message;
        AdLogger.log("loadSplashAd() fail " + adError.toString());
        TaskRunner.post(new Runnable() {
          @Override
          public void run() {
            listener.onError(code, msg);
          }
        });
      }

      @Override
      public void onSplashAdLoadSuccess() {
        AdLogger.log("loadSplashAd() load success");
        TaskRunner.post(new Runnable() {
          @Override
          public void run() {
            listener.onSplashAdLoad(new SplashAdImpl(splashAd));
          }
        });
      }

      // A timeout is reported through onTimeout, not onError, so listeners must handle it
      // separately to learn the splash load ended.
      @Override
      public void onAdLoadTimeout() {
        AdLogger.log("loadSplashAd() timeout");
        TaskRunner.post(new Runnable() {
          @Override
          public void run() {
            listener.onTimeout();
          }
        });
      }
    });
  }

  @Override
  public String getSDKVersion() {
    // The version is reported by the mediation SDK itself, not by this wrapper.
    return GMMediationAdSdk.getSdkVersion();
  }

}
