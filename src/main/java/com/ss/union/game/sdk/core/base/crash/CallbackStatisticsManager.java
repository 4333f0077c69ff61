/*
 * Reports a throw from a game callback in two ways. It goes to the crash router under
 * "module#type", for example "INIT#LGSdkInitCallback#onInitSuccess". It is also sent as an
 * lg_callback_exception event carrying module, type, extra and the exception text.
 */
package com.ss.union.game.sdk.core.base.crash;

import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.base.router.service.ServiceRouterManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports an exception thrown by a game callback that the SDK called.
 */
public class CallbackStatisticsManager {

    public enum Module {
        AD, INIT
    }

    public static void sendEvent(Throwable throwable, String type, Module module, String extra) {
        ServiceRouterManager.getCrashRouter().reportException(module + "#" + type, throwable);
        Map<String, String> params = new HashMap<>();
        params.put("module", module.toString());
        params.put("type", type);
        params.put("extra", extra);
        // toString gives the exception class and message, not the stack trace.
        params.put("exception", throwable.toString());
        PageStater.onEvent("lg_callback_exception", params);
    }
}
