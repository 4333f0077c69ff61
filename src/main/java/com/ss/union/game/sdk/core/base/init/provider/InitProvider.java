/*
 * Guards and sequences the SDK's one-time startup. initSplash runs a short chain that ends in the
 * splash step. init validates the caller and the manifest metadata, then marks a run as in
 * progress. It either starts the main step chain at once or, while the splash is up, leaves the
 * run pending for finishSplash to start. The outcome comes back through notifyInitSuccess or
 * notifyInitFailed, which clear the in-progress flag and deliver the result to every registered
 * listener and to the caller of init. Every entry point locks on the class, so the flags change
 * together.
 */
package com.ss.union.game.sdk.core.base.init.provider;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ss.union.game.sdk.common.utils.MetaDataUtils;
import com.ss.union.game.sdk.common.utils.NetworkUtils;
import com.ss.union.game.sdk.common.utils.ProcessUtils;
import com.ss.union.game.sdk.common.utils.log.LogUtil;
import com.ss.union.game.sdk.common.utils.task.FlowChain;
import com.ss.union.game.sdk.core.base.crash.InitCallbackWrapper;
import com.ss.union.game.sdk.core.base.init.callback.LGSplashInitCallback;
import com.ss.union.game.sdk.core.base.init.tasks.AccountInit;
import com.ss.union.game.sdk.core.base.init.tasks.AdInit;
import com.ss.union.game.sdk.core.base.init.tasks.AppLogInit;
import com.ss.union.game.sdk.core.base.init.tasks.AutomaticDetectionInit;
import com.ss.union.game.sdk.core.base.init.tasks.CoreBaseAfterPermissionInit;
import com.ss.union.game.sdk.core.base.init.tasks.CoreBaseInit;
import com.ss.union.game.sdk.core.base.init.tasks.CoreInit;
import com.ss.union.game.sdk.core.base.init.tasks.PayInit;
import com.ss.union.game.sdk.core.base.init.tasks.PushInit;
import com.ss.union.game.sdk.core.base.init.tasks.SplashInit;
import com.ss.union.game.sdk.core.base.init.timing.InitTimingLogger;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

import java.util.ArrayList;
import java.util.List;

public class InitProvider {

    /**
     * True from initSplash until finishSplash; while it is set, init() records pendingInit instead
     * of starting the chain.
     */
    private static volatile boolean splashing;
    /**
     * Set by init() during a splash so that finishSplash starts the chain; it is cleared before
     * that start, so the chain starts once.
     */
    private static volatile boolean pendingInit;
    /**
     * True from a passing init() until a notify call; a second init() in between gets -2.
     */
    private static volatile boolean initializing;
    /**
     * Set only by notifyInitSuccess and never cleared here, so any later init() call gets -3.
     */
    private static volatile boolean initialized;

    /**
     * Wrapped callback of the init() call that started the run; it hears the outcome after the
     * addInitCallback listeners and is then dropped.
     */
    private static LGSdkInitCallback pendingCallback;
    /**
     * Listeners from addInitCallback; each hears the next outcome, then the list is emptied, so
     * each hears at most one outcome.
     */
    private static List<LGSdkInitCallback> callbacks = new ArrayList<>();

    /**
     * Starts the splash chain in this order: base core setup with the application context, then
     * push, then the splash step, whose onFinish ends the splash phase.
     */
    static synchronized void initSplash(final Context context) {
        try {
            Log.e("LG_LOGGER", "LightGameSDK start init splash");
            // Set before the chain starts, so an init() that arrives during the splash is deferred
            // rather than run alongside it.
            splashing = true;
            new FlowChain()
                    .add(new CoreBaseInit(context.getApplicationContext()))
                    .add(new PushInit())
                    .add(new SplashInit(new LGSplashInitCallback() {
                        @Override
                        public void onFinish() {
                            finishSplash(context);
                        }
                    }))
                    .start();
        } catch (Throwable t) {
            // Ends the splash phase even on failure, so a deferred init still starts instead of
            // waiting for an onFinish that will not come.
            finishSplash(context);
            Log.e("LG_LOGGER", "Failed to auto initialize the LightGameSDK, no splash...", t);
        }
    }

    // Runs an init that was requested while the splash was still showing
    private static synchronized void finishSplash(Context context) {
        // Reached from the splash callback on an unknown thread; the class lock keeps this from
        // running between init()'s check of splashing and its setting of pendingInit.
        splashing = false;
        // A true value means init() has already passed every check and has set initializing and
        // pendingCallback.
        if (pendingInit) {
            pendingInit = false;
            startInit(context);
        }
    }

