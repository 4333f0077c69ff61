/*
 * Connects the main chain's core step to InitProvider's outcome reporting. If the core component
 * takes the init, it reports through the first callback and finishes the step from the second.
 * Otherwise the step registers a device-id listener that reports success later, and it finishes at
 * once.
 */
package com.ss.union.game.sdk.core.base.init.tasks;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.common.utils.task.InitStep;
import com.ss.union.game.sdk.core.applog.DidListener;
import com.ss.union.game.sdk.core.base.component.DevKitComponent;
import com.ss.union.game.sdk.core.base.init.callback.LGRequestAppLogCallback;
import com.ss.union.game.sdk.core.applog.AppLogHelper;
import com.ss.union.game.sdk.core.base.init.provider.InitProvider;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

public class CoreInit extends InitStep {

    /**
     * Returned by toString(), so it is also this step's timing key in InitTimingLogger.
     */
    public static String name = "CoreInit";

    @Override
    public void execute() {

        // When the core component takes over, it finishes this step through the AppLog callback
        if (DevKitComponent.init(new LGSdkInitCallback() {
            // Success and failure from the core component go straight to InitProvider, which
            // notifies every waiting callback.
            @Override
            public void onInitSuccess(String deviceId, String installId, String ssId, String userId) {
                InitProvider.notifyInitSuccess(deviceId, installId, ssId, userId);
            }

            @Override
            public void onInitFailed(int code, String message) {
                InitProvider.notifyInitFailed(code, message);
            }
        }, new LGRequestAppLogCallback() {
            @Override
            public void onCall() {
                finish();
            }
        })
        ) {
            // This return skips finish(); on this path finish() is called only from onCall.
            return;
        }

        // Fallback path: success is reported once the device id is ready, using AppLog's own
        // getters rather than the listener's arguments, and no failure is reported from here.
        AppLogHelper.getInstance().registerDidListener(new DidListener() {
            @Override
            public void onDidReady(String deviceId, String installId) {
                InitProvider.notifyInitSuccess(AppLog.getDid(), AppLog.getIid(), AppLog.getSsid(), AppLog.getUserUniqueID());

            }
        });

        finish();
    }

    @Override
    public String toString() {
        return name;
    }
}
