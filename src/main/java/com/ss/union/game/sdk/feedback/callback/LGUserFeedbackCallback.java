package com.ss.union.game.sdk.feedback.callback;

/**
 * The game's callback of the feedback page: opened, not opened (e.g. -4001 when logged out), and
 * closed, with whether feedback was submitted.
 */
public interface LGUserFeedbackCallback {
    void onOpenSuccess();

    void onOpenFail(int code, String msg);

    /**
     * submitted tells the game whether feedback was sent before the page closed.
     */
    void onClose(boolean submitted);
}
