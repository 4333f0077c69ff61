package com.ss.union.game.sdk.common.webview.jsbridge;

import org.json.JSONObject;

/**
 * A message between a page and the SDK: {"action": ..., "params": {...}}.
 */
public class JsMessage {
    /**
     * An empty string, not null, when the page message had no "action".
     */
    public String action;
    public JSONObject params;
}
