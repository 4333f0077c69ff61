/*
 * Shared constants for the ad and analytics code: the ad-type labels sent in events, fixed ad
 * sizes, a 720x1280 design size and the reward video slot id that OhayooAdsMgr loads.
 */
package org.cocos2dx.javascript;

public class AdCodeConstants {

    /**
     * gameButtonClick, gameButtonShow and gameShow compare values against this label by exact
     * string equality.
     */
    public static final String VIDEO_TYPE_REWARD = "激励视频";
    public static final String VIDEO_TYPE_FEED = "信息流";
    public static final String VIDEO_TYPE_FULL = "全屏视频";

    public static final int NEST_AD_WIDTH = 487;
    public static final int NEST_AD_HEIGHT_SUCCESS = 284;
    public static final int NEST_AD_HEIGHT_FAIL = 372;


    public static final int NEST_CHALLENGE_AD_WIDTH = 634;
    public static final int NEST_CHALLENGE_AD_HEIGHT = 358;

    // 设计中的宽
    public static final int DESIGN_WIDTH = 720;
    // 设计中的高
    public static final int DESIGN_HEIGHT = 1280;
    //激励视频广告
    public static final String REWARD_VIDEO_CODE = "102075890";


    public static final int SHOW_SPLASH_LEVEL = 2000;
}
