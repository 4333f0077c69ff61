package com.ss.union.game.sdk.core.vapp.callback;

/**
 * Handed in by the game: called once when the player used an ad voucher, so the game grants the
 * reward without showing an ad.
 */
public interface LGAdVolumeRewardCallBack {
    void onReward();
}
