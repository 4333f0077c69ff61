/*
 * Wraps a full-screen video ad so that each show and each close gets reported. A show call logs,
 * reports a PASS detection result, forwards to the wrapped ad, then sends an ad_show event and
 * records a show for the placement code id. A caller's callback is wrapped twice: first by the
 * statistics wrapper, then by the nested class. The ad therefore calls the nested class, which
 * forwards each event before adding its own detection and tracking on show and close. A null
 * wrapped ad makes every method do nothing, return false or return an empty string.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;

import com.bytedance.msdk.api.TTAdConstant;
import com.ss.union.game.sdk.ad.ad_mediation.slot.AdLogger;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;
import com.ss.union.game.sdk.ad.callback.FullScreenVideoStatistics;
import com.ss.union.game.sdk.ad.tracker.AdRecorder;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;

class FullScreenVideoAdWrapper implements LGMediationAdFullScreenVideoAd {
    /**
     * May be null, and every public method checks it first, so a wrapper built around no ad does
     * nothing instead of throwing.
     */
    private LGMediationAdFullScreenVideoAd delegate;
    /**
     * The placement code id passed to the show and close records; it is never forwarded to the
     * wrapped ad.
     */
    private String codeId;

    FullScreenVideoAdWrapper(String codeId, LGMediationAdFullScreenVideoAd delegate) {
        this.codeId = codeId;
        this.delegate = delegate;
    }

    @Override
    public void showFullScreenVideoAd(Activity activity) {
        if (delegate == null) {
            return;
        }
        AdLogger.log("showFullScreenVideoAd ");
        // The detection report comes before the delegate call, so it is made even if the show then
        // throws, while the event and show record are written only after the delegate returns.
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD,
                "全屏视频广告展示调用，检测未通过",
                LGDetectionConstant.DetectionState.PASS);
        delegate.showFullScreenVideoAd(activity);
        // The call-time event is tracked with value -1, while the confirmed-show callback below
        // tracks ad_show_callback with value 1.
        AdEvents.track("ad_show", null, "full", -1);
        AdRecorder.recordShow(codeId);
    }

    @Override
    public void showFullScreenVideoAd(Activity activity, TTAdConstant.GroMoreRitScenes gromoreRitScenes, String customRitScenes) {
        if (delegate == null) {
            return;
        }
        AdLogger.log("showFullScreenVideoAd with scenes " + gromoreRitScenes + " customRitScenes " + customRitScenes);
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD,
                "全屏视频广告展示调用，检测未通过",
                LGDetectionConstant.DetectionState.PASS);
        delegate.showFullScreenVideoAd(activity, gromoreRitScenes, customRitScenes);
        AdEvents.track("ad_show", null, "full", -1);
        AdRecorder.recordShow(codeId);
    }

    @Override
    public void setInteractionCallback(InteractionCallback callback) {
        if (delegate == null || callback == null) {
            return;
        }
        // The statistics wrapper is built around the ad, not the callback, and its result needs a
        // cast; a null callback returns early above, leaving any earlier callback on the ad in
        // place.
        InteractionCallback wrapper = (InteractionCallback) new FullScreenVideoStatistics(delegate).wrapper(callback);
        // The nested wrapper is what the ad calls, so its tracking runs after the
        // statistics-wrapped caller callback has handled each event.
        delegate.setInteractionCallback(new FullScreenInteractionCallbackWrapper(codeId, wrapper));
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
     * Forwards every event unchanged; only show and close add detection and tracking, and the
     * wrapped callback is not null-checked here.
     */
    static class FullScreenInteractionCallbackWrapper implements InteractionCallback {
        private InteractionCallback delegate;
        private String codeId;

        FullScreenInteractionCallbackWrapper(String codeId, InteractionCallback delegate) {
            this.codeId = codeId;
            this.delegate = delegate;
        }

        @Override
        public void onFullVideoAdShow() {
            // The caller's handler runs first, so an exception from it skips the detection report
            // and the ad_show_callback event.
            delegate.onFullVideoAdShow();
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD,
                    "全屏视频广告展示成功回调，检测未通过",
                    LGDetectionConstant.DetectionState.PASS);
            AdEvents.track("ad_show_callback", null, "full", 1);
        }

        @Override
        public void onFullVideoAdShowFail(int code, String message) {
            delegate.onFullVideoAdShowFail(code, message);
        }

        @Override
        public void onFullVideoAdClick() {
            delegate.onFullVideoAdClick();
        }

        @Override
        public void onFullVideoAdClosed() {
            delegate.onFullVideoAdClosed();
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD,
                    "全屏视频广告关闭回调，检测未通过",
                    LGDetectionConstant.DetectionState.PASS);
            AdEvents.track("ad_close", null, "full", -1);
            // This close record for the code id pairs with the show record written by either
            // showFullScreenVideoAd overload.
            AdRecorder.recordClose(codeId);
        }

        @Override
        public void onVideoComplete() {
            delegate.onVideoComplete();
        }

        @Override
        public void onVideoError() {
            delegate.onVideoError();
        }

        @Override
        public void onSkippedVideo() {
            delegate.onSkippedVideo();
        }
    }
}
