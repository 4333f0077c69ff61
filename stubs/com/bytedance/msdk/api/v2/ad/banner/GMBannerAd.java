// Stand-in for the mediation ad SDK (com.bytedance.msdk): a banner, a view of the slot's size that
// reports its show when attached to a window, a tap as a click, and a tap on its "×" (when the
// slot allows it) as a close.
package com.bytedance.msdk.api.v2.ad.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.msdk.api.v2.ad.StandInAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;

public class GMBannerAd extends StandInAd {
    private GMBannerAdListener listener;

    public GMBannerAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void loadAd(GMAdSlotBanner slot, final GMBannerAdLoadCallback callback) {
        if (!fills(adUnitId)) {
            MAIN.post(() -> callback.onAdFailedToLoad(noFill()));
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        FrameLayout banner = placeholder(activity, 0xFFE65100, v -> event(() -> listener.onAdClicked()));
        banner.setMinimumWidth(Math.round(slot.getWidth() * density));
        banner.setMinimumHeight(Math.round(slot.getHeight() * density));
        if (slot.isAllowShowCloseBtn()) {
            TextView close = new TextView(activity);
            close.setText("×");
            close.setTextColor(Color.WHITE);
            close.setOnClickListener(v -> event(() -> listener.onAdClosed()));
            banner.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        banner.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                event(() -> listener.onAdShow());
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        MAIN.post(callback::onAdLoaded);
    }

    /**
     * Posts an event; it is dropped when no listener is set by then.
     */
    private void event(final Runnable call) {
        MAIN.post(() -> {
            if (listener != null) {
                call.run();
            }
        });
    }

    public void setAdBannerListener(GMBannerAdListener listener) {
        this.listener = listener;
    }

    public View getBannerView() {
        return view;
    }

    public void destroy() {
        removeView();
    }
}
