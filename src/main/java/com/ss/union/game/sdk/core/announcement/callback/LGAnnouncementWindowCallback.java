/*
 * Callback the game gets when the announcement window closes.
 */
package com.ss.union.game.sdk.core.announcement.callback;

public interface LGAnnouncementWindowCallback {
    void onClose();
}
