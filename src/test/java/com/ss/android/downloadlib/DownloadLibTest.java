/*
 * Robolectric tests of the download library's global configuration and of the quick-app launch
 * check. setUp installs the application context, settings with a 500 ms check interval, and
 * listeners that append short strings to calls, then clears the log. Each test fakes whether this
 * process is in the foreground, binds or checks a quick app, and advances the main looper's clock
 * so the delayed check runs. Listener calls are then read from calls, and events from log lines
 * under the AdEventHandler tag.
 */
package com.ss.android.downloadlib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.ss.android.download.api.config.DownloadActionListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.QuickAppModel;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadlib.addownload.AdQuickAppManager;
import com.ss.android.downloadlib.addownload.CommonDownloadHandler;
import com.ss.android.downloadlib.addownload.GlobalInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DownloadLibTest {
    private Application app;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        GlobalInfo.setContext(app);
        // The interval test expects 500, and the timing tests idle for exactly this many
        // milliseconds.
        final JSONObject settings = new JSONObject().put("quick_app_check_internal", 500);
        GlobalInfo.setDownloadSettings(() -> settings);
        // Each listener adds one short string to calls, so a test can compare the whole order of
        // callbacks as one list text.
        GlobalInfo.setOpenAppListener((c, m, ctl, cfg, url, result) -> calls.add("open " + result));
        GlobalInfo.setDownloadActionListener(new DownloadActionListener() {
            public void onItemClick(Context c, DownloadModel m, DownloadController ctl, DownloadEventConfig cfg) {
                calls.add("item " + m.getId());
            }

            public void onItemStart(Context c, DownloadModel m, DownloadController ctl) {
                calls.add("start " + m.getId());
            }

            public void onOpenApp(Context c, DownloadModel m, DownloadController ctl, DownloadEventConfig cfg, String url, String via) {
            }
        });
        // Log lines from earlier tests are cleared, so events() sees only this test's output.
        ShadowLog.clear();
    }

    /**
     * Replaces the process list with a single entry for this app, marked foreground or cached. In
     * these tests, a background process at check time leads to the open listener, and a foreground
     * one to a fail event.
     */
    private void setForeground(boolean foreground) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.pid = Process.myPid();
        info.processName = app.getPackageName();
        info.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(info));
    }

    /**
     * Joins every AdEventHandler message and puts ';' after each one. Two events give, for
     * example, "click id=11 type=1;quickapp_success id=11 type=1;".
     */
    private String events() {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdEventHandler")) {
            sb.append(item.msg).append(';');
        }
        return sb.toString();
    }

    @Test
    public void globalInfoAnswersSettingsAndDefaults() {
        // 500 comes from quick_app_check_internal in the setUp settings.
        assertEquals(500, AdQuickAppManager.getsInstance().getQuickAppCheckTime());
        // When the settings supplier returns null, getDownloadSettings hands back the shared
        // EMPTY_JSON instance, and the check time drops to DEFAULT_QUICK_APP_CHECK_TIME.
        GlobalInfo.setDownloadSettings(() -> null);
        assertSame(GlobalInfo.EMPTY_JSON, GlobalInfo.getDownloadSettings());
        assertEquals(AdQuickAppManager.DEFAULT_QUICK_APP_CHECK_TIME, AdQuickAppManager.getsInstance().getQuickAppCheckTime());
        assertNotNull(GlobalInfo.getDownloadUIFactory());
        assertNotNull(GlobalInfo.getTTMonitor());
        assertNotNull(GlobalInfo.getAppInfo());
        // Even with the context, settings and listeners set, initCheck answers false.
        assertFalse(GlobalInfo.initCheck());
        assertEquals("1.7.0", GlobalInfo.getSdkVersion());
    }

    @Test
    public void openedQuickAppSendsEventsAndTellsListener() {
        // The process is in the background, so the delayed check treats the quick app as opened.
        setForeground(false);
        Runnable fallback = () -> calls.add("fallback");
        AdQuickAppManager.getsInstance().bindQuickApp(new AdDownloadModel(11, new QuickAppModel("hap://app/x")), null, fallback);

        // Robolectric records the launched intent, and its data is the quick-app URI.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("hap://app/x", opened.getDataString());
        // After 499 ms the delayed check has not run. One more millisecond reaches 500 ms, the
        // check fires and the open listener gets result 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertTrue(calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("[open 3]", calls.toString());
        // The click event is logged at bind time and the success event at the delayed check. The
        // fallback never runs.
        assertEquals("click id=11 type=1;quickapp_success id=11 type=1;", events());
    }

    @Test
    public void failedQuickAppRunsFallbackOnce() {
        // The process stays in the foreground, so each check counts as a failed launch.
        setForeground(true);
        DownloadModel model = new AdDownloadModel(12, new QuickAppModel("hap://app/y"));
        AdQuickAppManager.getsInstance().bindQuickApp(model, null, () -> calls.add("fallback"));
        // The scheduled check at 500 ms fails and runs the fallback. The direct check that
        // follows, with the same model, logs a second fail but the fallback is not run again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        AdQuickAppManager.getsInstance().check(null, 7, model);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals("[fallback]", calls.toString());
        assertEquals("quickapp_fail id=12 type=1;quickapp_fail id=12 type=1;", events());
    }

    @Test
    public void checkFallsBackToButtonAndItemClick() {
        setForeground(true);
        // There is no quick-app model, so these checks end in the handler or the item listener.
        DownloadModel model = new AdDownloadModel(13, null);
        CommonDownloadHandler handler = new CommonDownloadHandler(model);
        // In the foreground, the checks with 4 and 5 produce start then item in call order, and
        // they are logged as type=2 and then type=1.
        AdQuickAppManager.getsInstance().check(handler, 4, model);
        AdQuickAppManager.getsInstance().check(handler, 5, model);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("[start 13, item 13]", calls.toString());
        assertEquals("quickapp_fail id=13 type=2;quickapp_fail id=13 type=1;", events());

        // Once backgrounded, the same check with 4 adds open 3 instead of start.
        setForeground(false);
        AdQuickAppManager.getsInstance().check(handler, 4, model);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("[start 13, item 13, open 3]", calls.toString());
    }
}
