/*
 * Guards the game's full-screen video callback. The proxy forwards each event unchanged and
 * catches anything the game's handler throws, reporting it through CallbackStatisticsManager under
 * the AD module with the ad's pre-eCPM. The ad is given at construction, and wrapCallback pairs it
 * with each callback. A failing handler is therefore logged instead of propagating back into the
 * SDK's delivery.
 */
package com.ss.union.game.sdk.ad.callback;

import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBaseAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;
import com.ss.union.game.sdk.core.base.crash.CallbackStatistics;
import com.ss.union.game.sdk.core.base.crash.CallbackStatisticsManager;

public class FullScreenVideoStatistics extends CallbackStatistics {

    @Override
    protected Object createWrapper(Object callback) {
        // The generic hook casts to the full-screen callback type, so passing any other callback
        // type throws ClassCastException here.
        return wrapCallback((LGMediationAdFullScreenVideoAd.InteractionCallback) callback);
    }

    private static class FullScreenCallbackProxy implements LGMediationAdFullScreenVideoAd.InteractionCallback {

        /**
         * Not null-checked: a null callback makes each event throw NullPointerException, which is
         * caught and reported like any handler error.
         */
        private LGMediationAdFullScreenVideoAd.InteractionCallback callback;
        private LGMediationAdBaseAd baseAd;

        public FullScreenCallbackProxy(LGMediationAdFullScreenVideoAd.InteractionCallback callback, LGMediationAdBaseAd baseAd) {
            this.callback = callback;
            this.baseAd = baseAd;
        }

        @Override
        public void onFullVideoAdShow() {
            try {
                callback.onFullVideoAdShow();
            } catch (Throwable throwable) {
                // The report type names the interface, the nested callback and the method, joined
                // by #, so each event is told apart in the statistics.
                reportError(throwable, "LGMediationAdFullScreenVideoAd#InteractionCallback#onFullVideoAdShow");
            }
        }

        @Override
        public void onFullVideoAdShowFail(int code, String message) {
            try {
                callback.onFullVideoAdShowFail(code, message);
            } catch (Throwable throwable) {
                reportError(throwable, "LGMediationAdFullScreenVideoAd#InteractionCallback#onFullVideoAdShowFail");
            }
        }

        @Override
        public void onFullVideoAdClick() {
            try {
                callback.onFullVideoAdClick();
            } catch (Throwable throwable) {
                reportError(throwable, "LGMediationAdFullScreenVideoAd#InteractionCallback#onFullVideoAdClick");
            }
        }

        @Override
        public void onFullVideoAdClosed() {
            try {
                callback.onFullVideoAdClosed();
            } catch (Throwable throwable) {
                reportError(throwable, "LGMediationAdFullScreenVideoAd#InteractionCallback#onFullVideoAdClosed");
            }
        }

        @Override
        public void onVideoComplete() {
            try {
                callback.onVideoComplete();
            } catch (Throwable throwable) {
                reportError(throwable, "LGMediationAdFullScreenVideoAd#InteractionCallback#onVideoComplete");
            }
        }

        @Override
        public void onVideoError() {
            try {
                callback.onVideoError();
            } catch (Throwable throwable) {
                reportError(throwable, "LGMediationAdFullScreenVideoAd#InteractionCallback#onVideoError");
            }
        }

        @Override
        public void onSkippedVideo() {
            try {
                callback.onSkippedVideo();
            } catch (Throwable throwable) {
                reportError(throwable, "LGMediationAdFullScreenVideoAd#InteractionCallback#onSkippedVideo");
            }
        }

        private void reportError(Throwable throwable, String type) {
            // Pre-eCPM is read at report time rather than wrap time, and an empty string is sent
            // when no ad was given.
            CallbackStatisticsManager.sendEvent(throwable, type,
                    CallbackStatisticsManager.Module.AD, baseAd != null? baseAd.getPreEcpm() : "");
        }
    }

    private LGMediationAdBaseAd baseAd;

    public FullScreenVideoStatistics(LGMediationAdBaseAd baseAd) {
        this.baseAd = baseAd;
    }

    /**
     * Each call builds a new proxy, so wrapping the same callback twice gives two independent
     * proxies that share this ad.
     */
    protected LGMediationAdFullScreenVideoAd.InteractionCallback wrapCallback(LGMediationAdFullScreenVideoAd.InteractionCallback callback) {
        return new FullScreenCallbackProxy(callback, baseAd);
    }
}
