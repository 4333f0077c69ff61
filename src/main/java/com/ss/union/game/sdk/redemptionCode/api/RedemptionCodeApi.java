/*
 * Sends a redemption code to two server endpoints, one to look it up and one to confirm it, each
 * as a POST with the app id, package name, login token, open id and the code. Both paths handle
 * the response the same way. A network error goes to the callback with the response's code and
 * message. A success is accepted only when isSignValid rebuilds the signature from the returned
 * fields and the login token and it matches the server's. computeSign builds a key=value&...
 * string in a fixed key order, encodeTools flattens the tools array into one value for it, and
 * urlEncode percent-encodes each value.
 */
package com.ss.union.game.sdk.redemptionCode.api;

import android.net.Uri;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.utils.log.LogUtil;
import com.ss.union.game.sdk.common.utils.AppInfo2;
import com.ss.union.game.sdk.common.utils.SignUtils;
import com.ss.union.game.sdk.common.http.NetClient2;
import com.ss.union.game.sdk.common.http.client.api.core.NetCallback2;
import com.ss.union.game.sdk.common.http.client.api.core.NetPostRequest;
import com.ss.union.game.sdk.common.http.client.api.core.NetTask;
import com.ss.union.game.sdk.common.http.client.api.model.NetResponse2;
import com.ss.union.game.sdk.core.base.account.AccountHelper;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.redemptionCode.callback.LGRedemptionCodeConfirmCallback;
import com.ss.union.game.sdk.redemptionCode.callback.LGRedemptionCodeInquireCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 兑换码代码
 */
public class RedemptionCodeApi {

    /**
     * 查询兑换码
     *
     * @param text     兑换码
     * @param callback 回调
     */
    public static void queryRedemptionCode(String text,
                                           LGRedemptionCodeInquireCallback callback) {
        NetPostRequest request = NetClient2.post(RedemptionCodeUrls.INQUIRE_URL)
                .addParam("app_id", AppIdManager.lgAppID())
                .addParam("package", AppInfo2.getPackageName())
                .addParam("token", AccountHelper.getLoginToken())
                .addParam("open_id", AccountHelper.getOpenId())
                .addParam("code", text);
        // The overridden entry points only cast the task and response to their typed forms and
        // forward them to handleError or handleSuccess.
        request.enqueue(new NetCallback2() {

            @Override
            public void onNetError(NetTask task, NetResponse2 response) {
                handleError((NetPostRequest) task, response);
            }

            @Override
            public void onNetSuccess(NetTask task, NetResponse2 response) {
                handleSuccess((NetPostRequest) task, response);
            }

            // Calls the base handler first, then reports the failure; with a null callback the
            // result is dropped after the base handling.
            public void handleError(NetPostRequest request, NetResponse2<JSONObject, NetPostRequest> response) {
                super.onNetError(request, response);
                //处理错误
                if (callback != null) {
                    callback.onFail(response.getCode(), response.getMessage());
                }
            }

            // Success is reported only when the signature matches and data.code yields a non-empty
            // string. Both other outcomes call onFail with code 4 and an empty message, so the
            // caller cannot tell a bad signature from a missing code.
            public void handleSuccess(NetPostRequest request, NetResponse2<JSONObject, NetPostRequest> response) {
                super.onNetSuccess(request, response);
                if (callback != null) {
                    if (isSignValid(response.body)) {
                        JSONObject data = response.body.optJSONObject("data");
                        if (data != null && !TextUtils.isEmpty(data.optString("code", ""))) {
                            // isSignValid only passes when data.code is an object, and optString
                            // returns that object's JSON text, so the callback receives the whole
                            // code object serialized as a string.
                            callback.onSuccess(data.optString("code", ""));
                        } else {
                            callback.onFail(4, "");
                        }
                    } else {
                        callback.onFail(4, "");
                    }
                }
            }
        });
    }

    /**
     * 确认兑换码
     *
     * @param text     兑换码
     * @param callback 回调
     */
    public static void confirmRedemptionCode(String text,
                                             LGRedemptionCodeConfirmCallback callback) {
        // Builds the same request fields as queryRedemptionCode, sent to the confirm endpoint
        // instead.
        NetPostRequest request = NetClient2.post(RedemptionCodeUrls.CONFIRM_URL)
                .addParam("app_id", AppIdManager.lgAppID())
                .addParam("package", AppInfo2.getPackageName())
                .addParam("token", AccountHelper.getLoginToken())
                .addParam("open_id", AccountHelper.getOpenId())
                .addParam("code", text);
        request.enqueue(new NetCallback2() {
            @Override
            public void onNetError(NetTask task, NetResponse2 response) {
                handleError((NetPostRequest) task, response);
            }

            @Override
            public void onNetSuccess(NetTask task, NetResponse2 response) {
                handleSuccess((NetPostRequest) task, response);
            }

            public void handleError(NetPostRequest request, NetResponse2<JSONObject, NetPostRequest> response) {
                super.onNetError(request, response);
                //处理错误
                if (callback != null) {
                    callback.onFail(response.getCode(), response.getMessage());
                }
            }

            // Works like the query path: a verified, non-empty data.code goes to onSuccess and
            // everything else goes to onFail with code 4.
            public void handleSuccess(NetPostRequest request, NetResponse2<JSONObject, NetPostRequest> response) {
                super.onNetSuccess(request, response);
                if (callback != null) {
                    if (isSignValid(response.body)) {
                        JSONObject data = response.body.optJSONObject("data");
                        if (data != null && !TextUtils.isEmpty(data.optString("code", ""))) {
                            callback.onSuccess(data.optString("code", ""));
                        } else {
                            callback.onFail(4, "");
                        }
                    } else {
                        callback.onFail(4, "");
                    }
                }
            }
        });
    }

