/*
 * Reads the local config, then sets up the primary and secondary module initializers with the app
 * context and the id from AppIdManager.sdkDemoAid(). It then sets up the game download manager
 * with the application and finishes. In the main chain it runs after CoreInit and before the
 * AppLog, ad and account steps.
 */
package com.ss.union.game.sdk.core.base.init.tasks;

import com.ss.union.game.sdk.common.module.primary.PrimaryModuleInitializer;
import com.ss.union.game.sdk.common.module.secondary.SecondaryModuleInitializer;
import com.ss.union.game.sdk.common.utils.AppContext;
import com.ss.union.game.sdk.common.utils.task.InitStep;
import com.ss.union.game.sdk.common.download.GameDownloadManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.LocalConfigManager;

public class CoreBaseAfterPermissionInit extends InitStep {

    @Override
    public void execute() {
        LocalConfigManager.readLocalConfig();
        PrimaryModuleInitializer.init(AppContext.getContext(), AppIdManager.sdkDemoAid());
        SecondaryModuleInitializer.init(AppContext.getContext(), AppIdManager.sdkDemoAid());

        GameDownloadManager.init(AppContext.getApplication());

        finish();
    }

    @Override
    public String toString() {
        return "CoreBaseAfterPermissionInit";
    }
}
