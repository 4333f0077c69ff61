/*
 * Shows a mediation splash ad full-screen. It adds a translucent FrameLayout straight to the
 * activity's window manager and has the wrapped GMSplashAd render into it. showAd moves to the
 * main thread and registers a listener that relays each SDK event to the game's
 * InteractionCallback on the main thread. It then adds the container and posts the render. Skip,
 * destroy, an SDK dismiss and a failed window add all end in dismissAd, which removes the
 * container and reports onAdDismiss once.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.ss.union.game.sdk.ad.ad_mediation.slot.AdLogger;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;
import com.ss.union.game.sdk.common.utils.TaskRunner;

public class SplashAdImpl implements LGMediationAdSplashAd {
    public static final String TAG = "LGMediationAdSplashAdImpl";
    private GMSplashAd gmSplashAd;
    /**
     * Created on the first main-thread showAd and never cleared, so it also marks the instance as
     * already shown. Later calls return early, even after a dismiss or a failed window add.
     */
    private FrameLayout containerView;
    /**
     * Set by the first dismissAd, so removal and onAdDismiss happen once however many of skip,
     * dismiss, destroy or an add failure reach it.
     */
    private boolean dismissed = false;
    /**
     * Read when each event is delivered rather than captured when the listener is registered. A
     * callback set after showAd still gets later events, and events arriving with no callback are
     * only logged.
     */
    private InteractionCallback interactionCallback;
    /**
     * Stored before the container exists so dismissAd can remove the container from this
     * activity's window manager.
     */
    private Activity activity;

    public SplashAdImpl(GMSplashAd gmSplashAd) {
        this.gmSplashAd = gmSplashAd;
    }

    @Override
    public void showAd(Activity activity) {
        if (activity == null) {
            AdLogger.log("showSplashVideoAd() activity = null");
            return;
        }
        // Off the main thread the whole call is re-posted and this call returns; the null check
        // above has already run on the caller's thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            TaskRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    showAd(activity);
                }
            });
            return;
        }
        AdLogger.log("showSplashVideoAd() start");
        if (containerView != null) {
            AdLogger.log("showSplashVideoAd() mContainerView != null");
            return;
        }
        this.activity = activity;
        // The listener is installed before the container is added, so events from the render below
        // have somewhere to go. Each handler re-posts to the main thread before touching the game
        // callback or the view.
        gmSplashAd.setAdSplashListener(new GMSplashAdListener() {
            @Override
            public void onAdClicked() {
                AdLogger.log("showSplashVideoAd() onAdClicked");
                TaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (interactionCallback != null) {
                            interactionCallback.onAdClicked();
                        } else {
                            AdLogger.log("RewardVideoAd InteractionCallback is null");
                        }
                    }
                });
            }

            @Override
            public void onAdShow() {
                AdLogger.log("showSplashVideoAd() onAdShow");
                TaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (interactionCallback != null) {
                            interactionCallback.onAdShow();
                        } else {
                            AdLogger.log("RewardVideoAd InteractionCallback is null");
                        }
                    }
                });
            }

            @Override
            public void onAdShowFail(@NonNull final AdError e) {
                AdLogger.log("showSplashVideoAd() onAdShowFail code = " + e.code + "---" + "message = " + e.message);
                TaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (interactionCallback != null) {
                            interactionCallback.onAdShowFail(e.code, e.message);
                        } else {
                            AdLogger.log("RewardVideoAd InteractionCallback is null");
                        }
                    }
                });
            }

            @Override
            public void onAdSkip() {
                AdLogger.log("showSplashVideoAd() onAdSkip");
                TaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (interactionCallback != null) {
                            interactionCallback.onAdSkip();
                        } else {
                            AdLogger.log("RewardVideoAd InteractionCallback is null");
                        }
                        // After a skip the game sees onAdSkip first; destroy then releases the SDK
                        // ad, and dismissAd delivers onAdDismiss.
                        destroy();
                    }
                });
            }

            @Override
            public void onAdDismiss() {
                AdLogger.log("showSplashVideoAd() onAdDismiss");
                TaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // An SDK dismiss only removes the container and notifies the game; the
                        // GMSplashAd is not destroyed here.
                        dismissAd();
                    }
                });
            }
        });
        containerView = new FrameLayout(activity);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        containerView.setLayoutParams(layoutParams);
        WindowManager.LayoutParams surfaceParams = new WindowManager.LayoutParams();
        surfaceParams.format = PixelFormat.TRANSLUCENT;
        surfaceParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        surfaceParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        surfaceParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        surfaceParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        try {
            activity.getWindowManager().addView(containerView, surfaceParams);
            // Posting defers the render until the window add has attached the view, so the ad is
            // shown into a live container.
            containerView.post(new Runnable() {
                @Override
                public void run() {
                    gmSplashAd.showAd(containerView);
                }
            });
            AdLogger.log("showSplashVideoAd() addView success");
        } catch (Throwable e) {
            AdLogger.log("showSplashVideoAd() addView error " + e.getMessage());
            // A failed add reaches the game as onAdDismiss, not as onAdShowFail.
            dismissAd();
        }
    }

    @Override
    public void setInteractionCallback(final InteractionCallback interactionCallback) {
        this.interactionCallback = interactionCallback;
    }

    @Override
    public void destroy() {
        // Errors from the SDK destroy are swallowed so that dismissAd still runs and the game
        // still gets its dismiss event.
        try {
            if (gmSplashAd != null) {
                gmSplashAd.destroy();
            }
        } catch (Throwable e) {
        }
        dismissAd();
    }

    /**
     * activity is non-null whenever containerView is, because showAd sets it first. Removal errors
     * are swallowed, so the callback below still runs on the first call.
     */
    private void dismissAd() {
        if (dismissed) return;
        dismissed = true;
        try {
            if (containerView != null) {
                containerView.removeAllViews();
                activity.getWindowManager().removeView(containerView);
            }
        } catch (Throwable e) {
        }
        if (interactionCallback != null) {
            interactionCallback.onAdDismiss();
        }
    }

    @Override
    public String getPreEcpm() {
        // Falls back to an empty string when no SDK ad is held; the callback statistics wrappers
        // read this value when they report an error.
        if (gmSplashAd == null) return "";
        return gmSplashAd.getPreEcpm();
    }
}
