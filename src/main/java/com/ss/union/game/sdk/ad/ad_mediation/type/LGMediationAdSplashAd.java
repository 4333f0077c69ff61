package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;
import android.support.annotation.MainThread;

/**
 * Splash ad shown over the whole activity.
 */
public interface LGMediationAdSplashAd extends LGMediationAdBaseAd{

    @MainThread
    void showAd(Activity activity);

    void setInteractionCallback(InteractionCallback callback);

    void destroy();

    /**
     * From SplashAdImpl every event arrives on the main thread, and onAdDismiss arrives at most
     * once.
     */
    interface InteractionCallback {

        /**
         * 开屏广告展示
         */
        void onAdShow();

        /**
         * 开屏广告展示失败
         */
        void onAdShowFail(int code, String message);

        /**
         * 开屏广告跳过
         */
        void onAdSkip();

        /**
         * 开屏广告关闭
         */
        void onAdDismiss();

        /**
         * 开屏广告点击
         */
        void onAdClicked();
    }

}
