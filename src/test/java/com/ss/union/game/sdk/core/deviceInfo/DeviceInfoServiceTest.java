/*
 * Checks the device-info service before and after init: a query before init fails at once, and
 * after init it returns the server's data combined with the device's own values. Closing device
 * info then deletes the device's uid on the server, clears the device real-name flag and uploads a
 * logoff event on the next timed upload. One Recorder class takes both callback types and keeps
 * the last result as a string.
 */
package com.ss.union.game.sdk.core.deviceInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.core.InitTestSupport;
import com.ss.union.game.sdk.core.deviceInfo.callback.ICloseDeviceInfoCallback;
import com.ss.union.game.sdk.core.deviceInfo.callback.IQueryDevicePrivacyInfoCallback;
import com.ss.union.game.sdk.core.deviceInfo.impl.DeviceInfoServiceImpl;
import com.ss.union.game.sdk.core.realName.storage.RealNameStorage;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.server.events.EventEndpoints;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoServiceTest {
    @Rule
    public final InitTestSupport.Server stand = new InitTestSupport.Server();

    @Test
    public void queryGivesTheServersDataWithTheDevicesAndCloseForgetsTheDevice() throws Exception {
        Recorder early = new Recorder();
        // No idle follows, so the -204 failure is delivered synchronously, within the call itself.
        DeviceInfoServiceImpl.getInstance().queryDevicePrivacyInfo(early);
        assertEquals("-204", early.result);

        InitTestSupport.initSdk(stand.server);
        EventEndpoints server = stand.server.part(EventEndpoints.class);
        String did = AppLog.getDid();
        // Waits until the server has handed a uid to this device, so the query below has a uid to
        // report.
        assertTrue(InitTestSupport.idleUntil(() -> server.uids.containsKey(did)));
        Recorder query = new Recorder();
        DeviceInfoServiceImpl.getInstance().queryDevicePrivacyInfo(query);
        assertTrue(InitTestSupport.idleUntil(() -> query.result != null));
        JSONObject info = new JSONObject(query.result);
        assertEquals(did, info.getString("bd_did"));
        // The uid in the query result must equal the one the server stored for this device id.
        assertEquals((long) server.uids.get(did), info.getLong("uid"));
        assertEquals("default", info.getString("channel"));
        assertNotNull(info.getString("resolution"));
        assertNotNull(info.getString("tz_name"));

        // Set first so the assertion after close shows that close clears it.
        RealNameStorage.DeviceStatus.setDeviceRealNameDone(true);
        Recorder close = new Recorder();
        DeviceInfoServiceImpl.getInstance().closeDeviceInfo(close);
        assertTrue(InitTestSupport.idleUntil(() -> close.result != null));
        assertEquals("success", close.result);
        assertNull(server.uids.get(did));
        assertFalse(RealNameStorage.DeviceStatus.isDeviceRealNameDone());
        // The logoff event reaches the server only after 31 s, past the 30 s upload timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(InitTestSupport.idleUntil(() -> server.event("ohayoo_sdk_logoff") != null));
        assertEquals("logoff_success", server.event("ohayoo_sdk_logoff").getJSONObject("params").getString("logoff_result"));
    }

    /**
     * Serves both the query and the close callbacks; whichever fires last wins, and a failure
     * keeps only its code.
     */
    private static class Recorder implements IQueryDevicePrivacyInfoCallback, ICloseDeviceInfoCallback {
        /**
         * volatile, so a callback written on another thread is seen by the polling lambdas.
         */
        volatile String result;

        @Override
        public void onQuerySuccess(String json) {
            result = json;
        }

        @Override
        public void onSuccess(String message) {
            result = message;
        }

        @Override
        public void onFail(int code, String message) {
            result = String.valueOf(code);
        }
    }
}
