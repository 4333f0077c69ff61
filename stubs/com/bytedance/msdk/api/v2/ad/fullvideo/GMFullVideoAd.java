// Stand-in for the mediation ad SDK (com.bytedance.msdk): a full-screen video. Watched to the end
// it reports complete, then closed; skipped, it reports skipped, then closed.
package com.bytedance.msdk.api.v2.ad.fullvideo;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.api.v2.ad.StandInVideoAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;

import java.util.Map;

public class GMFullVideoAd extends StandInVideoAd {
    private GMFullVideoAdLoadCallback loadCallback;
    private GMFullVideoAdListener listener;

    public GMFullVideoAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void loadAd(GMAdSlotFullVideo slot, GMFullVideoAdLoadCallback callback) {
        this.loadCallback = callback;
        load();
    }

    public void setFullVideoAdListener(GMFullVideoAdListener listener) {
        this.listener = listener;
    }

    public void showFullAd(Activity activity) {
        show(activity);
    }

    public void showFullAd(Activity activity, Map<TTAdConstant.GroMoreExtraKey, Object> extra) {
        show(activity);
    }

    @Override
    protected int color() {
        return 0xFF283593;
    }

    @Override
    protected void onLoaded() {
        loadCallback.onFullVideoAdLoad();
    }

    @Override
    protected void onCached() {
        loadCallback.onFullVideoCached();
    }

    @Override
    protected void onLoadFail(AdError error) {
        loadCallback.onFullVideoLoadFail(error);
    }

    @Override
    protected void onShow() {
        listener.onFullVideoAdShow();
    }

    @Override
    protected void onShowFail(AdError error) {
        listener.onFullVideoAdShowFail(error);
    }

    @Override
    protected void onEnd(boolean watched) {
        if (watched) {
            listener.onVideoComplete();
        } else {
            listener.onSkippedVideo();
        }
        listener.onFullVideoAdClosed();
    }
}
