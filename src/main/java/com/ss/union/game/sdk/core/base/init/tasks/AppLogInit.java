/*
 * Initialises the AppLog component and then finishes at once, as the step between
 * CoreBaseAfterPermissionInit and AdInit in the main chain.
 */
package com.ss.union.game.sdk.core.base.init.tasks;

import com.ss.union.game.sdk.common.utils.task.InitStep;
import com.ss.union.game.sdk.core.base.component.AppLogComponent;

public class AppLogInit extends InitStep {

    @Override
    public void execute() {
        AppLogComponent.init();
        finish();
    }

    @Override
    public String toString() {
        return "AppLogInit";
    }
}
