/*
 * A login listener that can also be asked to run a guest login or continue an auto login,
 * reporting through the given LoginResultListener.
 */
package com.ss.union.game.sdk.vcenter.account.listener;

import com.ss.union.game.sdk.vcenter.LoginResultListener;

public interface LoginListener extends AccountListener {
    void onGuestNormalLogin(LoginResultListener listener);

    void onContinueAutoLogin(LoginResultListener listener);
}
