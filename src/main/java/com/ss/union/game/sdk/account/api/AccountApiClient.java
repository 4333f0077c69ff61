/*
 * Sends the account HTTP requests (login state, token, phone and auth-code login, binding, account
 * query, unbind and close) through NetClient2.post and turns the replies into callbacks. Every
 * call that yields a User ends in buildUserCallback, which parses the reply's "data" object and
 * reports a fixed failure when it is missing. Binding calls build their form from
 * buildCommonParams, which reads the stored current user's token and open_id. Auth-code login
 * first goes through the BDAccountDelegate platform API and only on success chains into
 * bindAccount. Unbind and close also report analytics events through LoginEventReporter and update
 * the stored user, by saving or clearing it, once the server replies.
 */
package com.ss.union.game.sdk.account.api;

import com.bytedance.sdk.account.api.call.AbsApiCall;
import com.bytedance.sdk.account.api.call.BaseApiResponse;
import com.bytedance.sdk.account.api.call.UserApiResponse;
import com.bytedance.sdk.account.impl.BDAccountDelegate;
import com.ss.union.game.sdk.account.analytics.LoginEventReporter;
import com.ss.union.game.sdk.account.callback.ICloseAccountCallback;
import com.ss.union.game.sdk.account.callback.IQueryAccountInfoCallback;
import com.ss.union.game.sdk.account.callback.IUnbindAccountCallback;
import com.ss.union.game.sdk.common.http.NetClient2;
import com.ss.union.game.sdk.common.http.client.api.core.NetCallback2;
import com.ss.union.game.sdk.common.http.client.api.core.NetPostRequest;
import com.ss.union.game.sdk.common.http.client.api.core.NetTask;
import com.ss.union.game.sdk.common.http.client.api.model.NetResponse2;
import com.ss.union.game.sdk.common.utils.AppContext;
import com.ss.union.game.sdk.common.utils.AppInfo2;
import com.ss.union.game.sdk.core.applog.AppLogHelper;
import com.ss.union.game.sdk.core.base.account.AccountHelper;
import com.ss.union.game.sdk.core.base.account.config.LoginTypeHolder;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.deviceInfo.common.AppInfoHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every method is static, and no request result is returned directly; each one reaches the caller
 * only through the callback passed in.
 */
public class AccountApiClient {
    // 获取登录状态
    public static void fetchLoginState(AccountCallback callback) {
        // Posts the app id and device id only; the user comes back through buildUserCallback.
        NetClient2.post(ApiUrls.LOGIN_STATE)
                .addParam("app_id", AppIdManager.lgAppID())
                .addParam("bd_did", AppLogHelper.getInstance().getDeviceId())
                .enqueue(buildUserCallback(callback));
    }

    //    通过 token 进行登录
    public static void loginWithToken(String token, AccountCallback callback) {
        // Sends the login token with bd_did but no app_id, unlike fetchLoginState.
        NetClient2.post(ApiUrls.TOKEN_LOGIN)
                .addParam("login_token", token)
                .addParam("bd_did", AppLogHelper.getInstance().getDeviceId())
                .enqueue(buildUserCallback(callback));
    }

    public static void loginWithDouyinAuthCode(String authCode, int bindType, AccountCallback callback) {
        // The callback is not told when the platform SSO succeeds: the success path starts
        // bindAccount, and the callback hears the outcome of that bind request instead.
        BDAccountDelegate.createPlatformAPI(AppContext.getContext())
                .ssoWithAuthCodeLogin(AppIdManager.dyPlatformAppId(), "aweme_v2", authCode, 0L, null, new AbsApiCall() {
            @Override
            public void onResponse(BaseApiResponse response) {
                handleResponse((UserApiResponse) response);
            }

            public void handleResponse(UserApiResponse response) {
                // In the else branch response may be null; the callback then gets -1 and an empty
                // message.
                if (response != null && response.success) {
                    // bindType goes through unchanged, so it still decides BIND versus NORMAL in
                    // the bind request.
                    bindAccount(bindType, LoginTypeHolder.LoginType.LOGIN_TYPE_DY, callback);
                } else {
                    if (callback != null) {
                        callback.onFail(response != null ? response.error : -1, response != null ? response.errorMsg : "");
                    }
                }
            }
        });
    }

