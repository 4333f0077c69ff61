// Stand-in for the cloud-game SDK: keeps its settings, the activity whose lifecycle it logs and
// the ads that are open (ad id -> start time), and logs each call; there is no cloud-game service.
package com.cgs.out;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CGManager {
    private static final String TAG = "CGManagerStandIn";
    private static final CGManager INSTANCE = new CGManager();
    private volatile CGConfig config;
    private volatile Activity loggedActivity;
    private final Map<Long, Long> openAds = new ConcurrentHashMap<>();

    public static void init(Context context, CGConfig config) {
        INSTANCE.config = config;
        Log.i(TAG, "init app " + config.applicationId + " channel " + config.channel + " did " + config.deviceId);
    }

    public static CGManager getInstance() {
        return INSTANCE;
    }

    public CGConfig config() {
        return config;
    }

    public Activity loggedActivity() {
        return loggedActivity;
    }

    public Map<Long, Long> openAds() {
        return openAds;
    }

    public void callbacksLogger(Activity activity) {
        loggedActivity = activity;
        Log.i(TAG, "logging " + activity);
    }

    public void loggerAdStart(long pAid, long localAid) {
        openAds.put(localAid, System.currentTimeMillis());
        Log.i(TAG, "ad start " + pAid + " local " + localAid);
    }

    public void loggerAdClose(long localAid) {
        Long start = openAds.remove(localAid);
        Log.i(TAG, "ad close " + localAid + (start == null ? "" : " after " + (System.currentTimeMillis() - start) + " ms"));
    }
}
