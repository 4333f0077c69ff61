package com.ss.union.game.sdk.nick.api;

import com.ss.union.game.sdk.common.http.NetClient2;
import com.ss.union.game.sdk.common.http.core.net.callback.ResultCallback;
import com.ss.union.game.sdk.common.http.core.net.request.NetCallback2;
import com.ss.union.game.sdk.common.http.core.net.request.NetPostRequest;
import com.ss.union.game.sdk.common.http.core.net.response.NetResponse2;
import com.ss.union.game.sdk.common.utils.AppContext;
import com.ss.union.game.sdk.core.base.account.AccountHelper;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.nick.NickNameManager;

import org.json.JSONObject;

/**
 * Network calls to set a nickname or fetch a random one. They use the current login token and open
 * id.
 */
public class NickNameApi {

    /**
     * The callback must not be null, because both outcomes call it directly.
     */
    public static void updateNickName(String nickName, final ResultCallback<String> callback) {
        NetClient2.post(NickNameUrls.UPDATE_NICK_NAME_URL)
                .addBodyParam("app_id", AppIdManager.lgAppID())
                .addBodyParam("package", AppContext.getContext().getPackageName())
                .addBodyParam("token", AccountHelper.getLoginToken())
                .addBodyParam("open_id", AccountHelper.getOpenId())
                .addBodyParam("nickname", nickName)
                .enqueue(new NetCallback2<JSONObject, NetPostRequest>() {
                    @Override
                    public void onNetError(NetPostRequest netTask, NetResponse2<JSONObject, NetPostRequest> response) {
                        super.onNetError(netTask,
                                response);
                        NickNameManager.logDebug("randomNickName error code = " + response.getCode() + " msg = " + response.getMessage());
                        callback.onFail(response.getCode(), response.getMessage());
                    }

                    @Override
                    public void onNetSuccess(NetPostRequest netTask, NetResponse2<JSONObject, NetPostRequest> response) {
                        super.onNetSuccess(netTask,
                                response);
                        NickNameManager.logDebug("randomNickName success");
                        // 更新缓存中的用户信息
                        User curUser = AccountHelper.getCurrentUser();
                        // With no cached user, nothing is saved, but the caller still receives the
                        // new name.
                        if (curUser != null) {
                            curUser.nick_name = nickName;
                            AccountHelper.saveUser(curUser);
                        }
                        callback.onSuccess(nickName);
                    }
                });
    }

    public static void fetchRandomNickName(final ResultCallback<String> callback) {
        NetClient2.post(NickNameUrls.RANDOM_NICK_NAME_URL)
                .addBodyParam("app_id", AppIdManager.lgAppID())
                .addBodyParam("package", AppContext.getContext().getPackageName())
                .addBodyParam("token", AccountHelper.getLoginToken())
                .addBodyParam("open_id", AccountHelper.getOpenId())
                .enqueue(new NetCallback2<JSONObject, NetPostRequest>() {
                    @Override
                    public void onNetError(NetPostRequest netTask, NetResponse2<JSONObject, NetPostRequest> response) {
                        super.onNetError(netTask,
                                response);

                        NickNameManager.logDebug("randomNickName error code = " + response.getCode() + " msg = " + response.getMessage());
                        callback.onFail(response.getCode(), response.getMessage());
                    }

                    @Override
                    public void onNetSuccess(NetPostRequest netTask, NetResponse2<JSONObject, NetPostRequest> response) {
                        super.onNetSuccess(netTask,
                                response);
                        NickNameManager.logDebug("randomNickName success");
                        // A missing "data" object throws inside the try and is reported as 10007.
                        // A missing "nickname" field gives an empty string as a success.
                        try {
                            JSONObject jsonData = response.result.optJSONObject("data");
                            String nickName = jsonData.optString("nickname");
                            callback.onSuccess(nickName);
                        } catch (Throwable throwable) {
                            callback.onFail(10007, "网络请求失败，请重试(100017)");
                        }
                    }
                });
    }
}
