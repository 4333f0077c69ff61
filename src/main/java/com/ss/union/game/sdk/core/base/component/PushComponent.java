/*
 * Starts the optional push module by calling init on its manager class through reflection with the
 * Application; if the call cannot be made, the failure is only logged.
 */
package com.ss.union.game.sdk.core.base.component;

import android.app.Application;
import android.util.Log;

import com.ss.union.game.sdk.common.utils.reflect.ReflectInvokeException;
import com.ss.union.game.sdk.common.utils.reflect.ReflectInvoker;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

/**
 * 推送相关功能
 */
public class PushComponent {
    private static final String pushManagerClass =
            "com.ss.union.game.sdk.push.LGPushManager";


    public static void init(Application application) {
        try {
            ReflectInvoker.on(pushManagerClass).call("init", application);
        } catch (ReflectInvokeException e) {
            LogCoreUtils.logInit("No Push component is connected... "
                    + Log.getStackTraceString(e));
        }
    }
}
