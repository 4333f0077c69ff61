/*
 * Wraps the game's LGSdkInitCallback so each method runs the game's code inside try/catch. A throw
 * is reported through CallbackStatisticsManager under the INIT module with the method's name, and
 * it does not reach the SDK code that made the call.
 */
package com.ss.union.game.sdk.core.base.crash;

import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

/**
 * Catches and reports what the game's init callback throws.
 */
public class InitCallbackWrapper extends CallbackStatistics<LGSdkInitCallback> {

    @Override
    protected LGSdkInitCallback createWrapper(final LGSdkInitCallback callback) {
        return new LGSdkInitCallback() {
            @Override
            public void onInitSuccess(String deviceId, String installId, String ssId, String uuId) {
                try {
                    callback.onInitSuccess(deviceId, installId, ssId, uuId);
                } catch (Throwable t) {
                    // After reporting, the wrapper returns normally, so the init flow that called
                    // onInitSuccess goes on as if the game's code had finished.
                    CallbackStatisticsManager.sendEvent(t, "LGSdkInitCallback#onInitSuccess", CallbackStatisticsManager.Module.INIT, "");
                }
            }

            @Override
            public void onInitFailed(int code, String message) {
                try {
                    callback.onInitFailed(code, message);
                } catch (Throwable t) {
                    CallbackStatisticsManager.sendEvent(t, "LGSdkInitCallback#onInitFailed", CallbackStatisticsManager.Module.INIT, "");
                }
            }
        };
    }
}