    /**
     * 绑定账号，抖音授权登录成功后也会调用；
     * 请求会带上当前用户的 token 和 open_id
     */
    public static void bindAccount(int bindType, LoginTypeHolder.LoginType loginType, AccountCallback callback) {
        // Uses the shared bind endpoint; the current user's token and open_id come from
        // buildCommonParams, or are empty strings when no user is stored.
        NetPostRequest request = NetClient2.post(ApiUrls.BIND_ACCOUNT);
        // The common map is merged into the request's params instead of being added with chained
        // addParam calls.
        request.getParams().putAll(buildCommonParams(getBindTypeName(bindType), loginType));
        request.enqueue(buildUserCallback(callback));
    }

    // 绑定手机号
    public static void bindCloudPhone(int bindType, AccountCallback callback) {
        // Same endpoint and callback as bindAccount, but the login type is fixed to
        // LOGIN_TYPE_CLOUD_PHONE.
        Map<String, String> params = buildCommonParams(getBindTypeName(bindType), LoginTypeHolder.LoginType.LOGIN_TYPE_CLOUD_PHONE);
        NetPostRequest request = NetClient2.post(ApiUrls.BIND_ACCOUNT);

        request.getParams().putAll(params);

        request.enqueue(buildUserCallback(callback));
    }


    /**
     * The type parameter comes from bindType: 2 gives "BIND", and any other value, for example 1,
     * gives "NORMAL".
     */
    public static void loginWithPhone(String phone, String code, int bindType, AccountCallback callback) {
        NetPostRequest request = NetClient2.post(ApiUrls.PHONE_LOGIN)
                .addParam("app_id", AppIdManager.lgAppID())
                .addParam("device_id", AppLogHelper.getInstance().getDeviceId())
                .addParam("telephone", phone)
                .addParam("code", code)
                .addParam("type", getBindTypeName(bindType));

        // Unlike buildCommonParams, open_id and token are left out entirely when no user is
        // stored, rather than sent as empty strings.
        User currentUser = AccountHelper.getCurrentUser();
        if (currentUser != null) {
            request.addParam("open_id", currentUser.open_id);
            request.addParam("token", currentUser.token);
        }
        request.enqueue(buildUserCallback(callback));
    }


    /**
     * Identifies the account by the open id and login token that AccountHelper holds; the result
     * is a JSON string, not a User.
     */
    public static void queryAccountInfo(IQueryAccountInfoCallback callback) {
        NetClient2.post(ApiUrls.QUERY_ACCOUNT_INFO)
                .addParam("app_id", AppIdManager.lgAppID())
                .addParam("package", AppInfo2.getPackageName())
                .addParam("open_id", AccountHelper.getOpenId())
                .addParam("login_token", AccountHelper.getLoginToken())
                .enqueue(new NetCallback2() {
                    @Override
                    public void onNetError(NetTask task, NetResponse2 response) {
                        // The raw NetCallback2 signatures are cast to the typed request and
                        // response so the helpers below can read a JSONObject body.
                        handleError((NetPostRequest) task, (NetResponse2<JSONObject, NetPostRequest>) response);
                    }

                    @Override
                    public void onNetSuccess(NetTask task, NetResponse2 response) {
                        handleSuccess((NetPostRequest) task, (NetResponse2<JSONObject, NetPostRequest>) response);
                    }

                    public void handleError(NetPostRequest task, NetResponse2<JSONObject, NetPostRequest> response) {
                        // Runs the base NetCallback2 handling before the caller's callback.
                        super.onNetError(task, response);
                        if (callback != null) {
                            callback.onFail(response.getCode(), response.getMessage());
                        }
                    }

                    public void handleSuccess(NetPostRequest task, NetResponse2<JSONObject, NetPostRequest> response) {
                        super.onNetSuccess(task, response);
                        if (callback != null) {
                            JSONObject data = response.body.optJSONObject("data");
                            // The "data" object is passed through
                            // AppInfoHelper.insertAppInfoToJsonObject before serialising, so the
                            // string given to onQuerySuccess is that method's result rather than
                            // the raw server data.
                            data = AppInfoHelper.insertAppInfoToJsonObject(data);
                            callback.onQuerySuccess(data.toString());
                        }
                    }
                });


    }

