package com.ss.union.game.sdk.ad.ad_mediation.dto;

import android.content.Context;

/**
 * Parameters of a reward video load.
 */
public class LGMediationAdRewardVideoAdDTO {
    public Context context;
    public String codeID;
    public String userID;
    public boolean isPopDownLoadWindow;
    /**
     * 1 portrait, 2 landscape; any other value plays portrait.
     */
    public int videoPlayOrientation;
    /**
     * Non-null from the start, so width and height can be set in place. Both begin at 0.
     */
    public ExpectedImageSize expectedImageSize = new ExpectedImageSize();
    public String rewardName;
    public int rewardAmount;
    public String mediaExtraKey;
    public String mediaExtra;
}
