/*
 * Initialises the ad component and then finishes at once, as the step between AppLogInit and
 * AccountInit in the main chain.
 */
package com.ss.union.game.sdk.core.base.init.tasks;

import com.ss.union.game.sdk.common.utils.task.InitStep;
import com.ss.union.game.sdk.core.base.component.TTAdComponent;

public class AdInit extends InitStep {

    @Override
    public void execute() {
        TTAdComponent.init();
        finish();
    }

    @Override
    public String toString() {
        return "AdInit";
    }
}
