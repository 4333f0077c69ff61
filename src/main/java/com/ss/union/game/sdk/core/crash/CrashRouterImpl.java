/*
 * Crash-reporting hooks for other modules: exceptions and APM tags pass straight to the reporter
 * and the dev kit.
 */
package com.ss.union.game.sdk.core.crash;

import com.ss.union.game.sdk.core.LGSDKDevKit;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.router.service.in.ICrashRouter;
import com.ss.union.game.sdk.core.init.config.InitConfigs;
import com.ss.union.game.sdk.core.report.CrashReporter;

public class CrashRouterImpl implements ICrashRouter {
    @Override
    public void reportException(String tag, Throwable throwable) {
        CrashReporter.reportException(tag,throwable);
    }

    @Override
    public void addApmTags(String key, String value) {
        LGSDKDevKit.addApmTags(key,value);
    }

    @Override
    public boolean enableCrashStatistics() {
        // Statistics are on only when the init switch allows them and the app is not in debug
        // mode.
        return InitConfigs.ConfigHolder.CrashStatisticsSwitch.isEnabled()&&!ConfigManager.AppConfig.isDebug();
    }
}
