/*
 * Shows that an exception thrown from the game's init callback reaches the caller of
 * LGSDKCore.init until the server config turns enable_catch on. After that it is caught and
 * reported to the server as an lg_callback_exception event. thrower records each failure code
 * before throwing, so its failures text lists every callback that ran. The looper clock is then
 * moved 31 s ahead before waiting for the event to arrive.
 */
package com.ss.union.game.sdk.core.base.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ss.union.game.sdk.core.InitTestSupport;
import com.ss.union.game.sdk.core.LGSDKCore;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.server.events.EventEndpoints;
import standin.server.init.InitEndpoints;

@RunWith(RobolectricTestRunner.class)
public class CallbackStatisticsTest {
    @Rule
    public final InitTestSupport.Server stand = new InitTestSupport.Server();

    @Test
    public void aThrowingGameCallbackBreaksTheCallerUntilTheServerTurnsStatisticsOn() throws Exception {
        InitTestSupport.Result thrower = new InitTestSupport.Result() {
            @Override
            public void onInitFailed(int code, String message) {
                super.onInitFailed(code, message);
                throw new IllegalStateException("game bug " + code);
            }
        };
        try {
            LGSDKCore.init(null, thrower);
            // Before any init the catch is off, so the -4 for a null context throws straight out
            // of init.
            fail("statistics are off before the server says otherwise");
        } catch (IllegalStateException expected) {
        }

        // enable_catch in OtherConfig is read during the init that follows.
        stand.server.part(InitEndpoints.class).options.getJSONObject("OtherConfig").put("enable_catch", true);
        Activity activity = InitTestSupport.initSdk(stand.server);
        LGSDKCore.init(activity, thrower);
        // The repeat init is refused with -3; its throw is now caught, and failures holds both
        // codes.
        assertEquals("-4 -3 ", thrower.failures.toString());

        EventEndpoints server = stand.server.part(EventEndpoints.class);
        // Advancing 31 s of looper time lets the delayed event report run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(InitTestSupport.idleUntil(() -> server.event("lg_callback_exception") != null));
        JSONObject params = server.event("lg_callback_exception").getJSONObject("params");
        assertEquals("INIT", params.getString("module"));
        assertEquals("LGSdkInitCallback#onInitFailed", params.getString("type"));
        // The event names the module, the callback method and the exception text with its code.
        assertEquals("java.lang.IllegalStateException: game bug -3", params.getString("exception"));
    }
}
