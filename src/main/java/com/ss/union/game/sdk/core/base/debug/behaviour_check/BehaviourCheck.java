package com.ss.union.game.sdk.core.base.debug.behaviour_check;

import com.ss.union.game.sdk.common.d.c.LogUtil;
import com.ss.union.game.sdk.core.base.init.provider.InitProvider;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

/**
 * The debug behaviour check, started by the init in debug builds with the environment check on.
 * This is the part the init reaches: it waits for init success. The check itself is
 * BehaviourCheckManager's, which the debug tools area joins into this class.
 */
public class BehaviourCheck {

    public static final String LOG_TAG = "LGBehaviourCheck";

    private static boolean initialized;

    public static void start() {
        InitProvider.addInitCallback(new LGSdkInitCallback() {
            @Override
            public void onInitSuccess(String deviceId, String installId, String ssId, String uuId) {
                initialized = true;
                LogUtil.printWithTag(LOG_TAG, "sdk init success, behaviour check on");
            }

            @Override
            public void onInitFailed(int code, String message) {
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
