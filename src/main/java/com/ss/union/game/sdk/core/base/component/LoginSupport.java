package com.ss.union.game.sdk.core.base.component;

import android.util.Log;

import com.ss.union.game.sdk.common.utils.reflect.ReflectInvokeException;
import com.ss.union.game.sdk.common.utils.reflect.ReflectInvoker;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

/***
 * 登录组件相关功能
 */
public class LoginSupport {

    private static final String accountManagerClass =
            "com.ss.union.game.sdk.LGAccountManager";

    public static void init() {
        try {
            ReflectInvoker.on(accountManagerClass).call("init");
        } catch (ReflectInvokeException e) {
            LogCoreUtils.logInit("No Account component is connected... " + Log.getStackTraceString(e));
        }
    }

    private static boolean supported;

    /**
     * Only a positive result is cached, so while the class is missing every call repeats the
     * reflective lookup. supported records only that the class was found, not that init() ran.
     */
    public static boolean isSupported() {
        if (supported) {
            return true;
        }
        try {
            ReflectInvoker.on(accountManagerClass);
            supported = true;
            return true;
        } catch (ReflectInvokeException e) {
            // 未接入登录组件
        }

        return false;
    }
}
