/*
 * Walks LGSDKCore.init through each failure code and then one success, all in one test method
 * because the SDK inits once per process. The server's privacy popup is turned off and an identify
 * style is set, so the run ends without user input and the style can be checked. Each failing call
 * restores what it broke before the next: no context gives -4, no active network gives -1, a
 * missing lg_app_channel meta-data entry gives -4, and a context whose application lookup throws
 * gives -5. A second init while one runs gets -2, and an init after success gets -3.
 */
package com.ss.union.game.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.core.init.config.InitConfigs;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.init.InitEndpoints;

@RunWith(RobolectricTestRunner.class)
public class LGSDKCoreTest {
    @Rule
    public final InitTestSupport.Server stand = new InitTestSupport.Server();

    @Test
    public void initFailsInEachCaseThenSucceedsOnceWithTheAppLogIds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        InitTestSupport.startProcess();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        stand.server.part(InitEndpoints.class).usePrivacyPopup = false;
        stand.server.part(InitEndpoints.class).options.getJSONObject("anti_addiction_config")
                .put("identify_config", new JSONObject().put("identify_style", "default1"));

        InitTestSupport.Result noContext = new InitTestSupport.Result();
        LGSDKCore.init(null, noContext);
        assertEquals("-4 ", noContext.failures.toString());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the SDK sees the device as offline; the saved info is put back
        // right after.
        shadowOf(cm).setActiveNetworkInfo(null);
        InitTestSupport.Result offline = new InitTestSupport.Result();
        LGSDKCore.init(activity, offline);
        assertEquals("-1 ", offline.failures.toString());
        shadowOf(cm).setActiveNetworkInfo(network);

        // This is the package manager's internal mutable package info, so removing the key here is
        // seen by the SDK's next read of the meta-data.
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        metaData.remove("lg_app_channel");
        InitTestSupport.Result noChannel = new InitTestSupport.Result();
        LGSDKCore.init(activity, noChannel);
        assertEquals("-4 ", noChannel.failures.toString());
        metaData.putString("lg_app_channel", "default");

        // The chain cannot be built: the caller hears -5 and a later init goes on.
        InitTestSupport.Result broken = new InitTestSupport.Result();
        // getApplicationContext throwing breaks the building of the chain; the error reaches the
        // callback as -5 instead of escaping init.
        LGSDKCore.init(new ContextWrapper(activity) {
            @Override
            public Context getApplicationContext() {
                throw new IllegalStateException("no application");
            }
        }, broken);
        assertEquals("-5 ", broken.failures.toString());

        final InitTestSupport.Result result = new InitTestSupport.Result();
        LGSDKCore.init(activity, result);
        InitTestSupport.Result running = new InitTestSupport.Result();
        LGSDKCore.init(activity, running);
        // The looper hasn't been idled, so the first init is still running: a concurrent call is
        // refused with -2 and success is not yet set.
        assertEquals("-2 ", running.failures.toString());
        assertFalse(LGSDKCore.isSdkInitSuccess());

        assertTrue(InitTestSupport.idleUntil(() -> result.successes > 0));
        assertEquals(1, result.successes);
        assertEquals("", result.failures.toString());
        // The device id has 19 digits with no leading zero, and the ids equal what AppLog reports.
        assertTrue(result.deviceId.matches("[1-9][0-9]{18}"));
        assertEquals(AppLog.getDid(), result.deviceId);
        assertEquals(AppLog.getIid(), result.installId);
        assertEquals(AppLog.getSsid(), result.ssId);
        assertTrue(LGSDKCore.isSdkInitSuccess());
        // The identify_style put in the server config has become the default style name.
        assertEquals("default1", InitConfigs.ConfigHolder.ConfigGroup.DefaultStyle.getStyleName());

        InitTestSupport.Result again = new InitTestSupport.Result();
        LGSDKCore.init(activity, again);
        // After success, init refuses with -3 and does not call the first callback again.
        assertEquals("-3 ", again.failures.toString());
        assertEquals(1, result.successes);
    }
}
