/*
 * onEvent stamps each event with the current time and logs it at once, then hands the insert to
 * the tea thread, so it can return before the row is stored. init takes effect once per process.
 * It schedules a task on the same thread that runs the upload strategy and then reposts itself, so
 * each upload starts 30 s after the previous one finished. V1 builds the params maps for events
 * with a label and optional extra, code and value.
 */
package com.ss.union.game.sdk.core.base.event;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Records the SDK's own events in the event store; from init on, the stored events are uploaded
 * every 30 s on the tea thread.
 */
public class PageStater {
    private static final long UPLOAD_INTERVAL_MS = 30_000;
    private static boolean initialized;

    /**
     * Later calls are ignored even if they pass another strategy; a null strategy falls back to
     * EventUploader.
     */
    public static synchronized void init(Context context, INetUploadStrategy strategy) {
        if (initialized) {
            return;
        }
        initialized = true;
        final INetUploadStrategy uploader = strategy == null ? new EventUploader() : strategy;
        TeaSafeThread.getInst().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    EventLogger.log("upload result " + uploader.handle());
                } catch (Throwable t) {
                    EventLogger.log("upload failed", t);
                }
                TeaSafeThread.getInst().postDelayed(this, UPLOAD_INTERVAL_MS);
            }
        }, UPLOAD_INTERVAL_MS);
    }

    public static void onEvent(final String name, Map<String, String> params) {
        final long time = System.currentTimeMillis();
        // The params are copied into a JSONObject here, on the caller's thread, so later changes
        // to the caller's map are not stored; a null map becomes an empty object.
        final JSONObject json = new JSONObject(params == null ? new HashMap<String, String>() : params);
        EventLogger.log(name + " " + json);
        TeaSafeThread.getInst().ensureTeaThreadLite(new Runnable() {
            @Override
            public void run() {
                try {
                    EventStore.getInstance().insert(name, time, json);
                } catch (Throwable t) {
                    EventLogger.log("store " + name, t);
                }
            }
        });
    }

    static void record(boolean removed, String name, long value) {
        EventLogger.log(name + (removed ? " uploaded" : " not removed"));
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

        /**
         * code and value are added together only when code is given; e.g. params("a", null, 3, 5L)
         * gives {label=a, code=3, value=5}.
         */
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
