/*
 * Entry point for fetching and acknowledging mail. A lazily created singleton first checks that a
 * callback exists, that the SDK finished initializing and that a user is logged in with an open
 * id, then hands the call to MailRequest and relays its result. Both operations run these guards
 * in the same order. A null callback is only logged, and every later failure is reported through
 * the callback. Neither method reads its Context parameter.
 */
package com.ss.union.game.sdk.mail;

import android.content.Context;
import android.text.TextUtils;

import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.base.account.AccountHelper;
import com.ss.union.game.sdk.common.utils.log.LogUtil;
import com.ss.union.game.sdk.mail.request.MailRequest;
import com.ss.union.game.sdk.mail.callback.LGMailAckCallBack;
import com.ss.union.game.sdk.mail.callback.LGMailFetchCallBack;

public class MailService implements ILGMailService {

    private MailService() {

    }

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile MailService instance = null;

    public static MailService getInstance() {
        // The first check runs without a lock so that calls made after creation skip locking. The
        // second check inside the lock stops two threads that both saw null from each creating an
        // instance.
        if (instance == null) {
            synchronized (MailService.class) {
                if (instance == null) {
                    instance = new MailService();
                }
            }
        }

        return instance;
    }

    @Override
    public void fetchMail(Context context, final LGMailFetchCallBack callBack) {
        // The null check comes first because every later failure is reported through the callback.
        // With no callback there is nowhere to report, so the call only logs and returns.
        if (callBack == null) {
            LogUtil.error("LGMailFetchCallBack 为空");
            return;
        }
        if (!LGSDKCore.isSdkInitSuccess()) {
            callBack.onFail(-204, "SDK还未初始化完成");
            return;
        }
        // A login alone is not enough: the open id must also be non-empty, because MailRequest
        // sends it with the request. If either is missing, the call fails with code 0.
        if (!AccountHelper.isLogin() || TextUtils.isEmpty(AccountHelper.getOpenId())) {
            callBack.onFail(0, "当前用户信息为空");
            return;
        }

        // Wraps the caller's callback so that each result is logged and then forwarded unchanged.
        MailRequest.requestMails(new LGMailFetchCallBack() {
            @Override
            public void onSuccess(String mailList) {
                LogUtil.error("fetchMail success: " + mailList);
                callBack.onSuccess(mailList);
            }

            @Override
            public void onFail(int code, String message) {
                LogUtil.error("fetchMail fail: " + "code= " + code + " msg= " + message);
                callBack.onFail(code, message);
            }
        });
    }

    @Override
    public void ackMail(Context context, int[] messageIdList, final LGMailAckCallBack callBack) {
        if (callBack == null) {
            LogUtil.error("LGMailAckCallBack 为空");
            return;
        }
        if (!LGSDKCore.isSdkInitSuccess()) {
            callBack.onFail(-204, "SDK还未初始化完成");
            return;
        }
        if (!AccountHelper.isLogin() || TextUtils.isEmpty(AccountHelper.getOpenId())) {
            callBack.onFail(0, "当前用户信息为空");
            return;
        }
        // The id array is passed on without checking here. MailRequest rejects a null or empty
        // array with code 5.
        MailRequest.requestAckMails(messageIdList, new LGMailAckCallBack() {
            @Override
            public void onSuccess() {
                LogUtil.error("ackMail success");
                callBack.onSuccess();
            }

            @Override
            public void onFail(int code, String message) {
                LogUtil.error("ackMail fail: " + "code= " + code + " msg= " + message);
                callBack.onFail(code, message);
            }
        });
    }
}
