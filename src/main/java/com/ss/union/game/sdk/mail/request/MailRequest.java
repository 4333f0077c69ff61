/*
 * Builds and sends the two mail HTTP calls: a GET that lists mails and a POST that acknowledges
 * mail ids. Both identify the caller by app id, platform, open id and login token, all read from
 * account state at call time. Responses arrive asynchronously through NetCallback2. A network
 * success is passed on only after SignVerifier checks the response against the Data-Sign header,
 * and the outcome is then mapped onto the mail callbacks with codes 2, 5 or 10007 for local
 * failures.
 */
package com.ss.union.game.sdk.mail.request;

import com.ss.union.game.sdk.common.http.NetClient2;
import com.ss.union.game.sdk.common.http.client.api.core.NetCallback2;
import com.ss.union.game.sdk.common.http.client.api.core.NetRequest;
import com.ss.union.game.sdk.common.http.client.api.core.NetPostRequest;
import com.ss.union.game.sdk.common.http.client.api.model.NetResponse2;
import com.ss.union.game.sdk.common.utils.AppInfo2;
import com.ss.union.game.sdk.core.base.account.AccountHelper;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.sign.SignVerifier;
import com.ss.union.game.sdk.mail.callback.LGMailAckCallBack;
import com.ss.union.game.sdk.mail.callback.LGMailFetchCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

public class MailRequest {

    public static void requestMails(final LGMailFetchCallBack callBack) {
        String appId = AppIdManager.lgAppID();
        // The version code is concatenated with an empty string to turn it into a query value, so
        // 12 becomes "12".
        String version = AppInfo2.getVersionCode() + "";
        String openID = AccountHelper.getOpenId();
        String loginToken = AccountHelper.getLoginToken();
        NetClient2.get(MailUrls.FETCH_MAIL_URL)
                .addQueryParam("app_id", appId)
                .addQueryParam("os", "android")
                .addQueryParam("version", version)
                .addQueryParam("open_id", openID)
                .addQueryParam("login_token", loginToken)
                .enqueue(new NetCallback2<JSONObject, NetRequest>() {
                    @Override
                    public void onNetError(NetRequest request, NetResponse2<JSONObject, NetRequest> response) {
                        // Network failures forward the response's own code and message to the
                        // caller.
                        super.onNetError(request, response);
                        if (callBack != null) {
                            callBack.onFail(response.getCode(), response.getMessage());
                        }
                    }

                    @Override
                    public void onNetSuccess(NetRequest request, NetResponse2<JSONObject, NetRequest> response) {
                        super.onNetSuccess(request, response);
                        if (callBack != null) {
                            try {
                                // The signature is checked against response.httpBody rather than
                                // the parsed body. A mismatch fails with code 2 before any field
                                // is read.
                                String sign = response.getHeader("Data-Sign");
                                if (SignVerifier.verifySign(response.httpBody, sign)) {
                                    JSONObject jsonData = response.body
                                            .optJSONObject("data");
                                    // The expected shape is {"data":{"mails":[...]}}, and the
                                    // array is handed over as its JSON text. A missing data object
                                    // and a missing mails array both fail with the same code
                                    // 10007.
                                    if (jsonData != null) {
                                        JSONArray mailList = jsonData
                                                .optJSONArray("mails");
                                        if (mailList != null) {
                                            callBack.onSuccess(mailList.toString());
                                        } else {
                                            callBack.onFail(10007,
                                                    "网络请求失败，请重试(100017)");
                                        }
                                    } else {
                                        callBack.onFail(10007,
                                                "网络请求失败，请重试(100017)");
                                    }
                                } else {
                                    callBack.onFail(2, "签名校验不合法");
                                }
                            } catch (Throwable throwable) {
                                // Any exception while reading the header, verifying or parsing
                                // ends in the same 10007 failure, so the callback still gets a
                                // single result.
                                callBack.onFail(10007, "网络请求失败，请重试(100017)");
                            }
                        }
                    }
                });
    }

    public static void requestAckMails(int[] messageIds, final LGMailAckCallBack callBack) {
        // Ids are sent only when at least one is given. A null or empty array skips the request
        // and fails at once with code 5.
        if (messageIds != null && messageIds.length > 0) {
            // The ids travel as a JSON array string in the mail_ids form field, so {3, 7} is sent
            // as "[3,7]".
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < messageIds.length; i++) {
                jsonArray.put(messageIds[i]);
            }
            String appId = AppIdManager.lgAppID();
            String openID = AccountHelper.getOpenId();
            String loginToken = AccountHelper.getLoginToken();
            NetClient2.post(MailUrls.ACK_MAIL_URL)
                    .addParam("app_id", appId)
                    .addParam("os", "android")
                    .addParam("open_id", openID)
                    .addParam("login_token", loginToken)
                    .addParam("mail_ids", jsonArray.toString())
                    .enqueue(new NetCallback2<JSONObject, NetPostRequest>() {
                        @Override
                        public void onNetError(NetPostRequest request, NetResponse2<JSONObject, NetPostRequest> response) {
                            super.onNetError(request, response);
                            if (callBack != null) {
                                callBack.onFail(response.getCode(), response.getMessage());
                            }
                        }

                        @Override
                        public void onNetSuccess(NetPostRequest request, NetResponse2<JSONObject, NetPostRequest> response) {
                            super.onNetSuccess(request, response);
                            if (callBack != null) {
                                try {
                                    String sign = response.getHeader("Data-Sign");
                                    // A successful acknowledgement carries no data. Only a valid
                                    // signature is required, and the body is not parsed.
                                    if (SignVerifier.verifySign(response.httpBody, sign)) {
                                        callBack.onSuccess();
                                    } else {
                                        callBack.onFail(2, "签名校验不合法");
                                    }
                                } catch (Throwable throwable) {
                                    callBack.onFail(10007, "网络请求失败，请重试(100017)");
                                }
                            }
                        }
                    });
        } else {
            callBack.onFail(5, "参数错误，确认的邮件数量需要大于0");
        }
    }
}
