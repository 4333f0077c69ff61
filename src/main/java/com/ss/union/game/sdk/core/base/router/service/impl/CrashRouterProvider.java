/*
 * Lazily created singleton that relays crash reporting to the router held in the inherited router
 * field. Until a router is registered, the two reporting calls only log a message and the
 * statistics switch returns the manager's default.
 */
package com.ss.union.game.sdk.core.base.router.service.impl;

import com.ss.union.game.sdk.core.base.router.service.ServiceRouterManager;
import com.ss.union.game.sdk.core.base.router.service.in.ICrashRouter;
import com.ss.union.game.sdk.core.router.base.BaseRouter;

/**
 * Forwards to the registered crash router; with none registered, calls log a message.
 */
public class CrashRouterProvider extends BaseRouter<ICrashRouter> implements ICrashRouter {
    private CrashRouterProvider() {
    }

    public static CrashRouterProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void reportException(String tag, Throwable throwable) {
        if (router != null) {
            router.reportException(tag, throwable);
        } else {
            ServiceRouterManager.log("router == null ,please register router");
        }
    }

    @Override
    public void addApmTags(String key, String value) {
        if (router != null) {
            router.addApmTags(key, value);
        } else {
            ServiceRouterManager.log("router == null ,please register router");
        }
    }

    /**
     * With no router, the answer comes from ServiceRouterManager.DEFAULT_ENABLE_CATCH, not from
     * any router setting.
     */
    @Override
    public boolean enableCrashStatistics() {
        if (router != null) {
            return router.enableCrashStatistics();
        }
        return ServiceRouterManager.DEFAULT_ENABLE_CATCH;
    }

    /**
     * The holder class loads on the first getInstance call, so the instance is built once, lazily,
     * under the JVM's class-initialisation locking.
     */
    private static class SingletonHolder {
        static CrashRouterProvider INSTANCE = new CrashRouterProvider();
    }
}
