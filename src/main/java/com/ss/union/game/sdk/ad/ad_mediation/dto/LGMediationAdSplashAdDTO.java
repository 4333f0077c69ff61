package com.ss.union.game.sdk.ad.ad_mediation.dto;

import android.content.Context;

/**
 * Parameters of a splash load.
 */
public class LGMediationAdSplashAdDTO {
    public Context context;
    /**
     * PlacementConverter may replace this with the code id the CPS channel gives for it.
     */
    public String codeID;
    public boolean isPopDownLoadWindow;
    public ExpectedImageSize expectedImageSize = new ExpectedImageSize();
    public boolean preLoad;
    public int timeOut;
    public int splashButtonType;
    /**
     * Slot of the fallback ad network, used when the mediation config has none.
     */
    public String defaultAdRitId;
}
