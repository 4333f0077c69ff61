package com.ss.union.game.sdk.redemptionCode.callback;

public interface LGRedemptionCodeConfirmCallback {
    /**
     * @param code the redeemed code's data as JSON text
     */
    void onSuccess(String code);

    /**
     * Here code is an int error code, not the redeemed code's data.
     */
    void onFail(int code, String msg);
}
