/*
 * Requests an authorization code for the "aweme_v2" platform through a platform API built from the
 * given activity. It maps the single asynchronous response onto a two-method callback: success
 * passes the code, and failure passes the response's error code and message.
 */
package com.ss.union.game.sdk.account.third;

import android.app.Activity;

import com.bytedance.sdk.account.api.call.AbsApiCall;
import com.bytedance.sdk.account.api.call.AuthCodeResponse;
import com.bytedance.sdk.account.impl.BDAccountDelegate;

/**
 * Asks the third-party app (platform "aweme_v2") for an authorization code.
 */
public class ThirdPartyOauthManager {
    private static final ThirdPartyOauthManager INSTANCE = new ThirdPartyOauthManager();

    public interface OauthCallback {
        void onSuccess(String authCode);

        void onError(int code, String msg);
    }

    public static ThirdPartyOauthManager getInstance() {
        return INSTANCE;
    }

    public void authorize(Activity activity, final OauthCallback callback) {
        // A new platform API object is created on each call, and the same activity goes both to
        // its creation and to authorize.
        BDAccountDelegate.createPlatformAPI(activity).authorize(activity, "aweme_v2", new AbsApiCall<AuthCodeResponse>() {
            @Override
            public void onResponse(AuthCodeResponse response) {
                // Only the response's success flag picks the branch, so authCode is read only on
                // success and the error fields only on failure.
                if (response.success) {
                    callback.onSuccess(response.authCode);
                } else {
                    callback.onError(response.error, response.errorMsg);
                }
            }
        });
    }
}
