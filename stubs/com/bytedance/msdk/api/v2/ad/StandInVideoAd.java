// Stand-in for the mediation ad SDK (com.bytedance.msdk): the video ads. A filled load reports
// loaded, then cached; a show covers the activity for 3 s and then ends as watched, a tap ends it
// as skipped.
package com.bytedance.msdk.api.v2.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;

public abstract class StandInVideoAd extends StandInAd {
    private static final long PLAY_MILLIS = 3000;
    private boolean ready;
    private final Runnable end = () -> finish(true);

    protected StandInVideoAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    protected void load() {
        if (!fills(adUnitId)) {
            MAIN.post(() -> onLoadFail(noFill()));
            return;
        }
        MAIN.post(() -> {
            ready = true;
            onLoaded();
        });
        MAIN.post(this::onCached);
    }

    public boolean isReady() {
        return ready;
    }

    protected void show(Activity activity) {
        if (!ready) {
            MAIN.post(() -> onShowFail(new AdError(40001, "ad not ready")));
            return;
        }
        ready = false;
        activity.addContentView(placeholder(activity, color(), v -> finish(false)),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        MAIN.post(this::onShow);
        MAIN.postDelayed(end, PLAY_MILLIS);
    }

    private void finish(boolean watched) {
        MAIN.removeCallbacks(end);
        removeView();
        MAIN.post(() -> onEnd(watched));
    }

    public void destroy() {
        ready = false;
        MAIN.removeCallbacks(end);
        removeView();
    }

    protected abstract int color();

    protected abstract void onLoaded();

    protected abstract void onCached();

    protected abstract void onLoadFail(AdError error);

    protected abstract void onShow();

    protected abstract void onShowFail(AdError error);

    /**
     * The events that close the ad, in order, the close last.
     */
    protected abstract void onEnd(boolean watched);
}
