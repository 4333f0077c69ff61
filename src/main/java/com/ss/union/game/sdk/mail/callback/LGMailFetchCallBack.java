package com.ss.union.game.sdk.mail.callback;

public interface LGMailFetchCallBack {
    /**
     * @param mailList the mails as JSON array text
     */
    void onSuccess(String mailList);

    /**
     * code and message say why fetching failed, and no mail list arrives then.
     */
    void onFail(int code, String message);
}
