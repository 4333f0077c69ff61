/*
 * Runs the devkit init. init() installs the crash router and shows a sandbox tip in the sandbox
 * environment, then runs the privacy policy and game option steps as a FlowChain. When the chain
 * ends, requestAppLog lets the caller continue through appLogCallback and waits for the device ids
 * before it reports success to the game. After success it may start the device anti-addiction
 * countdown, then initializes CGSDKManager, game protection and VApp. initSplash runs the splash
 * step in a chain of its own. Each entry catches Throwable and still calls its callback, so a
 * failure inside these methods hands control back to the caller.
 */
package com.ss.union.game.sdk.core;

import android.util.Log;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.common.utils.task.FlowChain;
import com.ss.union.game.sdk.core.antiAddiction.device.DeviceAntiAddictionController;
import com.ss.union.game.sdk.core.applog.AppLogHelper;
import com.ss.union.game.sdk.core.applog.DidListener;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.game.sdk.core.base.init.callback.LGRequestAppLogCallback;
import com.ss.union.game.sdk.core.base.init.callback.LGSplashInitCallback;
import com.ss.union.game.sdk.core.base.router.service.ServiceRouterManager;
import com.ss.union.game.sdk.core.cgsdk.CGSDKManager;
import com.ss.union.game.sdk.core.crash.CrashRouterImpl;
import com.ss.union.game.sdk.core.debug.sandbox.SandboxEnvHelper;
import com.ss.union.game.sdk.core.gameprotect.GameProtectManager;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.core.init.startup.GameOptionInit;
import com.ss.union.game.sdk.core.init.startup.PrivacyPolicyInit;
import com.ss.union.game.sdk.core.init.startup.SplashInit;
import com.ss.union.game.sdk.core.personalProtection.LGPersonalProtectionService;
import com.ss.union.game.sdk.core.personalProtection.impl.PersonalProtectionServiceImpl;
import com.ss.union.game.sdk.core.realName.LGRealNameManager;
import com.ss.union.game.sdk.core.realName.RealNameManagerImpl;
import com.ss.union.game.sdk.core.sign.DevkitLog;
import com.ss.union.game.sdk.core.vapp.VApp;

/**
 * The devkit part of the init, reached by DevKitComponent through reflection: the privacy and game
 * option steps, then AppLog, then the success callback with the AppLog ids. Nothing here throws
 * back into the reflective call.
 */
public class LGSDKDevKit {
    /** The device anti-addiction flow started after init success in device mode. */
    private static DeviceAntiAddictionController antiAddictionController;

    public static LGRealNameManager getRealNameManager() {
        return RealNameManagerImpl.getInstance();
    }

    public static LGPersonalProtectionService getPersonalProtectionService() {
        return PersonalProtectionServiceImpl.getInstance();
    }

    /**
     * The tag is only written to the devkit log; nothing else is done with it.
     */
    public static void addApmTags(String key, String value) {
        DevkitLog.logDefault("apm tag " + key + "=" + value);
    }

    public static void init(final LGSdkInitCallback sdkCallback, final LGRequestAppLogCallback appLogCallback) {
        try {
            // Set before the flow starts, so the crash connector has its router before any init
            // step runs.
            ServiceRouterManager.getCrashConnector().setRouter(new CrashRouterImpl());
            // Calling equals on the literal means a null environment does not throw, and the tip
            // shows only for exactly "SANDBOX".
            if ("SANDBOX".equals(LGUris.getServerEnv())) {
                SandboxEnvHelper.showSandboxTip(null);
            }
            // The steps are added in order, privacy policy then game option. requestAppLog is
            // reached only from onChainEnd.
            new FlowChain()
                    .add(new PrivacyPolicyInit())
                    .add(new GameOptionInit())
                    .addListener(new FlowChain.FlowListenerAdapter() {
                        @Override
                        public void onChainEnd() {
                            requestAppLog(sdkCallback, appLogCallback);
                        }
                    })
                    .start();
        } catch (Throwable t) {
            // After a throw the error is logged and appLogCallback.onCall() still runs, so the
            // caller's chain is not left waiting. sdkCallback gets no failure call from this path.
            DevkitLog.logDefault("init failed " + Log.getStackTraceString(t));
            appLogCallback.onCall();
        }
    }

    /**
     * The rest of the init chain runs inside onCall(); the did listener is registered after it, so
     * success comes after the did-dependent common params of AppLogComponent.
     */
    private static void requestAppLog(final LGSdkInitCallback sdkCallback, LGRequestAppLogCallback appLogCallback) {
        try {
            appLogCallback.onCall();
            // If AppLog already has the ids, registerDidListener calls onDidReady at once on this
            // thread. Otherwise the listener runs later, on the thread that delivers the ids.
            AppLogHelper.getInstance().registerDidListener(new DidListener() {
                @Override
                public void onDidReady(String did, String iid) {
                    // The ssid and user unique id are read from AppLog at this moment; the
                    // listener supplies only the did and the iid.
                    sdkCallback.onInitSuccess(did, iid, AppLog.getSsid(), AppLog.getUserUniqueID());
                    // The countdown controller is created only in no-user-login (device) mode. It
                    // is kept in the static field so the running flow stays referenced.
                    if (ConfigManager.LoginConfig.isNoUserLogin()) {
                        antiAddictionController = new DeviceAntiAddictionController();
                        antiAddictionController.onCountdownStart();
                    }
                    CGSDKManager.init();
                    // Game protection gets the ap app id and the debug and no-user-login flags,
                    // all read from ConfigManager when success arrives.
                    GameProtectManager.init(AppIdManager.apAppID(), ConfigManager.AppConfig.isDebug(), ConfigManager.LoginConfig.isNoUserLogin());
                    VApp.init();
                }
            });
        } catch (Throwable t) {
            DevkitLog.logDefault("init failed " + Log.getStackTraceString(t));
            // finishing a step twice does nothing, so this only frees a chain that did not go on
            appLogCallback.onCall();
        }
    }

    public static void initSplash(final LGSplashInitCallback callback) {
        try {
            // onFinish comes from onChainEnd when the chain completes, or from the catch when a
            // throw occurs.
            DevkitLog.logSplash("init splash");
            new FlowChain()
                    .add(new SplashInit())
                    .addListener(new FlowChain.FlowListenerAdapter() {
                        @Override
                        public void onChainEnd() {
                            callback.onFinish();
                        }
                    })
                    .start();
        } catch (Throwable t) {
            // As in init, the error is logged and onFinish is still called, so the splash caller
            // goes on.
            DevkitLog.logSplash("init splash failed " + Log.getStackTraceString(t));
            callback.onFinish();
        }
    }
}
