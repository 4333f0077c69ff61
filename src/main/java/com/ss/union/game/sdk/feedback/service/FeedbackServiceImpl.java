/*
 * Lazily created singleton that acts as the feedback service entry point, opening the feedback
 * screen only for a logged-in player and reporting the outcome through an optional callback.
 */
package com.ss.union.game.sdk.feedback.service;

import android.app.Activity;

import com.ss.union.game.sdk.feedback.LGSDKFeedbackService;
import com.ss.union.game.sdk.feedback.callback.LGUserFeedbackCallback;
import com.ss.union.game.sdk.feedback.fragment.LGUserFeedbackFragment;
import com.ss.union.game.sdk.core.base.account.AccountHelper;

public class FeedbackServiceImpl implements LGSDKFeedbackService {
    /**
     * volatile keeps the double-checked creation in getInstance from exposing a partly built
     * instance to another thread.
     */
    private static volatile FeedbackServiceImpl instance;

    private FeedbackServiceImpl() {

    }

    public static FeedbackServiceImpl getInstance() {
        if (instance == null) {
            synchronized (FeedbackServiceImpl.class) {
                if (instance == null) {
                    instance = new FeedbackServiceImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void openUserFeedback(Activity activity, LGUserFeedbackCallback callback) {
        boolean isLogin = AccountHelper.isLogin();
        // When the player is not logged in, the result is -4001 and nothing is shown;
        // onOpenSuccess is sent once show has been called.
        if (isLogin) {
            LGUserFeedbackFragment.show(activity, callback);
            if (callback != null) {
                callback.onOpenSuccess();
            }
        } else if (callback != null) {
            callback.onOpenFail(-4001, "当前未登录，请先登录");
        }
    }

}
