package com.ss.union.game.sdk.core.realName.callback;

/**
 * Called when the real-name reminder is dismissed.
 */
public interface LGRealNameReminderCallback {
    void close();
}
