/*
 * Sends three real-name HTTP requests and turns their JSON replies into callbacks: a device status
 * query, an identity check tied to the logged-in account, and an identity check tied to the device
 * and signed with a token. Each request enqueues an anonymous NetCallback2 whose onNetError and
 * onNetSuccess cast the task and response and delegate to handleError and handleSuccess. Those
 * handlers first call the base handler and then read the reply's "data" object. A missing "data"
 * object is reported as failure code 10007, and the two identity checks attach reward info built
 * from config when the reward is enabled.
 */
package com.ss.union.game.sdk.core.realName.network;

import com.ss.union.game.sdk.common.http.client.api.core.NetCallback2;
import com.ss.union.game.sdk.common.http.client.api.core.NetPostRequest;
import com.ss.union.game.sdk.common.http.client.api.core.NetTask;
import com.ss.union.game.sdk.common.http.client.api.model.NetResponse2;
import com.ss.union.game.sdk.common.http.NetClient2;
import com.ss.union.game.sdk.common.utils.AppInfo2;
import com.ss.union.game.sdk.common.utils.DigestUtil;
import com.ss.union.game.sdk.core.applog.AppLogHelper;
import com.ss.union.game.sdk.core.base.account.AccountHelper;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.init.config.InitConfigs;
import com.ss.union.game.sdk.core.realName.callback.CheckDeviceRealNameCallback;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.entity.CheckDeviceRealNameInfo;
import com.ss.union.game.sdk.core.realName.entity.LGRealNameRewardInfo;

import org.json.JSONObject;

public class RealNameNetwork {

    /**
     * Posts with no parameters of its own. With a null callback the request still runs but reports
     * nothing.
     */
    public static void requestDeviceRealName(CheckDeviceRealNameCallback callback) {
        NetClient2
                .post(CoreUrls.RealName.URL_CHECK_DEVICE_REAL_NAME)
                .enqueue(new NetCallback2() {
            @Override
            public void onNetError(NetTask task, NetResponse2 response) {
                // The raw response is handed to the typed handler as an unchecked conversion to
                // NetResponse2<JSONObject, NetPostRequest>.
                handleError((NetPostRequest) task, response);
            }

            @Override
            public void onNetSuccess(NetTask task, NetResponse2 response) {
                handleSuccess((NetPostRequest) task, response);
            }

            public void handleError(NetPostRequest task, NetResponse2<JSONObject, NetPostRequest> response) {
                super.onNetError(task, response);
                if (callback != null) {
                    // The error code and message come straight from the network response.
                    callback.onFail(response.getCode(), response.getMessage());
                }
            }

            public void handleSuccess(NetPostRequest task, NetResponse2<JSONObject, NetPostRequest> response) {
                super.onNetSuccess(task, response);
                if (callback != null) {
                    JSONObject realData = response.body.optJSONObject("data");
                    if (realData != null) {
                        CheckDeviceRealNameInfo deviceRealNameInfo = new CheckDeviceRealNameInfo();
                        // Turning the data object into flags is delegated to
                        // CheckDeviceRealNameInfo.parse.
                        deviceRealNameInfo.parse(realData);
                        callback.onSuccess(deviceRealNameInfo);
                    } else {
                        callback.onFail(10007, "网络请求失败，请重试(100017)");
                    }
                }
            }
        });
    }


    //需要登录信息
    public static void validateIdentity(String identifyCode, String identifyName, LGRealNameCallback callback) {
        // The user id and token are read from AccountHelper when the request is built, not when
        // the reply arrives.
        NetClient2.post(CoreUrls.RealName.URL_IDENTIFY_VALIDATE)
                .addParam("app_id", AppIdManager.lgAppID())
                .addParam("identify_code", identifyCode)
                .addParam("identify_name", identifyName)
                .addParam("user_id", AccountHelper.getUserId())
                .addParam("token", AccountHelper.getLoginToken())
        .enqueue(new NetCallback2() {
            @Override
            public void onNetError(NetTask task, NetResponse2 response) {
                handleError((NetPostRequest) task, response);
            }

            @Override
            public void onNetSuccess(NetTask task, NetResponse2 response) {
                handleSuccess((NetPostRequest) task, response);
            }

            public void handleError(NetPostRequest task, NetResponse2<JSONObject, NetPostRequest> response) {
                super.onNetError(task, response);
                if (callback != null) {
                    callback.onFail(response.getCode(), response.getMessage());
                }
            }

            public void handleSuccess(NetPostRequest task, NetResponse2<JSONObject, NetPostRequest> response) {
                super.onNetSuccess(task, response);
                // Unlike the other two handlers, the data check and the status update here run
                // even with a null callback.
                JSONObject data = response.body.optJSONObject("data");
                if (data != null) {
                    // optBoolean yields false when a key is absent, so a reply lacking
                    // has_identify_validated or is_adult counts as not validated or not adult.
                    boolean isRealNameValid = data.optBoolean("has_identify_validated");
                    boolean isAdult = data.optBoolean("is_adult");
                    // The cached account status is updated before onSuccess is called.
                    AccountHelper.updateRealNameStatus(isRealNameValid, isAdult);
                    if (callback != null) {
                        callback.onSuccess(isRealNameValid, isAdult, buildRewardInfo());
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(10007, "网络请求失败，请重试(100017)");
                    }
                }
            }
        });
    }

