package com.ss.union.game.sdk.ad.ad_mediation;

/**
 * Settings of the mediation SDK that its requests read later.
 */
public class MediationConfig {
    /**
     * The ad app id given to LGAdInit.init.
     */
    public static String appId = "";
}
