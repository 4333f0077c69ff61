/*
 * Sends POST requests that bind a game identity to a bind token, request a tool, or query account
 * info, each for either a device identity (device_id plus iid) or an account identity (open id
 * plus login token). Every request carries the game_app_id from AppIdManager and is tagged with
 * its game_account_type. Each reply goes through toNetCallback, which turns it into a
 * ResultCallback outcome. A body with code 0 and a data object is parsed and delivered as a
 * success. Anything else becomes an error, and ErrorCodes sorts two server codes into named cases.
 */
package com.ss.union.game.sdk.core.vapp.api;

import com.ss.union.game.sdk.common.http.NetClient2;
import com.ss.union.game.sdk.common.http.client.api.core.NetCallback2;
import com.ss.union.game.sdk.common.http.client.api.core.NetPostRequest;
import com.ss.union.game.sdk.common.http.client.api.model.NetResponse2;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.vapp.model.AccountInfo;
import com.ss.union.game.sdk.core.vapp.model.BindResult;
import com.ss.union.game.sdk.core.vapp.model.ToolResult;
import com.ss.union.game.sdk.core.vapp.api.callback.ResultCallback;

import org.json.JSONObject;

public class BindRequests {

    /**
     * Adapts a ResultCallback to the network layer; a null callback is allowed, in which case only
     * the base class handling runs.
     */
    public static <T> NetCallback2<JSONObject, NetPostRequest> toNetCallback(final ResultCallback<T> callback) {
        return new NetCallback2<JSONObject, NetPostRequest>() {
            @Override
            public void onNetError(NetPostRequest request, NetResponse2<JSONObject, NetPostRequest> response) {
                handleError(request, response);
            }

            @Override
            public void onNetSuccess(NetPostRequest request, NetResponse2<JSONObject, NetPostRequest> response) {
                handleSuccess(request, response);
            }

            public void handleError(NetPostRequest request, NetResponse2<JSONObject, NetPostRequest> response) {
                // The base class handling runs before the caller is notified, for transport
                // failures and successes alike.
                super.onNetError(request, response);
                if (callback != null) {
                    // Transport failures carry no body data, so the caller gets the response's own
                    // code and message with null data.
                    callback.onError(response.getCode(), response.getMessage(), null);
                }
            }

            public void handleSuccess(NetPostRequest request, NetResponse2<JSONObject, NetPostRequest> response) {
                super.onNetSuccess(request, response);
                if (callback != null) {
                    // optInt yields 0 when "code" is missing, so a body without a code falls into
                    // the success branch below.
                    int code = response.body.optInt("code");
                    String message = response.body.optString("message");
                    if (code != 0) {
                        // Business errors still pass the data object, which may be null, so
                        // callers can read extra detail such as the codes checked by ErrorCodes.
                        JSONObject dataObj = response.body.optJSONObject("data");
                        callback.onError(code, message, dataObj);
                    } else {
                        JSONObject dataObj = response.body.optJSONObject("data");
                        if (dataObj != null) {
                            T result = callback.parse(dataObj);
                            callback.onSuccess(result);
                        } else {
                            // Code 0 without a data object cannot be parsed, so it is reported as
                            // a failure and parse is never called.
                            callback.onError(10007, "网络请求失败，请重试(100017)", null);
                        }
                    }
                }
            }
        };
    }

    /**
     * Device-identity bind; the account variant below posts to the same endpoint, swapping
     * device_id and iid for game_open_id and game_login_token.
     */
    public static void bindByDevice(String bind_token, String did, String iid, ResultCallback<BindResult> callback) {
        NetClient2.post(ApiUrls.BIND)
                .addParam("bind_token", bind_token)
                .addParam("game_account_type", "DEVICE")
                .addParam("game_app_id", AppIdManager.lgAppID())
                .addParam("device_id", did)
                .addParam("iid", iid)
                .enqueue(BindRequests.toNetCallback(callback));
    }

    public static void bindByAccount(String bind_token, String open_id, String loginToken, ResultCallback<BindResult> callback) {
        NetClient2.post(ApiUrls.BIND)
                .addParam("bind_token", bind_token)
                .addParam("game_account_type", "ACCOUNT")
                .addParam("game_app_id", AppIdManager.lgAppID())
                .addParam("game_open_id", open_id)
                .addParam("game_login_token", loginToken)
                .enqueue(BindRequests.toNetCallback(callback));
    }

    /**
     * Tool requests take the same identity fields as binding but no bind_token, and add the
     * tool_id being requested.
     */
    public static void requestToolByDevice(String did, String iid, String tool_id, ResultCallback<ToolResult> callback) {
        NetClient2.post(ApiUrls.TOOL)
                .addParam("game_account_type", "DEVICE")
                .addParam("game_app_id", AppIdManager.lgAppID())
                .addParam("device_id", did)
                .addParam("iid", iid)
                .addParam("tool_id", tool_id)
                .enqueue(BindRequests.toNetCallback(callback));
    }

    public static void requestToolByAccount(String open_id, String loginToken, String tool_id, ResultCallback<ToolResult> callback) {
        NetClient2.post(ApiUrls.TOOL)
                .addParam("game_account_type", "ACCOUNT")
                .addParam("game_app_id", AppIdManager.lgAppID())
                .addParam("game_open_id", open_id)
                .addParam("game_login_token", loginToken)
                .addParam("tool_id", tool_id)
                .enqueue(BindRequests.toNetCallback(callback));
    }

    /**
     * Info queries send only the identity fields; the reply's data object is parsed into an
     * AccountInfo.
     */
    public static void queryDeviceInfo(String did, String iid, ResultCallback<AccountInfo> callback) {
        NetClient2.post(ApiUrls.QUERY_INFO)
                .addParam("game_account_type", "DEVICE")
                .addParam("game_app_id", AppIdManager.lgAppID())
                .addParam("device_id", did)
                .addParam("iid", iid)
                .enqueue(BindRequests.toNetCallback(callback));
    }

    public static void queryAccountInfo(String open_id, String loginToken, ResultCallback<AccountInfo> callback) {
        NetClient2.post(ApiUrls.QUERY_INFO)
                .addParam("game_account_type", "ACCOUNT")
                .addParam("game_app_id", AppIdManager.lgAppID())
                .addParam("game_open_id", open_id)
                .addParam("game_login_token", loginToken)
                .enqueue(BindRequests.toNetCallback(callback));
    }

    /**
     * Classifies server error codes passed to ResultCallback.onError. For example, 60002 makes
     * isKnownError and isSecondError true and isFirstError false, while any other code such as
     * 10007 makes all three false.
     */
    public static class ErrorCodes {
        private static int codeFirst = 60001;
        private static int codeSecond = 60002;

        public static boolean isKnownError(int code) {
            return code == codeSecond || code == codeFirst;
        }

        public static boolean isSecondError(int code) {
            return code == codeSecond;
        }

        public static boolean isFirstError(int code) {
            return code == codeFirst;
        }
    }

}
