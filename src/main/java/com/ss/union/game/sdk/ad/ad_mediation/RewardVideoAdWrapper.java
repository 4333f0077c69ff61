/*
 * Wraps a rewarded video ad so that each show and each close gets reported. A show call logs,
 * forwards to the wrapped ad, then reports a PASS detection result, sends an ad_show event and
 * records a show for the placement code id. A caller's callback is wrapped first by the statistics
 * wrapper and then by the nested class, which the ad calls directly. The nested class forwards
 * each event before adding detection and tracking on show and close, and it tracks a failed show
 * on video error. A null wrapped ad makes every method do nothing, return false or return an empty
 * string.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;

import com.bytedance.msdk.api.TTAdConstant;
import com.ss.union.game.sdk.ad.ad_mediation.slot.AdLogger;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.ad.callback.RewardVideoStatistics;
import com.ss.union.game.sdk.ad.tracker.AdRecorder;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;

class RewardVideoAdWrapper implements LGMediationAdRewardVideoAd {
    /**
     * May be null, and every public method checks it first, so a wrapper around no ad does nothing
     * instead of throwing.
     */
    private LGMediationAdRewardVideoAd delegate;
    /**
     * The placement code id used only for the show and close records.
     */
    private String codeId;

    RewardVideoAdWrapper(String codeId, LGMediationAdRewardVideoAd delegate) {
        this.codeId = codeId;
        this.delegate = delegate;
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        if (delegate == null) {
            return;
        }
        AdLogger.log("showRewardVideoAd ");
        delegate.showRewardVideoAd(activity);
        // Here the detection report follows the delegate call, so an exception from the show skips
        // the report, the event and the show record.
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD,
                "激励视频广告展示调用，检测未通过",
                LGDetectionConstant.DetectionState.PASS);
        // Value -1 marks the call-time show; the confirmed callback below tracks ad_show_callback
        // with 1, and a video error tracks it with 0.
        AdEvents.track("ad_show", null, "reward", -1);
        AdRecorder.recordShow(codeId);
    }

    @Override
    public void showRewardVideoAd(Activity activity, TTAdConstant.GroMoreRitScenes gromoreRitScenes, String customRitScenes) {
        if (delegate == null) {
            return;
        }
        AdLogger.log("showRewardVideoAd with scenes " + gromoreRitScenes + " customRitScenes " + customRitScenes);
        delegate.showRewardVideoAd(activity, gromoreRitScenes, customRitScenes);
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD,
                "激励视频广告展示调用，检测未通过",
                LGDetectionConstant.DetectionState.PASS);
        AdEvents.track("ad_show", null, "reward", -1);
        AdRecorder.recordShow(codeId);
    }

    @Override
    public void setInteractionCallback(InteractionCallback callback) {
        if (delegate == null || callback == null) {
            return;
        }
        // The statistics wrapper is built around the ad and its result needs a cast; a null
        // callback returns early above, leaving any earlier callback in place.
        InteractionCallback wrapper = (InteractionCallback) new RewardVideoStatistics(delegate).wrapper(callback);
        // Installing the nested wrapper last puts its tracking after the statistics-wrapped caller
        // callback for every event.
        delegate.setInteractionCallback(new RewardVideoInteractionCallbackWrapper(codeId, wrapper));
    }

    @Override
    public boolean isReady() {
        if (delegate == null) {
            return false;
        }
        return delegate.isReady();
    }

    @Override
    public void destroy() {
        if (delegate == null) {
            return;
        }
        delegate.destroy();
    }

    @Override
    public String getPreEcpm() {
        if (delegate == null) {
            return "";
        }
        return delegate.getPreEcpm();
    }

    /**
     * Forwards every event, including the reward verification values, unchanged; only show, close
     * and video error add tracking.
     */
    static class RewardVideoInteractionCallbackWrapper implements InteractionCallback {
        private InteractionCallback delegate;
        private String codeId;

        RewardVideoInteractionCallbackWrapper(String codeId, InteractionCallback delegate) {
            this.codeId = codeId;
            this.delegate = delegate;
        }

        @Override
        public void onRewardedAdShow() {
            // The caller's handler runs first, so an exception from it skips the detection report
            // and the tracked event.
            delegate.onRewardedAdShow();
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD,
                    "激励视频广告展示成功回调，检测未通过",
                    LGDetectionConstant.DetectionState.PASS);
            AdEvents.track("ad_show_callback", null, "reward", 1);
        }

        @Override
        public void onRewardedAdShowFail(int code, String message) {
            delegate.onRewardedAdShowFail(code, message);
        }

        @Override
        public void onRewardClick() {
            delegate.onRewardClick();
        }

        @Override
        public void onRewardedAdClosed() {
            delegate.onRewardedAdClosed();
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD,
                    "激励视频广告关闭回调，检测未通过",
                    LGDetectionConstant.DetectionState.PASS);
            AdEvents.track("ad_close", null, "reward", -1);
            // Pairs with the show record written by either showRewardVideoAd overload for the same
            // code id.
            AdRecorder.recordClose(codeId);
        }

        @Override
        public void onVideoComplete() {
            delegate.onVideoComplete();
        }

        @Override
        public void onVideoError() {
            delegate.onVideoError();
            // Reuses the ad_show_callback event name with value 0, so a video error is counted
            // against the same event as a confirmed show, which uses 1.
            AdEvents.track("ad_show_callback", null, "reward", 0);
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, float amount, String name) {
            delegate.onRewardVerify(rewardVerify, amount, name);
        }

        @Override
        public void onSkippedVideo() {
            delegate.onSkippedVideo();
        }
    }
}
