/*
 * Tests the announcement flow on top of AccountTestBase. It covers the count query against the
 * services endpoints, then the announcement fragment's WebView, its error and reload handling, and
 * its JavaScript bridge. The LoadedWebView shadow reports progress 100, since Robolectric's
 * WebView loads nothing. The test plays page events by calling the WebViewClient directly and
 * reads bridge replies from the last script the WebView evaluated.
 */
package com.ss.union.game.sdk.core.announcement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ss.union.game.sdk.account.AccountTestBase;
import com.ss.union.game.sdk.common.http.NetClient2;
import com.ss.union.game.sdk.common.webview.jsbridge.LGJsBridge;
import com.ss.union.game.sdk.core.announcement.callback.LGQueryAnnouncementCountCallback;
import com.ss.union.game.sdk.core.announcement.fragment.AnnouncementFragment;
import com.ss.union.game.sdk.core.announcement.model.LGAnnouncementCountModel;
import com.ss.union.game.sdk.core.announcement.query.AnnouncementCountApi;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;

import standin.server.services.ServicesEndpoints;

@Config(shadows = AnnouncementTest.LoadedWebView.class)
public class AnnouncementTest extends AccountTestBase {
    /** Robolectric's WebView loads nothing; here a page that finished reports its full progress. */
    @Implements(WebView.class)
    public static class LoadedWebView extends ShadowWebView {
        @Implementation
        protected int getProgress() {
            return 100;
        }
    }

    /**
     * -1 means no callback yet; onFail stores its code here, so a failure also ends the wait.
     */
    private int count = -1;
    private boolean closed;

    @Test
    public void countThenWindowWithItsBridge() throws Exception {
        // The server's announcement count is set to 3, which onSuccess must then report.
        server.server.part(ServicesEndpoints.class).announcementCount = 3;
        AnnouncementCountApi.queryCount(new LGQueryAnnouncementCountCallback() {
            @Override
            public void onSuccess(LGAnnouncementCountModel model) {
                count = model.count;
            }

            @Override
            public void onFail(int code, String msg) {
                count = code;
            }
        });
        waitFor(() -> count != -1);
        assertEquals(3, count);

        String url = "https://news.example/board";
        AnnouncementFragment.show(url, () -> closed = true);
        idle();
        WebView web = (WebView) view("lg_announcement_web_view");
        ShadowWebView shadow = shadowOf(web);
        assertEquals(url, shadow.getLastLoadedUrl());
        // The SDK appends its own tag to the WebView's user agent.
        assertTrue(web.getSettings().getUserAgentString().endsWith(";/android_ohayoo_sdk"));
        assertEquals(View.VISIBLE, view("lg_announcement_loading_layout").getVisibility());

        // A proxy implements WebResourceRequest: getUrl gives the page URL and every other method
        // answers true, so the request counts as one for the main frame.
        WebResourceRequest page = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> m.getName().equals("getUrl") ? Uri.parse(url) : true);
        shadow.getWebViewClient().onReceivedError(web, page, new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_CONNECT;
            }

            @Override
            public CharSequence getDescription() {
                return "offline";
            }
        });
        shadow.getWebViewClient().onPageFinished(web, url);
        // A connection error followed by the page finishing leaves the error layout showing
        // instead of the page.
        assertEquals(View.VISIBLE, view("lg_announcement_load_error").getVisibility());
        shadow.performSuccessfulPageLoadClientCallbacks();
        // Reload loads again; after the successful page callbacks the WebView is shown and the
        // close button stays hidden.
        click("lg_announcement_reload");
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, view("lg_announcement_close").getVisibility());

        LGJsBridge bridge = (LGJsBridge) shadow.getJavascriptInterface("lgJsBridge");
        bridge.postMessage("{\"action\":\"GET_ANNOUNCEMENT_PARAMS\",\"params\":{}}");
        idle();
        String script = shadow.getLastEvaluatedJavascript();
        // The script ends with Receive(<json>): 8 is the length of "Receive(", and dropping the
        // last character removes the closing parenthesis, leaving the JSON reply.
        JSONObject reply = new JSONObject(script.substring(script.indexOf("Receive(") + 8, script.length() - 1));
        assertEquals("__REPLY__GET_ANNOUNCEMENT_PARAMS", reply.getString("action"));
        assertEquals("DEVICE", reply.getJSONObject("params").getString("user_type"));
        // The bd_did in the reply is the same as the client's common parameter.
        assertEquals(NetClient2.getCommonParams().get("bd_did"), reply.getJSONObject("params").getString("bd_did"));

        bridge.postMessage("{\"action\":\"CLOSE_WEBVIEW\"}");
        idle();
        assertTrue(closed);
        // CLOSE_WEBVIEW runs the close callback and removes the fragment's view from the
        // hierarchy.
        assertNull(view("lg_announcement_web_view"));
    }
}
