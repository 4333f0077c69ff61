/*
 * Hands the splash callback to the core component and finishes right away, so the chain does not
 * wait for the splash. The splash's end is reported only through the callback.
 */
package com.ss.union.game.sdk.core.base.init.tasks;

import com.ss.union.game.sdk.common.utils.task.InitStep;
import com.ss.union.game.sdk.core.base.component.DevKitComponent;
import com.ss.union.game.sdk.core.base.init.callback.LGSplashInitCallback;

public class SplashInit extends InitStep {

    private LGSplashInitCallback callback;

    public SplashInit(LGSplashInitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void execute() {
        DevKitComponent.initSplash(callback);
        finish();
    }
}