    public static void unbindAccount(IUnbindAccountCallback callback) {
        // Reported before the request is queued, so the request event is sent even if the network
        // call fails; each outcome below then sends exactly one success or fail event.
        LoginEventReporter.reportDouyinUnbindRequest();
        NetClient2.post(ApiUrls.UNBIND_ACCOUNT)
                .addParam("app_id", AppIdManager.lgAppID())
                .addParam("open_id", AccountHelper.getOpenId())
                .addParam("login_token", AccountHelper.getLoginToken())
                .enqueue(new NetCallback2() {
                    @Override
                    public void onNetError(NetTask task, NetResponse2 response) {
                        handleError((NetPostRequest) task, (NetResponse2<JSONObject, NetPostRequest>) response);
                    }

                    @Override
                    public void onNetSuccess(NetTask task, NetResponse2 response) {
                        handleSuccess((NetPostRequest) task, (NetResponse2<JSONObject, NetPostRequest>) response);
                    }

                    public void handleError(NetPostRequest task, NetResponse2<JSONObject, NetPostRequest> response) {
                        super.onNetError(task, response);
                        // Network failure: the fail event is sent before the callback is told.
                        LoginEventReporter.reportDouyinUnbindFail();
                        if (callback != null) {
                            callback.onFail(response.getCode(), response.getMessage());
                        }
                    }

                    public void handleSuccess(NetPostRequest task, NetResponse2<JSONObject, NetPostRequest> response) {
                        super.onNetSuccess(task, response);
                        // A null callback still gets the new user saved and the events reported.
                        JSONObject data = response.body.optJSONObject("data");
                        if (data != null) {
                            User user = User.parseUser(data);
                            // The user parsed from the reply replaces the stored one before the
                            // callback runs, so the callback sees the updated account.
                            AccountHelper.saveUser(user);
                            if (callback != null) {
                                callback.onUnbindSuccess(user);
                            }
                            LoginEventReporter.reportDouyinUnbindSuccess();
                        } else {
                            // A reply without "data" counts as failure: a fail event is sent, no
                            // user is saved, and the callback gets the same code and message as
                            // buildUserCallback uses.
                            LoginEventReporter.reportDouyinUnbindFail();
                            if (callback != null) {
                                callback.onFail(10007, "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5(100017)");
                            }
                        }
                    }
                });
    }

    public static void closeAccount(ICloseAccountCallback callback) {
        // The login type is read from AccountHelper at the moment of the request and passed to the
        // logoff request event.
        LoginEventReporter.reportLogoff(AccountHelper.getLoginType());
        NetClient2.post(ApiUrls.CLOSE_ACCOUNT)
                .addParam("app_id", AppIdManager.lgAppID())
                .addParam("open_id", AccountHelper.getOpenId())
                .addParam("login_token", AccountHelper.getLoginToken())
                .enqueue(new NetCallback2() {
                    @Override
                    public void onNetError(NetTask task, NetResponse2 response) {
                        handleError((NetPostRequest) task, (NetResponse2<JSONObject, NetPostRequest>) response);
                    }

                    @Override
                    public void onNetSuccess(NetTask task, NetResponse2 response) {
                        handleSuccess((NetPostRequest) task, (NetResponse2<JSONObject, NetPostRequest>) response);
                    }

                    public void handleError(NetPostRequest task, NetResponse2<JSONObject, NetPostRequest> response) {
                        super.onNetError(task, response);
                        // On failure the login type is read again and the stored user is kept.
                        LoginEventReporter.reportLogoffFail(AccountHelper.getLoginType());
                        if (callback != null) {
                            callback.onFail(response.getCode(), response.getMessage());
                        }
                    }

                    public void handleSuccess(NetPostRequest task, NetResponse2<JSONObject, NetPostRequest> response) {
                        super.onNetSuccess(task, response);
                        // The success event reads the login type before clearUser runs; placing it
                        // after the clear would read the type once the user is gone.
                        LoginEventReporter.reportLogoffSuccess(AccountHelper.getLoginType());
                        AccountHelper.clearUser();
                        if (callback != null) {
                            // optString returns an empty string when "message" is missing, so
                            // onSuccess never gets null from this line.
                            String message = response.body.optString("message");
                            callback.onSuccess(message);
                        }
                    }
                });
    }


