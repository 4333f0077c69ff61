/*
 * Static access point for crash routing. Both getters return CrashRouterProvider.getInstance(),
 * one typed as ICrashRouter and one as Router<ICrashRouter>, and log prints messages under this
 * class's tag.
 */
package com.ss.union.game.sdk.core.base.router.service;

import com.ss.union.game.sdk.common.utils.log.LogUtil;
import com.ss.union.game.sdk.core.router.base.Router;
import com.ss.union.game.sdk.core.base.router.service.impl.CrashRouterProvider;
import com.ss.union.game.sdk.core.base.router.service.in.ICrashRouter;

public class ServiceRouterManager {
    public static final boolean DEFAULT_ENABLE_CATCH = false;
    private static final String TAG = "-ServiceRouterManager-";

    /**
     * Private, so the class is used only through its static methods.
     */
    private ServiceRouterManager() {
    }

    public static ICrashRouter getCrashRouter() {
        return CrashRouterProvider.getInstance();
    }

    public static Router<ICrashRouter> getCrashConnector() {
        return CrashRouterProvider.getInstance();
    }

    public static void log(String message) {
        LogUtil.printWithTag(TAG, message);
    }
}
