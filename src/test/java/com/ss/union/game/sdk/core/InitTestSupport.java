package com.ss.union.game.sdk.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ss.union.game.sdk.core.base.init.provider.AutoInitProvider;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import standin.server.PlatformServer;
import standin.server.init.InitEndpoints;

/**
 * Steps a test takes to run the SDK init against the server stand-in. The SDK inits once per
 * process, and each test class runs in a JVM of its own (surefire reuseForks=false): in a class,
 * one test method may init.
 */
public final class InitTestSupport {

    /** The server stand-in for one test, and lg.server pointing at it. */
    public static class Server extends ExternalResource {
        public PlatformServer server;

        @Override
        protected void before() {
            // Each test gets a fresh server; lg.server holds its base url only while the test
            // runs.
            server = PlatformServer.start();
            System.setProperty("lg.server", server.baseUrl());
        }

        @Override
        protected void after() {
            server.stop();
            System.clearProperty("lg.server");
        }
    }

    /** What the system does at process start: the provider runs the splash chain. */
    public static void startProcess() {
        Robolectric.setupContentProvider(AutoInitProvider.class, "org.cocos2dx.javascript.lg.autoinit");
    }

    /** Runs the main looper until done() or about 5 s have passed; returns done(). */
    public static boolean idleUntil(Callable<Boolean> done) throws Exception {
        // 500 rounds of idle plus a 10 ms sleep, about 5 s before giving up; done() is checked
        // once more after.
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return done.call();
    }

    /**
     * A fully initialised SDK: process start, an activity of the game, neither the privacy window nor
     * the automatic real-name prompt asked for, LGSDKCore.init until onInitSuccess. Returns the activity.
     */
    public static Activity initSdk(PlatformServer server) throws Exception {
        // A second init in the same JVM gets -3 instead of onInitSuccess, so this fails early with
        // a clear message.
        if (LGSDKCore.isSdkInitSuccess()) {
            throw new AssertionError("the SDK inits once per JVM: one test method of a class may init it");
        }
        startProcess();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both prompts are turned off on the server before init, so nothing waits for a tap.
        server.part(InitEndpoints.class).usePrivacyPopup = false;
        server.part(InitEndpoints.class).options.getJSONObject("anti_addiction_config").getJSONObject("device_config")
                .getJSONObject("identify_validate_popup_config").put("show", false);
        final Result result = new Result();
        LGSDKCore.init(activity, result);
        // deviceId is set only by onInitSuccess, so it marks success; on failure it stays null and
        // the codes are in failures.
        if (!idleUntil(() -> result.deviceId != null)) {
            throw new AssertionError("no init success: " + result.failures);
        }
        return activity;
    }

    /** Keeps what the init reported. */
    public static class Result implements LGSdkInitCallback {
        public String deviceId;
        public String installId;
        public String ssId;
        public int successes;
        /**
         * One code and a space per failure, e.g. "-4 ".
         */
        public final StringBuilder failures = new StringBuilder();

        @Override
        public void onInitSuccess(String deviceId, String installId, String ssId, String uuId) {
            this.deviceId = deviceId;
            this.installId = installId;
            this.ssId = ssId;
            // Counted, so a repeated success callback shows as 2.
            successes++;
        }

        @Override
        public void onInitFailed(int code, String message) {
            failures.append(code).append(' ');
        }
    }
}
