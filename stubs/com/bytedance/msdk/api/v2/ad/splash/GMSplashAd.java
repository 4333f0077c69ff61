// Stand-in for the mediation ad SDK (com.bytedance.msdk): a splash. It fills when the ad unit id
// or the fallback network slot id is digits only; shown, it dismisses itself after 3 s, and a tap
// skips it.
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;
import com.bytedance.msdk.api.v2.ad.StandInAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

public class GMSplashAd extends StandInAd {
    private static final long SHOW_MILLIS = 3000;
    private GMSplashAdListener listener;
    private final Runnable dismiss = () -> {
        removeView();
        listener.onAdDismiss();
    };

    public GMSplashAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void loadAd(GMAdSlotSplash slot, GMNetworkRequestInfo info, final GMSplashAdLoadCallback callback) {
        if (fills(adUnitId) || (info != null && fills(info.getAdNetworkSlotId()))) {
            MAIN.post(callback::onSplashAdLoadSuccess);
        } else {
            MAIN.post(() -> callback.onSplashAdLoadFail(noFill()));
        }
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        this.listener = listener;
    }

    public void showAd(ViewGroup container) {
        container.addView(placeholder(container.getContext(), 0xFF6A1B9A, v -> {
                    MAIN.removeCallbacks(dismiss);
                    MAIN.post(() -> listener.onAdSkip());
                }),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        MAIN.post(() -> listener.onAdShow());
        MAIN.postDelayed(dismiss, SHOW_MILLIS);
    }

    public void destroy() {
        MAIN.removeCallbacks(dismiss);
        removeView();
    }
}
