/*
 * Wraps the game's reward video callback in a proxy so that a throwing handler does not propagate
 * back to the caller. Each of the eight events is forwarded unchanged inside try/catch. Any
 * Throwable goes to CallbackStatisticsManager as an AD-module event carrying the method name and
 * the ad's pre-eCPM. Construct with the ad, then wrapCallback or the createWrapper hook returns
 * the proxy.
 */
package com.ss.union.game.sdk.ad.callback;

import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBaseAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.core.base.crash.CallbackStatistics;
import com.ss.union.game.sdk.core.base.crash.CallbackStatisticsManager;

public class RewardVideoStatistics extends CallbackStatistics {

    @Override
    protected Object createWrapper(Object callback) {
        // Casts the untyped callback from the base hook; anything other than a reward video
        // InteractionCallback fails with ClassCastException.
        return wrapCallback((LGMediationAdRewardVideoAd.InteractionCallback) callback);
    }

    private static class RewardCallbackProxy implements LGMediationAdRewardVideoAd.InteractionCallback {

        /**
         * May be null; the resulting NullPointerException on each event is caught and reported
         * like any handler error.
         */
        private LGMediationAdRewardVideoAd.InteractionCallback callback;
        private LGMediationAdBaseAd baseAd;

        public RewardCallbackProxy(LGMediationAdRewardVideoAd.InteractionCallback callback, LGMediationAdBaseAd baseAd) {
            this.callback = callback;
            this.baseAd = baseAd;
        }

        @Override
        public void onRewardedAdShow() {
            try {
                callback.onRewardedAdShow();
            } catch (Throwable throwable) {
                reportError(throwable, "LGMediationAdRewardVideoAd#InteractionCallback#onRewardedAdShow");
            }
        }

        @Override
        public void onRewardedAdShowFail(int code, String message) {
            try {
                callback.onRewardedAdShowFail(code, message);
            } catch (Throwable throwable) {
                reportError(throwable, "LGMediationAdRewardVideoAd#InteractionCallback#onRewardedAdShowFail");
            }
        }

        @Override
        public void onRewardClick() {
            try {
                callback.onRewardClick();
            } catch (Throwable throwable) {
                reportError(throwable, "LGMediationAdRewardVideoAd#InteractionCallback#onRewardClick");
            }
        }

        @Override
        public void onRewardedAdClosed() {
            try {
                callback.onRewardedAdClosed();
            } catch (Throwable throwable) {
                reportError(throwable, "LGMediationAdRewardVideoAd#InteractionCallback#onRewardedAdClosed");
            }
        }

        @Override
        public void onVideoComplete() {
            try {
                callback.onVideoComplete();
            } catch (Throwable throwable) {
                reportError(throwable, "LGMediationAdRewardVideoAd#InteractionCallback#onVideoComplete");
            }
        }

        @Override
        public void onVideoError() {
            try {
                callback.onVideoError();
            } catch (Throwable throwable) {
                reportError(throwable, "LGMediationAdRewardVideoAd#InteractionCallback#onVideoError");
            }
        }

        /**
         * The verify flag, amount and name pass through untouched. If the handler throws, the
         * event is reported as an error and the call returns normally.
         */
        @Override
        public void onRewardVerify(boolean verify, float amount, String name) {
            try {
                callback.onRewardVerify(verify, amount, name);
            } catch (Throwable throwable) {
                // The report type follows Interface#InteractionCallback#method, matching the
                // naming in the full-screen wrapper.
                reportError(throwable, "LGMediationAdRewardVideoAd#InteractionCallback#onRewardVerify");
            }
        }

        @Override
        public void onSkippedVideo() {
            try {
                callback.onSkippedVideo();
            } catch (Throwable throwable) {
                reportError(throwable, "LGMediationAdRewardVideoAd#InteractionCallback#onSkippedVideo");
            }
        }

        private void reportError(Throwable throwable, String type) {
            // Uses the ad's current pre-eCPM, or an empty string when this statistics object was
            // built without an ad.
            CallbackStatisticsManager.sendEvent(throwable, type,
                    CallbackStatisticsManager.Module.AD, baseAd != null? baseAd.getPreEcpm() : "");
        }
    }

    /**
     * Shared by every proxy this object creates, so the same ad is attached to all of their error
     * reports.
     */
    private LGMediationAdBaseAd baseAd;

    public RewardVideoStatistics(LGMediationAdBaseAd baseAd) {
        this.baseAd = baseAd;
    }

    protected LGMediationAdRewardVideoAd.InteractionCallback wrapCallback(LGMediationAdRewardVideoAd.InteractionCallback callback) {
        return new RewardCallbackProxy(callback, baseAd);
    }

}
