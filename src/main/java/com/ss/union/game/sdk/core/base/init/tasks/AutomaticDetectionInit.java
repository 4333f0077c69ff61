/*
 * Starts the behaviour checks and the automatic detection monitor only when the app config reports
 * both debug mode and the environment check as on; otherwise the step just finishes.
 */
package com.ss.union.game.sdk.core.base.init.tasks;

import com.ss.union.game.sdk.common.utils.task.InitStep;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.AutomaticDetectionMonitor;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.BehaviourCheck;

public class AutomaticDetectionInit extends InitStep {
    @Override
    public void execute() {
        // The non-short-circuit & calls both config getters every time, and both must return true.
        if (ConfigManager.AppConfig.isDebug()&ConfigManager.AppConfig.isOpenEnvCheck()) {
            BehaviourCheck.start();
            AutomaticDetectionMonitor.init();
        }
        finish();
    }

    @Override
    public String toString() {
        return "AutomaticDetectionInit";
    }
}
