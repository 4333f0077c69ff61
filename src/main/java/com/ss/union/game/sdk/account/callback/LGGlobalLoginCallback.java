package com.ss.union.game.sdk.account.callback;

import com.ss.union.game.sdk.core.base.account.model.User;

/**
 * The game's callback for every login, bind and switch result; op is 1 login, 2 bind, 3 switch.
 */
public interface LGGlobalLoginCallback {
    void onSuccess(User user, int op);

    /**
     * A cancel on the phone number page arrives here with code -1004.
     */
    void onFail(int code, String msg, int op);
}
