package com.ss.union.game.sdk.account.api;

import com.ss.union.game.sdk.core.base.account.model.User;

/**
 * Result of an account request that answers with a user.
 */
public interface AccountCallback {
    void onSuccess(User user);

    void onFail(int code, String msg);
}
