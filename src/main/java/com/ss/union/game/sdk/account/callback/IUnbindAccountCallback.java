/*
 * Result of unbinding: the resulting user, or an error code and text.
 */
package com.ss.union.game.sdk.account.callback;

import com.ss.union.game.sdk.core.base.account.model.User;

public interface IUnbindAccountCallback {
    void onUnbindSuccess(User user);

    void onFail(int code, String msg);
}
