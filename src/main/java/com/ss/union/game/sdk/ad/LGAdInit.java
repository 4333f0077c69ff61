package com.ss.union.game.sdk.ad;

import android.util.Log;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPangleOption;
import com.ss.union.game.sdk.ad.ad_mediation.MediationConfig;
import com.ss.union.game.sdk.ad.ad_mediation.config.AdConfigManager;
import com.ss.union.game.sdk.ad.ad_mediation.slot.AdLogger;
import com.ss.union.game.sdk.common.utils.AppContext;

/**
 * Starts the mediation SDK. Reached by reflection from the init chain's ad step (TTAdComponent),
 * so the names stay as they are.
 */
public class LGAdInit {

    /**
     * Reads the ad settings, initialises the mediation SDK (its config then loads and waiting ad
     * loads go on) and pushes the did. A failure is only logged.
     */
    public static void init(String adAppId, String appName, String did, boolean isDebug) {
        // Throwable, not Exception, is caught, so errors such as a missing ad SDK class also stop
        // here instead of ending the caller's init chain.
        try {
            // Comes first because the Pangle option getters below are read while the config is
            // being built.
            AdConfigManager.init();
            // Set before initialize so later requests that read MediationConfig.appId use the id
            // the SDK was started with.
            MediationConfig.appId = adAppId;
            GMMediationAdSdk.initialize(AppContext.getContext(), new GMAdConfig.Builder()
                    .setAppId(adAppId)
                    .setAppName(appName)
                    .setDebug(isDebug)
                    .setPublisherDid(did)
                    .setPangleOption(new GMPangleOption.Builder()
                            .setIsPaid(AdConfigManager.isPaid())
                            .setIsUseTextureView(AdConfigManager.isUseTextureView())
                            .setAllowShowPageWhenScreenLock(AdConfigManager.isAllowShowPageWhenScreenLock())
                            .setAllowShowNotify(AdConfigManager.isAllowShowNotify())
                            .setKeywords(AdConfigManager.getKeywords())
                            .setDirectDownloadNetworkType(AdConfigManager.getDirectDownloadNetworkTypes())
                            .setData(AdConfigManager.getAdData())
                            .build())
                    .build());
            // Reached only when initialize did not throw.
            syncDidToAd(did);
        } catch (Throwable t) {
            AdLogger.log("LGAdInit init error " + Log.getStackTraceString(t));
        }
    }

    /**
     * Both updates skip an empty did.
     */
    public static void syncDidToAd(String did) {
        AdConfigManager.setGameAdapterDid(did);
        AdConfigManager.updateCustomDataToPangle(AdConfigManager.getAdData());
        AdConfigManager.updateDid(did);
    }
}