    /**
     * Checks run in a fixed order, and each failure reports exactly one code: -4 for a missing
     * context or metadata, -3 when already done, -2 while in progress, -1 with no network; -5
     * when starting the init chain throws.
     */
    public static synchronized void init(final Context context, final LGSdkInitCallback callback) {

        // Every report below goes to this wrapped callback after a null check, and the same object
        // becomes pendingCallback.
        final LGSdkInitCallback wrappedCallback = new InitCallbackWrapper().wrapper(callback);

        if (context == null) {

            LogUtil.print("init fail context = null");

            if (wrappedCallback != null) {
                wrappedCallback.onInitFailed(-4, "初始化参数错误 , context = null");
            }

            return;
        }

        // Calls from any other process return silently: no callback runs and no state changes.
        if (!ProcessUtils.isMainProcess(context)) {
            LogCoreUtils.logInit("Call init on non main process...");
            return;
        }

        // The -3 and -2 checks come before the network and metadata checks, so a duplicate call
        // made while offline still gets -3 or -2.
        if (isInitialized()) {
            if (wrappedCallback != null) {
                wrappedCallback.onInitFailed(-3, "已经初始化成功，请勿重复调用");
            }
            return;
        }

        if (initializing) {
            if (wrappedCallback != null) {
                wrappedCallback.onInitFailed(-2, "正在初始化过程中，请稍后再试");
            }
            return;
        }


        if (!NetworkUtils.isNetworkAvailable()) {
            if (wrappedCallback != null) {
                wrappedCallback.onInitFailed(-1, "当前无网络，请检测联网状态");
            }
            return;
        }

        // Each of the three manifest keys is read with an empty default, so a key that is missing
        // or empty fails with -4.
        if (TextUtils.isEmpty(MetaDataUtils.getValue(context, "lg_app_id", ""))) {
            if (wrappedCallback != null) {
                wrappedCallback.onInitFailed(-4, "初始化参数错误 , lg_app_id = null");
            }
            return;
        }

        if (TextUtils.isEmpty(MetaDataUtils.getValue(context, "lg_app_name_v2", ""))) {
            if (wrappedCallback != null) {
                wrappedCallback.onInitFailed(-4, "初始化参数错误 , lg_app_name_v2 = null");
            }
            return;
        }

        if (TextUtils.isEmpty(MetaDataUtils.getValue(context, "lg_app_channel", ""))) {
            if (wrappedCallback != null) {
                wrappedCallback.onInitFailed(-4, "初始化参数错误 , lg_app_channel = null");
            }
            return;
        }

        // Set before the splash check, so a second init() during the splash gets -2 instead of
        // replacing pendingCallback.
        initializing = true;
        pendingCallback = wrappedCallback;
        if (splashing) {
            pendingInit = true;
            return;
        }

        startInit(context);

    }

    /**
     * Runs the main chain in the listed order, with InitTimingLogger timing each step. Only a
     * throw while the chain is built or started is caught here. The result of the run arrives
     * later through notifyInitSuccess or notifyInitFailed.
     */
    private static synchronized void startInit(final Context context) {
        try {
            Log.e("LG_LOGGER", "LightGameSDK start init");
            new FlowChain()
                    .add(new CoreBaseInit(context.getApplicationContext()))
                    .add(new AutomaticDetectionInit())
                    .add(new CoreInit())
                    .add(new CoreBaseAfterPermissionInit())
                    .add(new AppLogInit())
                    .add(new AdInit())
                    .add(new AccountInit())
                    .add(new PayInit())
                    .addListener(new InitTimingLogger())
                    .start();
        } catch (Throwable t) {
            // The callbacks hear of the failure with -5 and initializing is cleared, so init() can
            // be called again.
            Log.e("LG_LOGGER", "Failed to manual initialize the LightGameSDK", t);
            notifyInitFailed(-5, "初始化异常 , " + t);
        }
    }

    /**
     * Null is ignored. A callback added after an outcome waits for the next notify call.
     */
    public static synchronized void addInitCallback(LGSdkInitCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    /**
     * Marks the run done before notifying, so a callback that calls isInitialized() already sees
     * true. Example: two added listeners and then the init() caller each get onInitSuccess once,
     * in that order.
     */
    public static synchronized void notifyInitSuccess(String deviceId, String installId, String ssId, String userId) {
        initialized = true;
        initializing = false;

        if (callbacks != null) {
            for (LGSdkInitCallback callback : callbacks) {
                if (callback != null) {
                    callback.onInitSuccess(deviceId, installId, ssId, userId);
                }
            }
            callbacks.clear();
        }

        if (pendingCallback != null) {
            pendingCallback.onInitSuccess(deviceId, installId, ssId, userId);
            pendingCallback = null;
        }
        Log.d("LG_LOGGER", "sdkInitSuccess");
    }

    /**
     * Clears only initializing, so init() can be tried again; initialized keeps whatever value it
     * had.
     */
    public static synchronized void notifyInitFailed(int code, String message) {
        initializing = false;

        if (callbacks != null) {
            for (LGSdkInitCallback callback : callbacks) {
                if (callback != null) {
                    callback.onInitFailed(code, message);
                }
            }
            callbacks.clear();
        }

        if (pendingCallback != null) {
            pendingCallback.onInitFailed(code, message);
            pendingCallback = null;
        }
        Log.d("LG_LOGGER", "sdkInitFailed");
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }
}
