package com.ss.union.game.sdk.core.realName.entity;

/**
 * The real-name award of the game options, handed to the game with a verification result.
 */
public class LGRealNameRewardInfo {
    public boolean awardEnable;
    public String awardName;
    public String awardIcon;
    public String awardBanner;
    public String awardNameForBanner;
    public String awardCustomInfo;
}
