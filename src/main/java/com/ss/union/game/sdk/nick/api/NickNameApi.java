/*
 * Sends the two nickname requests as POST forms carrying app id, package name, login token and
 * open id. One request sets a chosen nickname, and the other asks the server for a random one.
 * Results come back asynchronously through NetCallback2 and are passed to a ResultCallback.
 * Neither response goes through a signature check. The callback is called without a null check, so
 * callers must supply one.
 */
package com.ss.union.game.sdk.nick.api;

import com.ss.union.game.sdk.common.http.NetClient2;
import com.ss.union.game.sdk.common.http.client.api.core.ResultCallback;
import com.ss.union.game.sdk.common.http.client.api.core.NetCallback2;
import com.ss.union.game.sdk.common.http.client.api.core.NetPostRequest;
import com.ss.union.game.sdk.common.http.client.api.model.NetResponse2;
import com.ss.union.game.sdk.common.utils.AppContext;
import com.ss.union.game.sdk.core.base.account.AccountHelper;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.nick.NickNameManager;

import org.json.JSONObject;

public class NickNameApi {

    public static void updateNickName(String nickName, final ResultCallback<String> callback) {
        NetClient2.post(NickNameUrls.UPDATE_NICK_NAME_URL)
                .addParam("app_id", AppIdManager.lgAppID())
                .addParam("package", AppContext.getContext().getPackageName())
                .addParam("token", AccountHelper.getLoginToken())
                .addParam("open_id", AccountHelper.getOpenId())
                .addParam("nickname", nickName)
                .enqueue(new NetCallback2<JSONObject, NetPostRequest>() {
                    @Override
                    public void onNetError(NetPostRequest netTask, NetResponse2<JSONObject, NetPostRequest> response) {
                        super.onNetError(netTask,
                                response);
                        NickNameManager.logDebug("randomNickName error code = " + response.getCode() + " msg = " + response.getMessage());
                        // Network errors pass the response code and message through unchanged.
                        callback.onError(response.getCode(), response.getMessage());
                    }

                    @Override
                    public void onNetSuccess(NetPostRequest netTask, NetResponse2<JSONObject, NetPostRequest> response) {
                        super.onNetSuccess(netTask,
                                response);
                        NickNameManager.logDebug("randomNickName success");
                        // 更新缓存中的用户信息
                        User curUser = AccountHelper.getCurrentUser();
                        if (curUser != null) {
                            curUser.nick_name = nickName;
                            AccountHelper.saveUser(curUser);
                        }
                        // The callback receives the name that was sent, not one returned by the
                        // server. It fires even when no current user is cached.
                        callback.onSuccess(nickName);
                    }
                });
    }

    public static void fetchRandomNickName(final ResultCallback<String> callback) {
        NetClient2.post(NickNameUrls.RANDOM_NICK_NAME_URL)
                .addParam("app_id", AppIdManager.lgAppID())
                .addParam("package", AppContext.getContext().getPackageName())
                .addParam("token", AccountHelper.getLoginToken())
                .addParam("open_id", AccountHelper.getOpenId())
                .enqueue(new NetCallback2<JSONObject, NetPostRequest>() {
                    @Override
                    public void onNetError(NetPostRequest netTask, NetResponse2<JSONObject, NetPostRequest> response) {
                        super.onNetError(netTask,
                                response);

                        NickNameManager.logDebug("randomNickName error code = " + response.getCode() + " msg = " + response.getMessage());
                        callback.onError(response.getCode(), response.getMessage());
                    }

                    @Override
                    public void onNetSuccess(NetPostRequest netTask, NetResponse2<JSONObject, NetPostRequest> response) {
                        super.onNetSuccess(netTask,
                                response);
                        NickNameManager.logDebug("randomNickName success");
                        try {
                            // Expects {"data":{"nickname":"..."}}. A missing data object throws a
                            // NullPointerException, which the catch turns into error 10007. A
                            // missing nickname key instead yields an empty string from optString,
                            // which is reported as success.
                            JSONObject jsonData = response.body.optJSONObject("data");
                            String nickName = jsonData.optString("nickname");
                            callback.onSuccess(nickName);
                        } catch (Throwable throwable) {
                            callback.onError(10007, "网络请求失败，请重试(100017)");
                        }
                    }
                });
    }
}
