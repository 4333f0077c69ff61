package com.ss.union.game.sdk.account.callback;

/**
 * Result of the carrier authorization of the SIM's number.
 */
public interface IAuthorizeCallBack {
    /**
     * carrier is "mobile", "unicom" or "telecom"; maskedPhone is the number as
     * AccountHelper.formatMobile gives it.
     */
    void onSuccess(String maskedPhone, String carrier);

    void onFail(String code, String msg);

    void onTimeout();
}
