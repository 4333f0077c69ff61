/*
 * Does no work and finishes at once, keeping its last place in the main chain and its "PayInit"
 * timing key.
 */
package com.ss.union.game.sdk.core.base.init.tasks;

import com.ss.union.game.sdk.common.utils.task.InitStep;

public class PayInit extends InitStep {

    @Override
    public void execute() {
        finish();
    }

    @Override
    public String toString() {
        return "PayInit";
    }
}
