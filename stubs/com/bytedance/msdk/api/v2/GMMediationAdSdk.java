// Stand-in for the mediation ad SDK (com.bytedance.msdk): its entry point. initialize() keeps the
// settings and loads the ad config asynchronously (no network); loads wait for it.
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class GMMediationAdSdk {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<GMSettingConfigCallback> callbacks = new ArrayList<>();
    private static volatile boolean configLoaded;
    private static GMAdConfig config, pangleConfig;
    private static String publisherDid;

    public static synchronized void initialize(Context context, GMAdConfig adConfig) {
        config = adConfig;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                configLoaded = true;
                List<GMSettingConfigCallback> copy;
                synchronized (GMMediationAdSdk.class) {
                    copy = new ArrayList<>(callbacks);
                }
                for (GMSettingConfigCallback callback : copy) {
                    callback.configLoad();
                }
            }
        });
    }

    public static boolean configLoadSuccess() {
        return configLoaded;
    }

    public static synchronized void registerConfigCallback(final GMSettingConfigCallback callback) {
        if (configLoaded) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.configLoad();
                }
            });
        } else {
            callbacks.add(callback);
        }
    }

    public static synchronized void unregisterConfigCallback(GMSettingConfigCallback callback) {
        callbacks.remove(callback);
    }

    public static String getSdkVersion() {
        return "0.0.0-stand-in";
    }

    public static synchronized void updatePangleConfig(GMAdConfig adConfig) {
        pangleConfig = adConfig;
    }

    public static synchronized void setPulisherDid(String did) {
        publisherDid = did;
    }
}
