package com.ss.union.game.sdk.core.base.event;

import android.content.Context;

import com.ss.union.game.sdk.common.d.c.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Records the SDK's own events. So far they are only logged; the event store and the upload
 * scheduler belong to the event area.
 */
public class PageStater {

    public static void init(Context context, INetUploadStrategy strategy) {
    }

    public static void onEvent(String name, Map<String, String> params) {
        LogUtil.printWithTag("Core_Page_Stater 埋点", name + " " + params);
    }

    /**
     * Events of a name and a label, with an extra, a code and a value where given.
     */
    public static final class V1 {
        public static void onEvent(String event, String label) {
            PageStater.onEvent(event, params(label, null, null, null));
        }

        public static void onEvent(String event, String label, String extra) {
            PageStater.onEvent(event, params(label, extra, null, null));
        }

        public static void onEvent(String event, String label, String extra, int code, long value) {
            PageStater.onEvent(event, params(label, extra, code, value));
        }

        private static Map<String, String> params(String label, String extra, Integer code, Long value) {
            Map<String, String> params = new HashMap<>();
            params.put("label", label);
            if (extra != null) {
                params.put("extra", extra);
            }
            if (code != null) {
                params.put("code", String.valueOf(code));
                params.put("value", String.valueOf(value));
            }
            return params;
        }
    }
}
