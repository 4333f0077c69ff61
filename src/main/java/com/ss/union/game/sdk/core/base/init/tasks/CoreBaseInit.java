/*
 * Runs the SDK's base core setup with the context given at construction; both the splash chain and
 * the main chain start with this step, each passing the application context.
 */
package com.ss.union.game.sdk.core.base.init.tasks;

import android.content.Context;

import com.ss.union.game.sdk.common.utils.task.InitStep;
import com.ss.union.game.sdk.core.base.init.GameSdkCoreInit;

public class CoreBaseInit extends InitStep {

    public CoreBaseInit(Context context) {
        this.context = context;
    }

    private Context context;


    @Override
    public void execute() {

        GameSdkCoreInit.init(context);
        finish();

    }

    @Override
    public String toString() {
        return "CoreBaseInit";
    }
}