    /**
     * 数据是否合法
     *
     * @param json 数据
     * @return boolean
     */
    private static boolean isSignValid(JSONObject json) {
        // Any missing piece throws inside the try and yields false: a null body, no data object,
        // or a data.code that is not an object all end in a NullPointerException here.
        try {
            JSONObject data = json.optJSONObject("data");
            JSONObject item = data.optJSONObject("code");

            String code = item.optString("code");
            // Absent numeric fields fall back to 0 and absent strings to empty, and those defaults
            // enter the signature as "0" and "" rather than failing the check.
            long redemption_package_id = item.optLong("redemption_package_id");
            String redemption_package_name = item.optString("redemption_package_name");
            String tools = encodeTools(item.optJSONArray("tools"));
            long started_at = item.optLong("started_at");
            long expired_at = item.optLong("expired_at");
            long timestamp = item.optLong("timestamp");
            // The server's signature sits beside code under data, not inside the code object.
            String sign = data.optString("sign");
            String localsign = computeSign(AccountHelper.getLoginToken(), code, expired_at,
                    redemption_package_id, redemption_package_name, started_at, timestamp, tools);
            LogUtil.debug("" + localsign + "" + sign);
            // Compared case-insensitively, so the server may send the signature in upper or lower
            // case.
            return TextUtils.equals(sign.toLowerCase(), localsign.toLowerCase());
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 计算签名
     */
    private static String computeSign(String token, String code, long expired_at,
                                      long redemption_package_id, String redemption_package_name, long started_at,
                                      long timestamp, String tools) {

        LogUtil.debug("" + tools);
        // Keys are appended in ascending ASCII order (code, expired_at, redemption_package_id,
        // redemption_package_name, started_at, timestamp, tools), each value percent-encoded; for
        // example, code "A B" and expired_at 100 start the content as code=A%20B&expired_at=100&.
        StringBuilder sb = new StringBuilder();
        sb.append("code");
        sb.append("=");
        sb.append(urlEncode(code));
        sb.append("&");

        sb.append("expired_at");
        sb.append("=");
        sb.append(urlEncode(expired_at + ""));
        sb.append("&");

        sb.append("redemption_package_id");
        sb.append("=");
        sb.append(urlEncode(redemption_package_id + ""));
        sb.append("&");

        sb.append("redemption_package_name");
        sb.append("=");
        sb.append(urlEncode(redemption_package_name + ""));
        sb.append("&");

        sb.append("started_at");
        sb.append("=");
        sb.append(urlEncode(started_at + ""));
        sb.append("&");

        sb.append("timestamp");
        sb.append("=");
        sb.append(urlEncode(timestamp + ""));
        sb.append("&");

        sb.append("tools");
        sb.append("=");
        // tools already holds encoded key=value pairs, so it is encoded a second time:
        // count=5&key=k1 becomes count%3D5%26key%3Dk1.
        sb.append(urlEncode(tools + ""));

        // 签名密钥由 token 与固定盐值拼接而成
        String key = token + "<SIGN_SALT>";
        String content = sb.toString();

        LogUtil.debug("content是： " + content);
        try {
            // getBytes() uses the platform default charset, which is UTF-8 on Android, for both
            // the key and the content.
            return SignUtils.sign(key.getBytes(), content.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 把奖品信息拼接为签名内容
     *
     * @param prizes JSONArray
     * @return String
     */
    private static String encodeTools(JSONArray prizes) {
        // A missing tools array contributes an empty value, so the content ends with tools=.
        if (prizes == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        //字段按键名 ASCII 码由小到大拼接
        for (int i = 0; i < prizes.length(); i++) {
            // A non-object entry gives null here and the next line throws, which isSignValid
            // catches and turns into false.
            JSONObject item = prizes.optJSONObject(i);
            String name = item.optString("name", "");
            String key = item.optString("key", "");
            long count = item.optLong("count", 0);
            // Each prize becomes count=..&key=..&name=.. in key order, with prizes separated by
            // commas; two prizes give count=1&key=a&name=x,count=2&key=b&name=y once the trailing
            // comma is removed.
            builder.append("count");
            builder.append("=");
            builder.append(urlEncode(count + ""));
            builder.append("&");

            builder.append("key");
            builder.append("=");
            builder.append(urlEncode(key + ""));
            builder.append("&");

            builder.append("name");
            builder.append("=");
            builder.append(urlEncode(name + ""));
            builder.append(",");
        }
        // Drops the comma after the last prize; an empty array leaves the builder empty and
        // returns an empty string.
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * Null and empty input both give an empty string. Otherwise Uri.encode escapes everything
     * except letters, digits and _-!.~'()*, and if it throws, the raw input is used instead.
     */
    private static String urlEncode(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        } else {
            try {
                return Uri.encode(input);
            } catch (Throwable e) {
            }
            return input;

        }
    }
}
