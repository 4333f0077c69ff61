package com.ss.union.game.sdk.vcenter;

/**
 * Who the game is, handed to the host once connected.
 */
public class VCenterConfig {
    public final String appId;
    public final String packageName;

    /**
     * Neither argument is checked, so null values reach the host as given.
     */
    public VCenterConfig(String appId, String packageName) {
        this.appId = appId;
        this.packageName = packageName;
    }
}
