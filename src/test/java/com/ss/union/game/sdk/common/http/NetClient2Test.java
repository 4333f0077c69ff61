/*
 * Exercises NetClient2 end to end against a local PlatformServer. setUp starts the server, puts
 * its base URL in the lg.server system property, initialises AppContext and NetClient2, adds a
 * common query parameter and a header, and routes two paths whose handlers store the incoming Call
 * in seen. Each test enqueues a request and pumps the main looper with await until the callback
 * has fired. It then checks both the response the callback got and the request the server
 * recorded. Requests are written against HOST, yet the assertions on seen rely on them reaching
 * the local server, and tearDown stops it and clears the property again.
 */
package com.ss.union.game.sdk.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ss.union.game.sdk.common.http.client.api.core.NetCallback2;
import com.ss.union.game.sdk.common.http.client.api.core.NetTask;
import com.ss.union.game.sdk.common.http.client.api.core.ResultCallback;
import com.ss.union.game.sdk.common.http.client.api.model.NetResponse2;
import com.ss.union.game.sdk.common.utils.AppContext;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import standin.server.Call;
import standin.server.PlatformServer;
import standin.server.Reply;

@RunWith(RobolectricTestRunner.class)
public class NetClient2Test {
    private static final String HOST = "https://game-platform.example";
    private PlatformServer server;
    /**
     * Set by the route handlers and read by the tests after await, so it is kept in an
     * AtomicReference to be seen across threads.
     */
    private final AtomicReference<Call> seen = new AtomicReference<>();

    @Before
    public void setUp() {
        server = PlatformServer.start();
        // The requests below reach the local server through this property; tearDown clears it so
        // later tests don't inherit it.
        System.setProperty("lg.server", server.baseUrl());
        AppContext.init(RuntimeEnvironment.getApplication());
        NetClient2.init(RuntimeEnvironment.getApplication(), "");
        NetClient2.addCommonParam("sdk_version", "2421");
        // An empty header value is registered so the GET test can check it arrives as an empty
        // string rather than being dropped.
        NetClient2.setHeader("lg_sdk_platform_uid", "");
        server.route("/game_sdk/test/get", call -> {
            seen.set(call);
            return Reply.ok(new JSONObject(Collections.singletonMap("uid", 7)));
        });
        server.route("/game_sdk/test/post", call -> {
            seen.set(call);
            // The post route answers with an error envelope of code 1001 and message "bad token",
            // which enqueueData turns into onError.
            return Reply.error(1001, "bad token");
        });
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("lg.server");
    }

    /** Records the one outcome of a request: the response and whether it was a success. */
    static class Outcome extends NetCallback2 {
        NetResponse2 response;
        /**
         * A Boolean, not a boolean, so null means neither onNetSuccess nor onNetError has run.
         */
        Boolean success;
        /**
         * Tests wait on this flag and only then read response and success.
         */
        boolean ended;

        @Override
        public void onNetSuccess(NetTask task, NetResponse2 response) {
            this.response = response;
            success = true;
        }

        @Override
        public void onNetError(NetTask task, NetResponse2 response) {
            this.response = response;
            success = false;
        }

        @Override
        public void onNetEnd(NetTask task) {
            ended = true;
        }
    }

    /**
     * Polls up to 500 times, idling the Robolectric main looper so posted callbacks run and
     * sleeping 10 ms so other threads progress: about 5 s before the assertion fails with "no
     * callback".
     */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no callback", done.getAsBoolean());
    }

    @Test
    public void getReachesServerWithCommonParamsAndSucceeds() throws Exception {
        Outcome outcome = new Outcome();
        NetClient2.get(HOST + "/game_sdk/test/get").addQueryParam("app_id", "").enqueue(outcome);
        await(() -> outcome.ended);

        assertEquals(Boolean.TRUE, outcome.success);
        // The body is the whole JSON reply; Reply.ok puts the map under "data", so uid 7 is read
        // from there.
        assertEquals(7, ((JSONObject) outcome.response.body).getJSONObject("data").getInt("uid"));
        // serverTimestamp is in seconds, so the local clock is divided by 1000 and must be within
        // 60 s of it.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - outcome.response.serverTimestamp) < 60);
        Call call = seen.get();
        assertEquals("GET", call.method());
        // sdk_version comes from addCommonParam in setUp; timestamp and ac are not set by the
        // test, so only their presence is checked.
        assertEquals("2421", call.query("sdk_version"));
        assertNotNull(call.query("timestamp"));
        assertNotNull(call.query("ac"));
        assertEquals("", call.header("lg_sdk_platform_uid"));
    }

    @Test
    public void postServerErrorGivesEnvelopeCodeAndMessage() throws Exception {
        AtomicReference<String> error = new AtomicReference<>();
        NetClient2.post(HOST + "/game_sdk/test/post").addParam("open_id", "o1").enqueueData(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                error.set("success");
            }

            @Override
            public void onError(int code, String message) {
                error.set(code + " " + message);
            }
        });
        await(() -> error.get() != null);

        // The error text joins the envelope code and message from the post route with one space.
        assertEquals("1001 bad token", error.get());
        Call call = seen.get();
        assertEquals("POST", call.method());
        // addParam on a POST puts open_id in the body, not the query string, while the common
        // sdk_version still goes to the query.
        assertEquals("o1", call.param("open_id"));
        assertEquals(null, call.query("open_id"));
        assertEquals("2421", call.query("sdk_version"));
    }

    @Test
    public void unknownPathAndTransportFailureAreErrors() throws Exception {
        Outcome notFound = new Outcome();
        NetClient2.post(HOST + "/game_sdk/none").enqueue(notFound);
        await(() -> notFound.ended);
        assertEquals(Boolean.FALSE, notFound.success);
        // An unrouted path answers HTTP 404; getCode and httpCode both give 404 here.
        assertEquals(404, notFound.response.getCode());
        assertEquals(404, notFound.response.httpCode);

        // With the server stopped the request cannot connect: the response carries code -1 and the
        // IOException itself.
        server.stop();
        Outcome down = new Outcome();
        NetClient2.post(HOST + "/game_sdk/test/post").enqueue(down);
        await(() -> down.ended);
        assertEquals(Boolean.FALSE, down.success);
        assertEquals(-1, down.response.getCode());
        assertTrue(down.response.exception instanceof IOException);
    }
}
