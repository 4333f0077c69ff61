package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;
import android.support.annotation.MainThread;

import com.bytedance.msdk.api.TTAdConstant;

/**
 * Rewarded video ad with the same show, ready and destroy shape as the full-screen ad, plus a
 * reward event.
 */
public interface LGMediationAdRewardVideoAd extends LGMediationAdBaseAd{

    /**
     * 展示 激励视频广告
     * @param activity 传入的activity上下文对象
     */
    @MainThread
    void showRewardVideoAd(Activity activity);

    /**
     * 展示 激励视频广告
     *
     * @param activity 传入的activity上下文对象
     * @param scenario 场景id
     * @param sceneDescription 场景名称
     */
    @MainThread
    void showRewardVideoAd(Activity activity, TTAdConstant.GroMoreRitScenes scenario, String sceneDescription);

    /**
     * 设置激励视频广告的交互回调
     */
    void setInteractionCallback(InteractionCallback callback);

    /**
     * 广告是否已准备好
     */
    boolean isReady();

    /**
     * 销毁广告
     */
    void destroy();


    /**
     * Events of one shown rewarded ad. RewardVideoStatistics wraps implementations, so an
     * exception thrown in any handler, onRewardVerify included, is caught and reported instead of
     * reaching the ad.
     */
    interface InteractionCallback {
        /**
         * 激励视频广告展示
         */
        void onRewardedAdShow();
        /**
         * 激励视频广告展示失败
         */
        void onRewardedAdShowFail(int code, String message);
        /**
         * 激励视频广告点击
         */
        void onRewardClick();
        /**
         * 激励视频广告关闭
         */
        void onRewardedAdClosed();

        /**
         * 激励视频播放完成回调
         */
        void onVideoComplete();

        /**
         * 激励视频播放出错
         */
        void onVideoError();

        /**
         * 激励视频下发奖励时触发
         *
         * @param verify 是否有效
         * @param amount 奖励数量
         * @param name 奖励名称
         */
        void onRewardVerify(boolean verify, float amount, String name);

        /**
         * 激励视频跳过
         */
        void onSkippedVideo();

    }
}
