package com.ss.union.game.sdk.common.utils;

import android.view.View;

/**
 * Forwards a click unless the previous forwarded one was less than 500 ms ago.
 */
public class ClickDebounceListener implements View.OnClickListener {
    private final View.OnClickListener listener;
    private long lastClickTime;

    public ClickDebounceListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first click passes; with clicks at 1000 and 1400 ms
        // the second is dropped.
        if (now - lastClickTime < 500) {
            return;
        }
        // Dropped clicks do not move the window.
        lastClickTime = now;
        listener.onClick(v);
    }
}
