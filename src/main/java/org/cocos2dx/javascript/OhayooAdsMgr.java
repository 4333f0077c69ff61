package org.cocos2dx.javascript;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class OhayooAdsMgr {
    private static OhayooAdsMgr _ohayooMgr;

    private static boolean initialized = false;


    static float challengeFeedX = 1;
    static float challengeFeedY = 1;


    static float safeAreaTop;
    static float feedSuccX = 1;
    static float feedSuccY = 1;
    static float feedFailX = 1;
    static float feedFailY = 1;
    static float challengeSafeAreaTop;

    static Map<Integer, FeedAd> uiFeedAdMap = new HashMap<>();

    private static RewardVideo rewardVideo;

    public OhayooAdsMgr() {
    }

    /**
     * Synchronized with the initialized flag, so repeated calls create and start loading only one
     * RewardVideo.
     */
    public static synchronized void init(Context context) {
        if (initialized) return;
        Log.d(OhayooEvent.TAG, "ohayoo ad init");
        rewardVideo = new RewardVideo();
        rewardVideo.init(context);
        // The first load starts at init, so an ad can be ready before the game asks for one.
        rewardVideo.loadAd(AdCodeConstants.REWARD_VIDEO_CODE);
        initialized = true;
    }

    // 显示激励视频广告
    public static void showRewardVideo() {
        // A call while nothing is ready does nothing, and isReady() also starts a reload in that
        // case.
        if (rewardVideo != null && rewardVideo.isReady()) {
            rewardVideo.showAd();
        }
    }

    //检测激励视频是否加载成功
    public static boolean isRewardVideoReady() {
        return rewardVideo != null && rewardVideo.isReady();
    }

    public static void onPause() {
    }

    public static void onResume() {
    }

    /**
     * Destroys only the loaded ad; rewardVideo and the initialized flag stay, so init will not rebuild
     * it.
     */
    public static void onDestroy() {
        if (rewardVideo != null) {
            rewardVideo.onDestroy();
        }
    }

    public static void onStop() {
    }


}
