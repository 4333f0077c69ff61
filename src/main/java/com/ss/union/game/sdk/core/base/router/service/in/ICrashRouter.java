/*
 * Crash-reporting operations that a registered router implements for CrashRouterProvider.
 */
package com.ss.union.game.sdk.core.base.router.service.in;

public interface ICrashRouter {
    void reportException(String tag, Throwable throwable);

    void addApmTags(String key, String value);

    boolean enableCrashStatistics();
}
