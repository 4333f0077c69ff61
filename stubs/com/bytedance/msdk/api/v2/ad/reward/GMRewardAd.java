// Stand-in for the mediation ad SDK (com.bytedance.msdk): a reward video. Watched to the end it
// reports complete, then the slot's reward, then closed; skipped, it reports skipped, then closed.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.StandInVideoAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import java.util.Map;

public class GMRewardAd extends StandInVideoAd {
    private GMAdSlotRewardVideo slot;
    private GMRewardedAdLoadCallback loadCallback;
    private GMRewardedAdListener listener;

    public GMRewardAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void loadAd(GMAdSlotRewardVideo slot, GMRewardedAdLoadCallback callback) {
        this.slot = slot;
        this.loadCallback = callback;
        load();
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    public void showRewardAd(Activity activity) {
        show(activity);
    }

    public void showRewardAd(Activity activity, Map<TTAdConstant.GroMoreExtraKey, Object> extra) {
        show(activity);
    }

    @Override
    protected int color() {
        return 0xFF00695C;
    }

    @Override
    protected void onLoaded() {
        loadCallback.onRewardVideoAdLoad();
    }

    @Override
    protected void onCached() {
        loadCallback.onRewardVideoCached();
    }

    @Override
    protected void onLoadFail(AdError error) {
        loadCallback.onRewardVideoLoadFail(error);
    }

    @Override
    protected void onShow() {
        listener.onRewardedAdShow();
    }

    @Override
    protected void onShowFail(AdError error) {
        listener.onRewardedAdShowFail(error);
    }

    @Override
    protected void onEnd(boolean watched) {
        if (watched) {
            listener.onVideoComplete();
            listener.onRewardVerify(new RewardItem() {
                @Override
                public boolean rewardVerify() {
                    return true;
                }

                @Override
                public float getAmount() {
                    return slot.getRewardAmount();
                }

                @Override
                public String getRewardName() {
                    return slot.getRewardName();
                }
            });
        } else {
            listener.onSkippedVideo();
        }
        listener.onRewardedAdClosed();
    }
}
