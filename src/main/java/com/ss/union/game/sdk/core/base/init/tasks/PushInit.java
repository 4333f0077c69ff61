/*
 * Initialises the push component with the application from AppContext and finishes; it is the
 * second step of the splash chain, after CoreBaseInit.
 */
package com.ss.union.game.sdk.core.base.init.tasks;

import com.ss.union.game.sdk.common.utils.AppContext;
import com.ss.union.game.sdk.common.utils.task.InitStep;
import com.ss.union.game.sdk.core.base.component.PushComponent;

public class PushInit extends InitStep {

    @Override
    public void execute() {
        PushComponent.init(AppContext.getApplication());
        finish();
    }

    @Override
    public String toString() {
        return "PushInit";
    }
}
