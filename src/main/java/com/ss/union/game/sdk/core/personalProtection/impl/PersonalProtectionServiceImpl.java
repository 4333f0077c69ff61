/*
 * Entry point for the personal-information window. It checks that the SDK has initialised, then
 * posts creation of the settings dialog through TaskRunner, handing over the game's callback.
 */
package com.ss.union.game.sdk.core.personalProtection.impl;

import com.ss.union.game.sdk.common.dialog.FragmentDialog;
import com.ss.union.game.sdk.common.utils.TaskRunner;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.personalProtection.LGPersonalProtectionService;
import com.ss.union.game.sdk.core.personalProtection.LGPersonalWindowCallback;
import com.ss.union.game.sdk.core.personalProtection.fragment.PersonalPrivacySettingFragment;
import com.ss.union.game.sdk.core.sign.DevkitLog;

public class PersonalProtectionServiceImpl implements LGPersonalProtectionService {

    private PersonalProtectionServiceImpl() {
    }

    public static PersonalProtectionServiceImpl getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Before the SDK has initialised the window does not open, and the callback is told it closed.
     * The window is shown from the main thread, whatever thread the game calls on.
     */
    @Override
    public void openPersonalPrivacySettingWindow(final LGPersonalWindowCallback callback) {
        DevkitLog.logPersonalProtection("open");
        // Before init, onClose is sent at once with no onShow before it, so callers that pair the
        // two must allow a close on its own.
        if (!LGSDKCore.isSdkInitSuccess()) {
            DevkitLog.logPersonalProtection("SDK has not yet been initialized");
            if (callback != null) {
                callback.onClose();
            }
            return;
        }
        // Only the dialog creation is posted; the init check and the early onClose run on the
        // caller's thread.
        TaskRunner.post(new Runnable() {
            @Override
            public void run() {
                new FragmentDialog(PersonalPrivacySettingFragment.newInstance(callback)).show();
            }
        });
    }

    /**
     * Loaded on the first getInstance call, so the single instance is built then.
     */
    private static class InstanceHolder {
        private static final PersonalProtectionServiceImpl INSTANCE = new PersonalProtectionServiceImpl();
    }
}
