/*
 * Wraps a mediation banner ad so it can be placed into a view hierarchy, taken out again, and have
 * its events passed on. Both show overloads move themselves onto the main thread and end in
 * showInParent. showInParent wraps the ad's banner view in a BannerContainerView sized from the
 * DTO and records the parent it was added to. remove() uses that recorded parent to detach the
 * container and destroy the ad, so it does nothing until a show has succeeded. The listener
 * installed by setInteractionCallback calls remove() itself when the ad reports it was closed.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.slot.AdLogger;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.game.sdk.ad.ad_mediation.views.BannerContainerView;
import com.ss.union.game.sdk.common.utils.TaskRunner;

public class BannerAdImpl implements LGMediationAdBannerAd {

    /**
     * Built anew on each successful showInParent and holds the banner view; remove() empties it
     * and detaches it from parent.
     */
    private BannerContainerView bannerContainer;
    /**
     * Supplies the banner view and pre-eCPM, receives the event listener, and is destroyed in
     * remove().
     */
    private GMBannerAd bannerAd;
    private LGMediationAdNativeBannerAdDTO adDto;
    /**
     * Stays null until showInParent gets past all its checks, which is why remove() before a
     * successful show only logs.
     */
    private ViewGroup parent;// for remove view when ad close

    public BannerAdImpl(GMBannerAd bannerAd, LGMediationAdNativeBannerAdDTO adDto) {
        this.bannerAd = bannerAd;
        this.adDto = adDto;
    }

    @Override
    public void show(final Activity activity, final int leftMargin, final int topMargin) {
        // Android views may only be changed on the main thread, so a call from any other thread
        // reposts the same call through TaskRunner and returns. The checks and the view work then
        // run once, on the main thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            TaskRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    show(activity, leftMargin, topMargin);
                }
            });
        } else {
            AdLogger.log("show BannerAd activity" + leftMargin + " " + topMargin);
            if (activity == null) {
                AdLogger.log("show BannerAd activity = null");
                return;
            }
            // Each level down to the decor view is checked so that a missing window or decor view
            // logs and returns instead of throwing.
            if (activity.getWindow() == null) {
                AdLogger.log("show BannerAd window = null");
                return;
            }
            if (activity.getWindow().getDecorView() == null) {
                AdLogger.log("show BannerAd decorView = null");
                return;
            }
            // android.R.id.content is the frame that holds the activity's own layout, so the
            // banner is laid over the app's content at the given margins.
            showInParent((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content), leftMargin, topMargin);
        }
    }

    @Override
    public void show(final ViewGroup parent) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            TaskRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    show(parent);
                }
            });
        } else {
            AdLogger.log("show BannerAd parent");
            // With zero margins the container sits wherever the parent's own layout rules place a
            // child with no offset.
            showInParent(parent, 0, 0);
        }
    }

    /**
     * Takes the container out of the parent recorded by the last successful show and destroys the
     * ad; it is also run by the close event.
     */
    @Override
    public void remove() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            TaskRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    remove();
                }
            });
        } else {
            AdLogger.log("remove BannerAd");
            if (parent == null) {
                AdLogger.log("remove BannerAd mParent is null");
                return;
            }
            try {
                if (bannerContainer != null) {
                    bannerContainer.removeAllViews();
                }
                // destroy() has its own try so that a failure inside the ad still lets the
                // container be detached on the next line.
                try {
                    bannerAd.destroy();
                } catch (Throwable ignore) {

                }
                parent.removeView(bannerContainer);
                AdLogger.log("remove BannerAd success");
            } catch (Throwable e) {
                AdLogger.log("remove BannerAd error " + e.getMessage());
            }
        }
    }

    @Override
    public void setInteractionCallback(final InteractionCallback callback) {
        // Each call replaces the ad's listener. Every event is logged on the thread the ad reports
        // it on and then handed to callback on the main thread.
        bannerAd.setAdBannerListener(new GMBannerAdListener() {
            @Override
            public void onAdOpened() {
                AdLogger.log("show BannerAd onAdOpened");
                TaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAdOpened();
                    }
                });
            }

            @Override
            public void onAdLeftApplication() {
                AdLogger.log("show BannerAd onAdLeftApplication");
                TaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAdLeftApplication();
                    }
                });
            }

            @Override
            public void onAdClosed() {
                AdLogger.log("show BannerAd onAdClosed");
                TaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The container is removed before onAdClosed, so the caller already sees
                        // the banner gone when it is told.
                        remove();
                        callback.onAdClosed();
                    }
                });
            }

            @Override
            public void onAdClicked() {
                AdLogger.log("show BannerAd onAdClicked");
                TaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAdClicked();
                    }
                });
            }

            @Override
            public void onAdShow() {
                AdLogger.log("show BannerAd onAdShow");
                TaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAdShow();
                    }
                });
            }

            @Override
            public void onAdShowFail(final AdError e) {
                AdLogger.log("show BannerAd onAdShowFail code = " + e.code + "---message = " + e.message);
                TaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAdShowFail(e.code, e.message);
                    }
                });
            }
        });
    }

    private void showInParent(ViewGroup parent, int leftMargin, int topMargin) {
        AdLogger.log("show BannerAd inner");
        if (parent == null) {
            AdLogger.log("show BannerAd parent = null");
            return;
        }
        if (parent.getContext() == null) {
            AdLogger.log("show BannerAd parent.getContext() = null");
            return;
        }
        // Any null parent, missing context or missing banner view ends the show with only a log
        // line, and parent stays unchanged.
        View banner = bannerAd.getBannerView();
        if (banner == null) {
            AdLogger.log("show BannerAd banner = null");
            return;
        }
        // A view with a parent cannot be added to another ViewGroup; Android throws
        // IllegalStateException. This covers a second show without a remove in between.
        if (banner.getParent() != null) {
            AdLogger.log("show BannerAd had parent");
            return;
        }

        // The banner keeps its own wrap-content size and is centred inside the container, which
        // may be larger.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        banner.setLayoutParams(params);

        bannerContainer = new BannerContainerView(parent.getContext()).setMargins(leftMargin, topMargin);
        // The container is sized to the DTO's expected image size. The margins go both into its
        // layout params and into setMargins.
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(adDto.expectedImageSize.width, adDto.expectedImageSize.height);
        marginLayoutParams.topMargin = topMargin;
        marginLayoutParams.leftMargin = leftMargin;
        bannerContainer.setLayoutParams(marginLayoutParams);
        bannerContainer.addView(banner);
        // Saved only once the container goes in, so remove() takes it out of the parent it is in.
        this.parent = parent;
        // The container is added last, after its size, margins and child are set.
        parent.addView(bannerContainer);
        AdLogger.log("show BannerAd addView success");
    }

    @Override
    public String getPreEcpm() {
        // With no ad there is no value to report, so an empty string is returned.
        if (bannerAd==null){
            return "";
        }
        return bannerAd.getPreEcpm();
    }
}
