/*
 * Runs the subclass's check() only when forced or when the app config is in debug mode, logs its
 * text and returns it; otherwise it returns "".
 */
package com.ss.union.game.sdk.core.base.checker;

import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

public abstract class IChecker {
    protected abstract String check();

    public String start(boolean force){
        String checkResult = "";
        if (force || ConfigManager.AppConfig.isDebug()) {
            checkResult = check();
            LogCoreUtils.logInit(checkResult);
        }
        return checkResult;
    }
}
