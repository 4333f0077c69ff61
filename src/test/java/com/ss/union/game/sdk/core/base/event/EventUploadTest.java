/*
 * Checks what SDK init starts for event upload: the uid is fetched for the AppLog device id and
 * cached, the cloud-game logger is set up, and events recorded through PageStater are uploaded on
 * a timer. Events are first kept in EventStore and removed once an upload of them succeeds; the
 * test reads the server's recorded uploads to check the header and params. It ends by checking
 * that syncUid with a null callback still refills an empty uid cache.
 */
package com.ss.union.game.sdk.core.base.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.applog.AppLog;
import com.cgs.out.CGManager;
import com.ss.union.game.sdk.core.InitTestSupport;
import com.ss.union.game.sdk.core.base.uid.LGUidDataUtil;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

import standin.server.events.EventEndpoints;

@RunWith(RobolectricTestRunner.class)
public class EventUploadTest {
    @Rule
    public final InitTestSupport.Server stand = new InitTestSupport.Server();

    @Test
    public void initFetchesTheUidAndStoredEventsAreUploadedEvery30s() throws Exception {
        Activity activity = InitTestSupport.initSdk(stand.server);
        EventEndpoints server = stand.server.part(EventEndpoints.class);
        String did = AppLog.getDid();
        // The uid is cached asynchronously after init, so the test polls until it is present.
        assertTrue(InitTestSupport.idleUntil(() -> LGUidDataUtil.getUidFromSp() != null));
        // The server's uids map is keyed by device id, so its value is the uid handed out for this
        // device.
        Long uid = server.uids.get(did);
        assertEquals(uid, LGUidDataUtil.getUidFromSp());
        // started at init success: the cloud-game logger with the ids, on the game's activity
        assertEquals(did, CGManager.getInstance().config().deviceId);
        assertEquals(activity, CGManager.getInstance().loggedActivity());

        PageStater.onEvent("lg_test_event", Collections.singletonMap("k", "v"));
        PageStater.V1.onEvent("login_fail", "GUEST", "manual", 7, 6L);
        // Events are stored asynchronously; the later event being stored is the sign the recorded
        // events have reached the store.
        assertTrue(InitTestSupport.idleUntil(() -> stored("login_fail")));

        // 31 s passes the 30 s upload timer, so at least one upload runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // A sent event counts as done only when the server has it and it has left the store, which
        // shows the delete after a successful upload.
        assertTrue(InitTestSupport.idleUntil(() -> server.event("login_fail") != null && !stored("login_fail")));
        assertFalse(stored("lg_test_event"));
        JSONObject upload = server.uploads.get(0);
        assertEquals(String.valueOf(uid), upload.getString("uid_header"));
        JSONObject header = upload.getJSONObject("header");
        assertEquals(did, header.getString("device_id"));
        assertEquals(String.valueOf(uid), header.getString("lg_sdk_platform_uid"));
        assertEquals("default", header.getString("channel"));
        assertEquals("v", server.event("lg_test_event").getJSONObject("params").getString("k"));
        JSONObject v1 = server.event("login_fail").getJSONObject("params");
        // The V1 call's positional arguments land as label, extra, code and value, in that order;
        // the numbers 7 and 6L come back as strings.
        assertEquals("GUEST|manual|7|6", v1.getString("label") + "|" + v1.getString("extra") + "|" + v1.getString("code") + "|" + v1.getString("value"));
        assertTrue(server.event("login_fail").getLong("local_time_ms") > 0);

        // With nothing cached, a sync with no callback still fetches the uid and caches it.
        LGUidDataUtil.saveUid(null);
        LGUidDataUtil.syncUid(null);
        assertTrue(InitTestSupport.idleUntil(() -> uid.equals(LGUidDataUtil.getUidFromSp())));
    }

    /**
     * Reads at most 1000 records from offset 0, so a name beyond the first 1000 stored records
     * would not be found.
     */
    private static boolean stored(String name) {
        for (EventRecord record : EventStore.getInstance().queryBatch(1000, 0).getEvents()) {
            if (record.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }
}
