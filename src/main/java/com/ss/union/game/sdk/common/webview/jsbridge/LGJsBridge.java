/*
 * Passes JSON messages both ways between a page and the SDK. postMessage parses what the page
 * sends, on a WebView thread that is not the UI thread, and hands it to the registered JsHandler
 * on the main thread. injectJsByModel serializes a message and evaluates it as a script call on
 * the main thread. registerJsHandler must come before the page posts, because the handler field is
 * read each time a message arrives.
 */
package com.ss.union.game.sdk.common.webview.jsbridge;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ss.union.game.sdk.common.utils.log.LogUtil;
import com.ss.union.game.sdk.common.utils.TaskRunner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page to SDK: the page calls {@code lgJsBridge.postMessage(json)}. SDK to page: the SDK calls
 * {@code window.lgJsBridgeReceive(json)}. Both carry {"action": ..., "params": {...}}.
 */
public class LGJsBridge {

    /**
     * Set by registerJsHandler. A bridge holds one handler, and registering again replaces it for
     * every later message.
     */
    private JsHandler handler;

    public void registerJsHandler(WebView webView, JsHandler handler) {
        this.handler = handler;
        webView.addJavascriptInterface(this, "lgJsBridge");
    }

    @JavascriptInterface
    public void postMessage(String json) {
        final JsMessage message = new JsMessage();
        try {
            JSONObject object = new JSONObject(json);
            // optString gives "" for a missing action and optJSONObject gives null params, so only
            // malformed JSON drops a message.
            message.action = object.optString("action");
            message.params = object.optJSONObject("params");
        } catch (JSONException e) {
            LogUtil.print("LGJsBridge: bad message " + json);
            return;
        }
        TaskRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                handler.onJsMessage(message);
            }
        });
    }

    public void injectJsByModel(final WebView webView, JsMessage message) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", message.action);
            object.put("params", message.params);
        } catch (JSONException e) {
            return;
        }
        // The && guard makes the call do nothing on pages that define no lgJsBridgeReceive. The
        // JSONObject's text is a JSON literal, which is also a valid JavaScript argument.
        final String script = "window.lgJsBridgeReceive&&window.lgJsBridgeReceive(" + object + ")";
        TaskRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }
}