    /**
     * Shared by fetchLoginState, loginWithToken, bindAccount, bindCloudPhone and loginWithPhone.
     * It only parses and forwards the user; unlike unbindAccount it does not save it. A null
     * callback still lets the base handlers run.
     */
    public static NetCallback2<JSONObject, NetPostRequest> buildUserCallback(AccountCallback callback) {
        return new NetCallback2() {
            @Override
            public void onNetError(NetTask task, NetResponse2 response) {
                handleError((NetPostRequest) task, (NetResponse2<JSONObject, NetPostRequest>) response);
            }

            @Override
            public void onNetSuccess(NetTask task, NetResponse2 response) {
                handleSuccess((NetPostRequest) task, (NetResponse2<JSONObject, NetPostRequest>) response);
            }

            public void handleError(NetPostRequest task, NetResponse2<JSONObject, NetPostRequest> response) {
                super.onNetError(task, response);
                if (callback != null) {
                    // Code and message are taken from the network response as is.
                    callback.onFail(response.getCode(), response.getMessage());
                }
            }

            public void handleSuccess(NetPostRequest task, NetResponse2<JSONObject, NetPostRequest> response) {
                super.onNetSuccess(task, response);
                if (callback != null) {
                    JSONObject data = response.body.optJSONObject("data");
                    // A successful HTTP reply without a "data" object is turned into failure code
                    // 10007 with a fixed message, so callers get exactly one of onSuccess or
                    // onFail.
                    if (data != null) {
                        User user = User.parseUser(data);
                        callback.onSuccess(user);
                    } else {
                        callback.onFail(10007, "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5(100017)");
                    }
                }
            }
        };
    }

    /**
     * Builds a fresh map on each call, so callers can merge it into a request without sharing
     * state. Missing user fields become empty strings.
     */
    public static Map<String, String> buildCommonParams(String type, LoginTypeHolder.LoginType loginType) {
        String token = "";
        String open_id = "";
        User currentUser = AccountHelper.getCurrentUser();
        if (currentUser != null) {
            token = currentUser.token;
            open_id = currentUser.open_id;
        }
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        // loginType must not be null, since its getValue result is written directly.
        params.put("login_type", loginType.getValue());
        params.put("app_id", AppIdManager.lgAppID());
        params.put("device_id", AppLogHelper.getInstance().getDeviceId());
        params.put("token", token);
        params.put("open_id", open_id);
        // The two config flags are sent as the strings "true" or "false" through String.valueOf.
        params.put("need_ohayoo_logo", String.valueOf(ConfigManager.AppConfig.appIsOhayooProduct()));
        params.put("need_ohayoo_nickname", String.valueOf(ConfigManager.LoginConfig.isUseNickNameSystem()));
        return params;

    }

    /**
     * Only 2, the same value as SCENE_GUEST_BINDING, maps to "BIND"; every other scene, including
     * 1 and 3, maps to "NORMAL".
     */
    private static String getBindTypeName(int scene) {
        if (scene == 2) { // 游客绑定
            return "BIND";
        } else {
            return "NORMAL";
        }
    }

}
