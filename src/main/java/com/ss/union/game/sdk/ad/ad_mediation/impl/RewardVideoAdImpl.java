/*
 * Wraps a mediation rewarded video ad: it reports readiness, destroys the ad, shows it with or
 * without scene data, and passes playback and reward events to a stored InteractionCallback.
 * setInteractionCallback only stores the callback. Each show call runs bindAdListener, which
 * installs a new listener holding the callback current at that moment, so the order is to set the
 * callback and then show. Both show overloads repost themselves onto the main thread. The reward
 * event turns the ad's RewardItem into plain values before handing them on.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.app.Activity;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.ss.union.game.sdk.ad.ad_mediation.slot.AdLogger;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.common.utils.TaskRunner;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAdImpl implements LGMediationAdRewardVideoAd {
    private GMRewardAd rewardAd;
    /**
     * Read only when a show binds the listener; it may be null, and then events are only logged.
     */
    private InteractionCallback callback;

    /**
     * Package-private, so only code in this package creates the wrapper.
     */
    RewardVideoAdImpl(GMRewardAd rewardAd) {
        this.rewardAd = rewardAd;
    }

    @Override
    public void setInteractionCallback(InteractionCallback callback) {
        // Takes effect at the next show, when bindAdListener captures it.
        this.callback = callback;
    }

    @Override
    public boolean isReady() {
        return rewardAd.isReady();
    }

    @Override
    public void destroy() {
        rewardAd.destroy();
    }

    @Override
    @MainThread
    public void showRewardVideoAd(final Activity activity) {
        // On any thread but the main one, the same call is posted to the main thread and this
        // invocation returns at once.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            TaskRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    showRewardVideoAd(activity);
                }
            });
        } else {
            AdLogger.log("showRewardVideoAd() start");
            // The listener is bound before showRewardAd, so a reward or failure reported during
            // the show already reaches the callback.
            bindAdListener(rewardAd, callback);
            rewardAd.showRewardAd(activity);
        }
    }

    @Override
    public void showRewardVideoAd(final Activity activity, final TTAdConstant.GroMoreRitScenes ritScenes, final String customizeRitScenes) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            TaskRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    showRewardVideoAd(activity, ritScenes, customizeRitScenes);
                }
            });
        } else {
            // Without a scene this falls back to the plain show, and customizeRitScenes is then
            // not used.
            if (ritScenes == null) {
                showRewardVideoAd(activity);
            } else {

                // The scene and the custom scene string go to the ad in a map keyed by
                // GroMoreExtraKey; a null custom string is still put, since HashMap accepts null
                // values.
                Map<TTAdConstant.GroMoreExtraKey, Object> extraData = new HashMap<>();
                extraData.put(TTAdConstant.GroMoreExtraKey.RIT_SCENES, ritScenes);
                extraData.put(TTAdConstant.GroMoreExtraKey.CUSTOMIZE_RIT_SCENES, customizeRitScenes);
                AdLogger.log("showRewardVideoAd() with scenes start");
                bindAdListener(rewardAd, callback);
                rewardAd.showRewardAd(activity, extraData);
            }
        }
    }

    /**
     * Every event is logged on the ad's thread, then posted to the main thread; the matching
     * callback method runs there only if a callback was set.
     */
    private void bindAdListener(GMRewardAd rewardAd, final LGMediationAdRewardVideoAd.InteractionCallback callback) {
        rewardAd.setRewardAdListener(new GMRewardedAdListener() {
            @Override
            public void onRewardedAdShow() {
                AdLogger.log("showRewardVideoAd() show");
                TaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The callback is null when setInteractionCallback was never called before
                        // the show; the event is then logged and dropped.
                        if (callback != null) {
                            callback.onRewardedAdShow();
                        } else {
                            AdLogger.log("RewardVideoAd InteractionCallback is null");
                        }
                    }
                });
            }

            @Override
            public void onRewardedAdShowFail(@NonNull final AdError e) {
                AdLogger.log("showRewardVideoAd() onRewardedAdShowFail code = " + e.code + "--message = " + e.message);
                TaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onRewardedAdShowFail(e.code, e.message);
                        } else {
                            AdLogger.log("RewardVideoAd InteractionCallback is null");
                        }
                    }
                });
            }

            @Override
            public void onRewardClick() {
                AdLogger.log("showRewardVideoAd() click");
                TaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onRewardClick();
                        } else {
                            AdLogger.log("RewardVideoAd InteractionCallback is null");
                        }
                    }
                });
            }

            @Override
            public void onRewardedAdClosed() {
                AdLogger.log("showRewardVideoAd() close");
                TaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onRewardedAdClosed();
                        } else {
                            AdLogger.log("RewardVideoAd InteractionCallback is null");
                        }
                    }
                });
            }

            @Override
            public void onVideoComplete() {
                AdLogger.log("showRewardVideoAd() complete");
                TaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onVideoComplete();
                        } else {
                            AdLogger.log("RewardVideoAd InteractionCallback is null");
                        }
                    }
                });
            }

            @Override
            public void onVideoError() {
                AdLogger.log("showRewardVideoAd() error");
                TaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onVideoError();
                        } else {
                            AdLogger.log("RewardVideoAd InteractionCallback is null");
                        }
                    }
                });
            }

            @Override
            public void onRewardVerify(@NonNull final RewardItem item) {
                // The reward fields are read here, on the ad's thread, and kept as final locals,
                // so the posted Runnable uses these values and not the RewardItem.
                final boolean rewardVerify = item.rewardVerify();
                final float amount = item.getAmount();
                final String rewardName;
                // TextUtils.isEmpty is true for both null and "", so the callback never gets a
                // null name. For example, a null name with amount 10.0 reaches onRewardVerify as
                // (verify, 10.0, "").
                if (TextUtils.isEmpty(item.getRewardName())) {
                    rewardName = "";
                } else {
                    rewardName = item.getRewardName();
                }
                AdLogger.log("showRewardVideoAd() reward verify"
                        + " rewardVerify= " + rewardVerify
                        + " amount= " + amount
                        + " rewardName= " + rewardName);

                TaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onRewardVerify(rewardVerify, amount, rewardName);
                        } else {
                            AdLogger.log("RewardVideoAd InteractionCallback is null");
                        }
                    }
                });
            }

            @Override
            public void onSkippedVideo() {
                AdLogger.log("showRewardVideoAd() skip");
                TaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSkippedVideo();
                        } else {
                            AdLogger.log("RewardVideoAd InteractionCallback is null");
                        }
                    }
                });
            }
        });
    }

    @Override
    public String getPreEcpm() {
        // An empty string stands in for the pre-eCPM when no ad object is held.
        return rewardAd == null ? "" : rewardAd.getPreEcpm();
    }
}
