/*
 * Contract for a full-screen video mediation ad. Both show overloads are marked main-thread, and
 * isReady reports whether the ad can be shown. Events reach the game through InteractionCallback,
 * which FullScreenVideoStatistics wraps method for method.
 */
package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;
import android.support.annotation.MainThread;

import com.bytedance.msdk.api.TTAdConstant;

public interface LGMediationAdFullScreenVideoAd extends LGMediationAdBaseAd{

    @MainThread
    void showFullScreenVideoAd(Activity activity);

    @MainThread
    void showFullScreenVideoAd(Activity activity, TTAdConstant.GroMoreRitScenes scenario, String sceneDescription);

    void setInteractionCallback(InteractionCallback callback);

    boolean isReady();

    void destroy();


    /**
     * Each method here is forwarded one-to-one by the proxy in FullScreenVideoStatistics, so a
     * method added here needs a matching forwarder there.
     */
    interface InteractionCallback {


        /**
         * 全屏视频广告显示
         */
        void onFullVideoAdShow();

        /**
         * 全屏视频广告显示失败
         */
        void onFullVideoAdShowFail(int code, String message);

        /**
         * 全屏视频广告点击
         */
        void onFullVideoAdClick();

        /**
         * 全屏视频广告关闭
         */
        void onFullVideoAdClosed();

        /**
         * 全屏视频播放完成回调
         */
        void onVideoComplete();

        /**
         * 全屏视频播放出错
         */
        void onVideoError();

        /**
         * 全屏视频跳过
         */
        void onSkippedVideo();

    }

}
