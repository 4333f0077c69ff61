/*
 * Events are only written to the verbose log through TLogger, as label, id and type; for example,
 * sendQuickAppEvent(5, false, 2) logs "quickapp_fail id=5 type=2".
 */
package com.ss.android.downloadlib.event;

import com.ss.android.downloadlib.utils.TLogger;

public class AdEventHandler {
    private static final String TAG = "AdEventHandler";
    private static final AdEventHandler INSTANCE = new AdEventHandler();

    public static AdEventHandler getInstance() {
        return INSTANCE;
    }

    public void sendClickEvent(long id, int type) {
        send("click", id, type);
    }

    public void sendQuickAppEvent(long id, boolean success, int type) {
        send(success ? "quickapp_success" : "quickapp_fail", id, type);
    }

    private void send(String label, long id, int type) {
        TLogger.v(TAG, label + " id=" + id + " type=" + type, null);
    }
}
