package com.ss.union.game.sdk.core.base.debug.behaviour_check.common;

/**
 * The SDK module a check entry belongs to; its name is also the module key of the rules.
 */
public enum ModuleType {
    INIT("初始化"),
    ACCOUNT("账号"),
    PAY("支付"),
    /**
     * The four ad modules share the name "广告", so rules keyed by that name treat them alike.
     */
    FULL_SCREEN_AD("广告"),
    REWARD_VIDEO_AD("广告"),
    SPLASH_AD("广告"),
    BANNER_AD("广告");

    private final String name;

    ModuleType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
