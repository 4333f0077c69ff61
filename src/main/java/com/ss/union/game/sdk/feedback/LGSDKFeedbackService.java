package com.ss.union.game.sdk.feedback;

import android.app.Activity;

import com.ss.union.game.sdk.feedback.callback.LGUserFeedbackCallback;

/**
 * The game's entry to the user feedback pages.
 */
public interface LGSDKFeedbackService {
    void openUserFeedback(Activity activity, LGUserFeedbackCallback callback);
}
