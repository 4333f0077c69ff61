/*
 * An init step that shows at most one splash effect and finishes when it ends. The brand effect is
 * checked first, so with both switches on only the brand effect runs. The health-advice effect
 * runs only when the brand effect is off, and with both off the step finishes at once. In the two
 * effect branches, finish is left to the listener's onFinish.
 */
package com.ss.union.game.sdk.core.init.startup;

import com.ss.union.game.sdk.common.utils.AppContext;
import com.ss.union.game.sdk.common.utils.task.InitStep;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.splashEffect.SplashBrandEffect;
import com.ss.union.game.sdk.core.splashEffect.SplashHealthEffect;
import com.ss.union.game.sdk.core.splashEffect.callback.LGSplashBrandEffectListener;

public class SplashInit extends InitStep {
    @Override
    public void execute() {
        if (ConfigManager.AppConfig.isOpenSplashEffect()) {
            // Each effect is initialised with the Application before show is called. The brand
            // effect's show also takes a Context, which the health effect's show does not.
            SplashBrandEffect.init(AppContext.getApplication());
            SplashBrandEffect.show(AppContext.getContext(), new LGSplashBrandEffectListener() {
                @Override
                public void onFinish() {
                    finish();
                }
            });
        } else if (ConfigManager.AppConfig.isShowHealthAdvice()) {
            SplashHealthEffect.init(AppContext.getApplication());
            SplashHealthEffect.show(new LGSplashBrandEffectListener() {
                @Override
                public void onFinish() {
                    finish();
                }
            });
        } else {
            finish();
        }
    }


    @Override
    public String toString() {
        return "SplashInit";
    }
}
