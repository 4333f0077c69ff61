package com.ss.union.game.sdk.common.webview.jsbridge;

/**
 * Receives the page's messages, on the main thread.
 */
public interface JsHandler {
    /**
     * message.params is null when the page sent no "params" object.
     */
    void onJsMessage(JsMessage message);
}
