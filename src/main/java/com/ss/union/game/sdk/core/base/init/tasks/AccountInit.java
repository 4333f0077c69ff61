/*
 * Initialises login support and then finishes at once, as the step between AdInit and PayInit in
 * the main chain.
 */
package com.ss.union.game.sdk.core.base.init.tasks;

import com.ss.union.game.sdk.common.utils.task.InitStep;
import com.ss.union.game.sdk.core.base.component.LoginSupport;

public class AccountInit extends InitStep {

    @Override
    public void execute() {
        LoginSupport.init();
        finish();
    }

    @Override
    public String toString() {
        return "AccountInit";
    }
}
