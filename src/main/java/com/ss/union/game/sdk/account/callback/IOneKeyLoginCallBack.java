package com.ss.union.game.sdk.account.callback;

import com.bytedance.sdk.account.api.response.LoginByTicketResponse;

/**
 * Result of the carrier one-key login.
 */
public interface IOneKeyLoginCallBack {
    void onSuccess(LoginByTicketResponse response);

    /**
     * code is text; OneKeyLoginManager.getErrorCode turns it into a number, or -1 if it is not
     * numeric.
     */
    void onFail(String code, String msg);
}
