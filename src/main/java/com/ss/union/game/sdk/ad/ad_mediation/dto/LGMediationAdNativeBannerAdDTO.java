package com.ss.union.game.sdk.ad.ad_mediation.dto;

import android.content.Context;

/**
 * Parameters of a banner load.
 */
public class LGMediationAdNativeBannerAdDTO {
    public Context context;
    /**
     * PlacementConverter may replace this with the code id from the CPS channel.
     */
    public String codeID;
    public boolean isPopDownLoadWindow;
    /**
     * The banner's size in px, also the size of its container.
     */
    public ExpectedImageSize expectedImageSize = new ExpectedImageSize();
    public boolean allowShowCloseBtn;
}