    public static void verifyDeviceRealName(String identifyCode, String identifyName, LGRealNameCallback callback) {
        // Seconds since the epoch, for example 1700000000123 ms becomes 1700000000. The same value
        // is sent as the timestamp parameter and fed into the token, so both must come from this
        // one variable.
        long timeStamp = System.currentTimeMillis() / 1000;
        NetClient2.post(CoreUrls.RealName.URL_DEVICE_REAL_NAME)
                .addParam("app_id", AppIdManager.lgAppID())
                .addParam("identify_code", identifyCode)
                .addParam("identify_name", identifyName)
                .addParam("timestamp", timeStamp + "")
                .addParam("token", buildToken(identifyCode, identifyName, timeStamp))
        .enqueue(new NetCallback2() {
            @Override
            public void onNetError(NetTask task, NetResponse2 response) {
                handleError((NetPostRequest) task, response);
            }

            @Override
            public void onNetSuccess(NetTask task, NetResponse2 response) {
                handleSuccess((NetPostRequest) task, response);
            }

            public void handleError(NetPostRequest task, NetResponse2<JSONObject, NetPostRequest> response) {
                super.onNetError(task, response);
                if (callback != null) {
                    callback.onFail(response.getCode(), response.getMessage());
                }
            }

            public void handleSuccess(NetPostRequest task, NetResponse2<JSONObject, NetPostRequest> response) {
                super.onNetSuccess(task, response);
                if (callback != null) {
                    JSONObject realData = response.body.optJSONObject("data");
                    if (realData != null) {
                        // Unlike validateIdentity, no status is stored here, and the flags go only
                        // to the callback.
                        callback.onSuccess(realData.optBoolean("has_identify_validated"), realData.optBoolean("is_adult"), buildRewardInfo());
                    } else {
                        callback.onFail(10007, "网络请求失败，请重试(100017)");
                    }
                }
            }
        });
    }

    /**
     * Returns null when the reward is disabled, so callbacks must accept a null reward info.
     * Otherwise it copies the five configured fields and sets awardEnable.
     */
    private static LGRealNameRewardInfo buildRewardInfo() {
        LGRealNameRewardInfo localRewardInfo = null;
        if (InitConfigs.ConfigHolder.RealNameAward.isAwardEnabled()) {
            localRewardInfo = new LGRealNameRewardInfo();
            localRewardInfo.awardEnable = true;
            localRewardInfo.awardName = InitConfigs.ConfigHolder.RealNameAward.getAwardName();
            localRewardInfo.awardIcon = InitConfigs.ConfigHolder.RealNameAward.getAwardIcon();
            localRewardInfo.awardBanner = InitConfigs.ConfigHolder.RealNameAward.getAwardBanner();
            localRewardInfo.awardNameForBanner = InitConfigs.ConfigHolder.RealNameAward.getAwardNameForBanner();
            localRewardInfo.awardCustomInfo = InitConfigs.ConfigHolder.RealNameAward.getAwardCustomInfo();
        }
        return localRewardInfo;
    }

    /**
     * Joins the salt, name, code, app id, device id, UUID and timestamp in this fixed order, with
     * the salt at both ends, and digests the result. Reordering any part changes the token.
     */
    private static String buildToken(String identifyCode, String identifyName, long timeStamp) {
        String content = new StringBuilder("TOKEN_SALT_PLACEHOLDER")
                .append(identifyName)
                .append(identifyCode)
                .append(AppIdManager.lgAppID())
                .append(AppLogHelper.getInstance().getDeviceId())
                .append(AppInfo2.getUuid())
                .append(timeStamp)
                .append("TOKEN_SALT_PLACEHOLDER")
                .toString();
        return DigestUtil.digest(content);
    }

}
