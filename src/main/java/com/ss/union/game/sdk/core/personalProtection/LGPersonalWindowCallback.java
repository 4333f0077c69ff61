package com.ss.union.game.sdk.core.personalProtection;

/**
 * Told when the personal-information settings window shows and when it closes.
 */
public interface LGPersonalWindowCallback {
    void onShow();

    /**
     * Can arrive without onShow when the SDK is not yet initialised.
     */
    void onClose();
}
