/*
 * Game-side result of a host account action; VCenterManager delivers it on the main thread.
 */
package com.ss.union.game.sdk.vcenter.account.listener;

import com.ss.union.game.sdk.core.base.account.model.User;

public interface AccountListener {
    void onSuccess(int platform, User user);

    void onFail(int platform, int code, String msg, String extra);
}
