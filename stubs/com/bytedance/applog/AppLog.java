// Stand-in for the analytics SDK (device, install and session ids, events, AB config): called
// members only. Ids are made once and kept in the prefs file "applog_stand_in"; events stay in memory.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class AppLog {
    private static final String TAG = "AppLog";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final List<IDataObserver> observers = new ArrayList<>();
    private static final List<JSONObject> events = new ArrayList<>();
    private static final Map<String, Object> headers = new HashMap<>();
    private static String did = "";
    private static String iid = "";
    private static String ssid = "";
    private static boolean started;

    private AppLog() {
    }

    public static synchronized void init(Context context, String aid, String channel) {
        if (started) {
            return;
        }
        started = true;
        SharedPreferences sp = context.getSharedPreferences("applog_stand_in", Context.MODE_PRIVATE);
        did = sp.getString("did", newId());
        iid = sp.getString("iid", newId());
        ssid = sp.getString("ssid", UUID.randomUUID().toString());
        sp.edit().putString("did", did).putString("iid", iid).putString("ssid", ssid).apply();
        Log.d(TAG, "init aid=" + aid + " channel=" + channel + " did=" + did);
        final List<IDataObserver> copy = new ArrayList<>(observers);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (IDataObserver o : copy) {
                    o.onIdLoaded(getDid(), getIid(), getSsid());
                }
            }
        });
    }

    // 19 digits, first one not 0
    private static String newId() {
        StringBuilder sb = new StringBuilder().append(1 + RANDOM.nextInt(9));
        while (sb.length() < 19) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    public static synchronized void addDataObserver(IDataObserver observer) {
        observers.add(observer);
        if (!did.isEmpty()) {
            observer.onIdLoaded(did, iid, ssid);
        }
    }

    public static synchronized String getDid() {
        return did;
    }

    public static synchronized String getIid() {
        return iid;
    }

    public static synchronized String getSsid() {
        return ssid;
    }

    public static synchronized String getUserUniqueID() {
        return "";
    }

    public static synchronized void onEventV3(String event, JSONObject params) {
        JSONObject e = new JSONObject();
        try {
            e.put("event", event).put("params", params).put("header", new JSONObject(headers));
        } catch (JSONException ignored) {
        }
        events.add(e);
        Log.d(TAG, "event " + e);
    }

    /** Events kept so far (for tests). */
    public static synchronized List<JSONObject> getEvents() {
        return new ArrayList<>(events);
    }

    public static synchronized <T> T getAbConfig(String key, T defaultValue) {
        return defaultValue;
    }

    public static synchronized void onResume(Activity activity) {
        Log.d(TAG, "onResume " + activity.getClass().getName());
    }

    public static synchronized void setHeaderInfo(String key, Object value) {
        headers.put(key, value);
    }

    public static synchronized void removeHeaderInfo(String key) {
        headers.remove(key);
    }
}
