/*
 * Entry point for loading mediated ads: a lazily created singleton that forwards privacy switches
 * and loads to the service implementation, adding checks, detection reports and tracking. Each
 * load wraps the caller's listener, fails fast with -204 when the core SDK has not finished
 * initialising and with -203 when the config is null, and maps the config through the placement
 * converter. It then asks for the location permission and waits until the mediation SDK's config
 * has loaded before calling the service. Banner and splash loads first move themselves onto the
 * main thread.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.impl.LGMediationAdServiceImpl;
import com.ss.union.game.sdk.ad.callback.BannerCallbackWrapper;
import com.ss.union.game.sdk.ad.callback.FullScreenVideoCallbackWrapper;
import com.ss.union.game.sdk.ad.callback.RewardVideoCallbackWrapper;
import com.ss.union.game.sdk.ad.callback.SplashCallbackWrapper;
import com.ss.union.game.sdk.ad.placement.PlacementConverter;
import com.ss.union.game.sdk.common.utils.ResourceUtils;
import com.ss.union.game.sdk.common.utils.TaskRunner;
import com.ss.union.game.sdk.common.utils.log.LogUtil;
import com.ss.union.game.sdk.common.permission.PermissionFacade;
import com.ss.union.game.sdk.common.permission.entity.PermissionRequest;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;

import java.util.ArrayDeque;
import java.util.Queue;

public class MediationAdManager implements LGMediationAdService {
    /**
     * Fixed at construction to the implementation singleton; every method other than the loads
     * passes straight through to it.
     */
    private final LGMediationAdService service;
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile MediationAdManager instance;

    private MediationAdManager() {
        service = LGMediationAdServiceImpl.getInstance();
    }

    /**
     * The unlocked first check keeps later calls lock-free, and the second check inside the lock
     * stops two threads that both saw null from each creating a manager.
     */
    public static MediationAdManager getInstance() {
        if (instance == null) {
            synchronized (MediationAdManager.class) {
                if (instance == null) {
                    instance = new MediationAdManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void configPersonalAdsSwitchIsOn(boolean isOn) {
        service.configPersonalAdsSwitchIsOn(isOn);
        // Mirrors the switch into AdEvents after the service has applied it; blockPersonalizedAds
        // below follows the same order.
        AdEvents.setPersonalAdsSwitch(isOn);
    }

    @Override
    public void blockPersonalizedAds(boolean block) {
        service.blockPersonalizedAds(block);
        AdEvents.setPersonalizedAdsBlocked(block);
    }

    @Override
    public String personalizedAdsStatus() {
        return service.personalizedAdsStatus();
    }

    @Override
    public void loadFullScreenVideoAd(final Activity activity, final LGMediationAdFullScreenVideoAdDTO configDTO, MediationFullScreenVideoAdListener listener) {
        // The wrapped listener may be null, which is why each failure path falls back to a log
        // line instead of a callback.
        final MediationFullScreenVideoAdListener wrapper = new FullScreenVideoCallbackWrapper().wrapper(listener);
        // Example: a call before init reports -204 and a FAIL detection, then returns before any
        // config conversion, event or permission prompt.
        if (!LGSDKCore.isSdkInitSuccess()) {
            if (wrapper != null) {
                wrapper.onError(-204, "SDK还未初始化完成");
            } else {
                LogUtil.printWithTag("Ad_Mediation 广告", "loadFullScreenVideoAd NOT_INITIALIZED and listener is null...");
            }
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD,
                    "全屏视频广告加载，检测未通过",
                    LGDetectionConstant.DetectionState.FAIL);
            return;
        }

        // A null config only reaches this check after init has passed, so it reports -203 and
        // records no detection result.
        if (configDTO == null) {
            if (wrapper != null) {
                wrapper.onError(-203, "参数错误");
            } else {
                LogUtil.printWithTag("Ad_Mediation 广告", "loadFullScreenVideoAd configDTO and listener is null...");
            }
            return;
        }

        // Only the converted config is used from here on, so the detection params, events and
        // service all see the converted code id, not the caller's.
        final LGMediationAdFullScreenVideoAdDTO convertedDTO = PlacementConverter.getInstance().convert(configDTO);
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD,
                "全屏视频广告加载，检测未通过",
                LGDetectionConstant.DetectionState.PASS);
        LGDetectionManager.getDetectionParamsApi().insertParams("聚合全屏视频广告位id", convertedDTO.codeID);
        AdEvents.track("init_code_id", convertedDTO.codeID, "full", -1);
        // The service load may run later, from the permission or config callback, which is why
        // activity and convertedDTO are final and captured.
        requestPermissionThenConfig(activity, new GMSettingConfigCallback() {
            @Override
            public void configLoad() {
                service.loadFullScreenVideoAd(activity, convertedDTO, new FullScreenVideoLoadListener(convertedDTO, wrapper));
            }
        });
        // Tracked right after scheduling, so an ad_load event is sent even when the service load
        // has not started yet because the config is still loading.
        AdEvents.track("ad_load", convertedDTO.codeID, "full", -1);
    }

    @Override
    public void loadRewardVideoAd(final Activity activity, final LGMediationAdRewardVideoAdDTO configDTO, MediationRewardVideoAdListener listener) {
        final MediationRewardVideoAdListener wrapper = new RewardVideoCallbackWrapper().wrapper(listener);
        if (!LGSDKCore.isSdkInitSuccess()) {
            if (wrapper != null) {
                wrapper.onError(-204, "SDK还未初始化完成");
            } else {
                LogUtil.printWithTag("Ad_Mediation 广告", "loadRewardVideoAd NOT_INITIALIZED and listener is null...");
            }
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD,
                    "激励视频广告加载，检测未通过",
                    LGDetectionConstant.DetectionState.FAIL);
            return;
        }

        if (configDTO == null) {
            if (wrapper != null) {
                wrapper.onError(-203, "参数错误");
            } else {
                LogUtil.printWithTag("Ad_Mediation 广告", "loadRewardVideoAd configDTO and listener is null...");
            }
            return;
        }

        final LGMediationAdRewardVideoAdDTO convertedDTO = PlacementConverter.getInstance().convert(configDTO);
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD,
                "激励视频广告加载，检测未通过",
                LGDetectionConstant.DetectionState.PASS);
        LGDetectionManager.getDetectionParamsApi().insertParams("聚合激励视频广告位id", convertedDTO.codeID);
        AdEvents.track("init_code_id", convertedDTO.codeID, "reward", -1);
        requestPermissionThenConfig(activity, new GMSettingConfigCallback() {
            @Override
            public void configLoad() {
                service.loadRewardVideoAd(activity, convertedDTO, new RewardVideoLoadListener(convertedDTO, wrapper));
            }
        });
        AdEvents.track("ad_load", convertedDTO.codeID, "reward", -1);
    }

    @Override
    public void loadBannerAd(final Activity activity, LGMediationAdNativeBannerAdDTO configDTO, MediationBannerAdListener listener) {
        final MediationBannerAdListener wrapper = new BannerCallbackWrapper().wrapper(listener);
        // Off the main thread, the whole call is reposted and this invocation returns; the
        // reposted call wraps the already-wrapped listener again before repeating every check.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            TaskRunner.post(() -> loadBannerAd(activity, configDTO, wrapper));
            return;
        }

        // Unlike the video and splash loads, this path reports no FAIL detection, and banner loads
        // send no AdEvents tracking.
        if (!LGSDKCore.isSdkInitSuccess()) {
            if (wrapper != null) {
                wrapper.onError(-204, "SDK还未初始化完成");
            } else {
                LogUtil.printWithTag("Ad_Mediation 广告", "loadBannerAd NOT_INITIALIZED and listener is null...");
            }
            return;
        }

        if (configDTO == null) {
            if (wrapper != null) {
                wrapper.onError(-203, "参数错误");
            } else {
                LogUtil.printWithTag("Ad_Mediation 广告", "loadBannerAd configDTO and listener is null...");
            }
            return;
        }

        final LGMediationAdNativeBannerAdDTO convertedDTO = PlacementConverter.getInstance().convert(configDTO);
        LGDetectionManager.getDetectionParamsApi().insertParams("穿山甲banner广告位id", convertedDTO.codeID);
        requestPermissionThenConfig(activity, new GMSettingConfigCallback() {
            @Override
            public void configLoad() {
                // The load listener gets both the converted config and the wrapped listener, as in
                // every other load path.
                service.loadBannerAd(activity, convertedDTO, new BannerLoadListener(convertedDTO, wrapper));
            }
        });
    }

    @Override
    public void loadSplashAd(final Activity activity, LGMediationAdSplashAdDTO configDTO, MediationSplashAdListener listener) {
        final MediationSplashAdListener wrapper = new SplashCallbackWrapper().wrapper(listener);
        // Same main-thread hop as loadBannerAd, so the checks below only ever run on the main
        // thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            TaskRunner.post(() -> loadSplashAd(activity, configDTO, wrapper));
            return;
        }
        if (!LGSDKCore.isSdkInitSuccess()) {
            if (wrapper != null) {
                wrapper.onError(-204, "SDK还未初始化完成");
            } else {
                LogUtil.printWithTag("Ad_Mediation 广告", "loadSplashAd NOT_INITIALIZED and listener is null...");
            }
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD,
                    "开屏广告加载，检测未通过",
                    LGDetectionConstant.DetectionState.FAIL);
            return;
        }

        if (configDTO == null) {
            if (wrapper != null) {
                wrapper.onError(-203, "参数错误");
            } else {
                LogUtil.printWithTag("Ad_Mediation 广告", "loadSplashAd configDTO and listener is null...");
            }
            return;
        }

        final LGMediationAdSplashAdDTO convertedDTO = PlacementConverter.getInstance().convert(configDTO);
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD,
                "开屏广告加载，检测未通过",
                LGDetectionConstant.DetectionState.PASS);
        // Like banner, splash sends no AdEvents; only detection params and the PASS result are
        // recorded.
        LGDetectionManager.getDetectionParamsApi().insertParams("穿山甲开屏广告位id", convertedDTO.codeID);
        requestPermissionThenConfig(activity, new GMSettingConfigCallback() {
            @Override
            public void configLoad() {
                service.loadSplashAd(activity, convertedDTO, new SplashLoadListener(convertedDTO, wrapper));
            }
        });
    }

    @Override
    public String getSDKVersion() {
        return service.getSDKVersion();
    }

    /**
     * 请求权限
     */
    private void requestPermissionThenConfig(Activity activity, final GMSettingConfigCallback callback) {
        // A fresh queue holding the single fine-location request is built on every load, so the
        // requester is consulted for each load.
        Queue<PermissionRequest> permissionQueue = new ArrayDeque<>();
        PermissionRequest request = new PermissionRequest();
        request.permissionName = "android.permission.ACCESS_FINE_LOCATION";
        request.tips = ResourceUtils.getString("lg_permission_location_tip");
        permissionQueue.add(request);

        // The ad callback is reached only through this runnable, so no ad loads until the
        // requester runs it.
        PermissionFacade.getRequester().request(activity, permissionQueue, new Runnable() {
            @Override
            public void run() {
//返回true，表示配置成功，可以进行广告拉取
//返回false,表示配置并未加载
                if (GMMediationAdSdk.configLoadSuccess()) {
                    // Config already loaded: the ad load happens directly inside this runnable.
                    callback.configLoad();
                    LogUtil.printWithTag("Ad_Mediation 广告", "configLoadSuccess...");
                } else {
                    LogUtil.printWithTag("Ad_Mediation 广告", "config Loading, please wait for...");
//该回调会在广告config配置加载成功后调用
                    GMMediationAdSdk.registerConfigCallback(new GMSettingConfigCallback() {
                        @Override
                        public void configLoad() {
                            LogUtil.printWithTag("Ad_Mediation 广告", "waiting for the end, configLoadSuccess...");
                            callback.configLoad();
                            // Unregistering after the first call makes each registration one-shot,
                            // so a later config notification does not load this ad again; each
                            // pending load registers its own callback.
                            GMMediationAdSdk.unregisterConfigCallback(this);
                        }
                    });
                }
            }
        });

    }
}
