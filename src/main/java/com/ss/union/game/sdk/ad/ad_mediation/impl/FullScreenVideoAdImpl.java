/*
 * Wraps a mediation full-screen video ad: it reports readiness, destroys the ad, shows it with or
 * without scene data, and passes playback events on to a stored InteractionCallback.
 * setInteractionCallback only stores the callback. Each show call runs bindAdListener, which
 * installs a new listener holding the callback current at that moment, so a callback set after a
 * show does not reach events from that show. Both show overloads repost themselves onto the main
 * thread before touching the ad.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.app.Activity;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdListener;
import com.ss.union.game.sdk.ad.ad_mediation.slot.AdLogger;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;
import com.ss.union.game.sdk.common.utils.TaskRunner;

import java.util.HashMap;
import java.util.Map;

public class FullScreenVideoAdImpl implements LGMediationAdFullScreenVideoAd {
    private GMFullVideoAd fullVideoAd;
    /**
     * Read only when a show binds the listener; it may be null, and then events are only logged.
     */
    private InteractionCallback callback;

    /**
     * Package-private, so only code in this package creates the wrapper.
     */
    FullScreenVideoAdImpl(GMFullVideoAd fullVideoAd) {
        this.fullVideoAd = fullVideoAd;
    }

    @Override
    public void setInteractionCallback(InteractionCallback interactionCallback) {
        // Takes effect at the next show, when bindAdListener captures it.
        this.callback = interactionCallback;
    }

    @Override
    public boolean isReady() {
        return fullVideoAd.isReady();
    }

    @Override
    public void destroy() {
        fullVideoAd.destroy();
    }

    @Override
    @MainThread
    public void showFullScreenVideoAd(final Activity activity) {
        // On any thread but the main one, the same call is posted to the main thread and this
        // invocation returns at once.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            TaskRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    showFullScreenVideoAd(activity);
                }
            });
        } else {
            AdLogger.log("showFullScreenVideoAd() Start");
            // The listener is bound before showFullAd, so events fired while showing already reach
            // the callback.
            bindAdListener(fullVideoAd, callback);
            fullVideoAd.showFullAd(activity);
        }
    }

    @Override
    public void showFullScreenVideoAd(final Activity activity, final TTAdConstant.GroMoreRitScenes ritScenes, final String customizeRitScenes) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            TaskRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    showFullScreenVideoAd(activity, ritScenes, customizeRitScenes);
                }
            });
        } else {
            // Without a scene this falls back to the plain show, and customizeRitScenes is then
            // not used.
            if (ritScenes == null) {
                showFullScreenVideoAd(activity);
            } else {

                // The scene and the custom scene string go to the ad in a map keyed by
                // GroMoreExtraKey. A null custom string is still put, since HashMap accepts null
                // values.
                Map<TTAdConstant.GroMoreExtraKey, Object> extraData = new HashMap<>();
                extraData.put(TTAdConstant.GroMoreExtraKey.RIT_SCENES, ritScenes);
                extraData.put(TTAdConstant.GroMoreExtraKey.CUSTOMIZE_RIT_SCENES, customizeRitScenes);
                AdLogger.log("showFullScreenVideoAd() with scenes  Start");
                bindAdListener(fullVideoAd, callback);
                fullVideoAd.showFullAd(activity, extraData);
            }
        }
    }

    /**
     * Every event follows the same shape: log on the ad's thread, then post to the main thread and
     * call the matching callback method if a callback exists.
     */
    private void bindAdListener(GMFullVideoAd fullVideoAd, final InteractionCallback callback) {
        fullVideoAd.setFullVideoAdListener(new GMFullVideoAdListener() {
            @Override
            public void onFullVideoAdShow() {
                AdLogger.log("showFullScreenVideoAd() show");
                TaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The callback is null when setInteractionCallback was never called before
                        // the show; the event is then logged and dropped.
                        if (callback != null) {
                            callback.onFullVideoAdShow();
                        } else {
                            AdLogger.log("FullScreenVideoAd InteractionCallback is null");
                        }
                    }
                });
            }

            @Override
            public void onFullVideoAdShowFail(@NonNull final AdError e) {
                AdLogger.log("showFullScreenVideoAd() onFullVideoAdShowFail code = " + e.code + "--message = " + e.message);
                TaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFullVideoAdShowFail(e.code, e.message);
                        } else {
                            AdLogger.log("FullScreenVideoAd InteractionCallback is null");
                        }
                    }
                });
            }

            @Override
            public void onFullVideoAdClick() {
                AdLogger.log("showFullScreenVideoAd() click");
                TaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFullVideoAdClick();
                        } else {
                            AdLogger.log("FullScreenVideoAd InteractionCallback is null");
                        }
                    }
                });
            }

            @Override
            public void onFullVideoAdClosed() {
                AdLogger.log("showFullScreenVideoAd() close");
                TaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFullVideoAdClosed();
                        } else {
                            AdLogger.log("FullScreenVideoAd InteractionCallback is null");
                        }
                    }
                });
            }

            @Override
            public void onVideoComplete() {
                AdLogger.log("showFullScreenVideoAd() complete");
                TaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onVideoComplete();
                        } else {
                            AdLogger.log("FullScreenVideoAd InteractionCallback is null");
                        }
                    }
                });
            }

            @Override
            public void onVideoError() {
                AdLogger.log("showFullScreenVideoAd() error");
                TaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onVideoError();
                        } else {
                            AdLogger.log("FullScreenVideoAd InteractionCallback is null");
                        }
                    }
                });
            }

            @Override
            public void onSkippedVideo() {
                AdLogger.log("showFullScreenVideoAd() skip");
                TaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSkippedVideo();
                        } else {
                            AdLogger.log("FullScreenVideoAd InteractionCallback is null");
                        }
                    }
                });
            }
        });
    }

    @Override
    public String getPreEcpm() {
        // An empty string stands in for the pre-eCPM when no ad object is held.
        return fullVideoAd == null ? "" : fullVideoAd.getPreEcpm();
    }
}
