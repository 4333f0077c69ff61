package com.ss.union.game.sdk.core.personalProtection;

/**
 * Lets the game open the personal-information settings window, from any thread.
 */
public interface LGPersonalProtectionService {
    /**
     * Opens the personal-information settings window over the top activity.
     */
    void openPersonalPrivacySettingWindow(LGPersonalWindowCallback callback);
}
