/*
 * Posts a voucher-consume request and turns the answer into callback strings; the holder is the
 * device (device and install ids) in no-user-login games and the account (open id and login token)
 * otherwise. It also keeps a per-day counter in shared preferences: the count is stored with
 * today's formatted date, and read back only while that date is still today.
 */
package com.ss.union.game.sdk.core.vapp;

import com.ss.union.game.sdk.common.http.NetClient2;
import com.ss.union.game.sdk.common.http.client.api.core.NetPostRequest;
import com.ss.union.game.sdk.common.utils.DateUtils;
import com.ss.union.game.sdk.common.utils.SpHelper;
import com.ss.union.game.sdk.core.applog.AppLogHelper;
import com.ss.union.game.sdk.core.base.account.AccountHelper;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.vapp.api.ApiUrls;
import com.ss.union.game.sdk.core.vapp.api.BindRequests;
import com.ss.union.game.sdk.core.vapp.api.callback.ResultCallback;

import org.json.JSONObject;

/**
 * The ad voucher: using one on the server, and how often ad mode was entered today.
 */
public class VAppUtils {
    /**
     * The count and the day it belongs to; recordDailyTimes writes both together.
     */
    private static final String KEY_DAILY_TIMES = "lg_vapp_daily_times";
    private static final String KEY_DAILY_DATE = "lg_vapp_daily_date";

    public interface VAppCallback {
        void onSuccess(String response);

        void onFail(int errCode, String errMsg);
    }

    /**
     * Uses one voucher of the device, or of the logged-in account when the game has accounts; the
     * answer comes on the main thread.
     */
    public static void consumeAdVolume(final VAppCallback callback) {
        // The game's app id goes with the request for both account types.
        NetPostRequest request = NetClient2.post(ApiUrls.AD_VOLUME_CONSUME)
                .addParam("game_app_id", AppIdManager.lgAppID());
        if (ConfigManager.LoginConfig.isNoUserLogin()) {
            request.addParam("game_account_type", "DEVICE")
                    .addParam("device_id", AppLogHelper.getInstance().getDeviceId())
                    .addParam("iid", AppLogHelper.getInstance().getInstallId());
        } else {
            request.addParam("game_account_type", "ACCOUNT")
                    .addParam("game_open_id", AccountHelper.getOpenId())
                    .addParam("game_login_token", AccountHelper.getLoginToken());
        }
        // BindRequests adapts this ResultCallback to the network callback; parse returns the data
        // object unchanged, so onSuccess passes the whole data JSON as a string.
        request.enqueue(BindRequests.toNetCallback(new ResultCallback<JSONObject>() {
            @Override
            public JSONObject parse(JSONObject data) {
                return data;
            }

            @Override
            public void onSuccess(JSONObject result) {
                callback.onSuccess(result.toString());
            }

            @Override
            public void onError(int code, String message, JSONObject data) {
                // The error's data JSON is dropped; only code and message reach the caller.
                callback.onFail(code, message);
            }
        }));
    }

    public static void recordDailyTimes(int times) {
        // The value overwrites rather than adds: recordDailyTimes(3) leaves 3 whatever was stored
        // before.
        SpHelper.getInstance().putString(KEY_DAILY_DATE, DateUtils.formatDate(System.currentTimeMillis()));
        SpHelper.getInstance().putInt(KEY_DAILY_TIMES, times);
    }

    /**
     * 0 on a day with no record yet.
     */
    public static int getDailyTimes() {
        String today = DateUtils.formatDate(System.currentTimeMillis());
        // With no stored date, or one from an earlier day, this returns 0, so the count starts
        // afresh each day without a write. Example: 5 stored yesterday reads as 0 today.
        if (!today.equals(SpHelper.getInstance().getString(KEY_DAILY_DATE, ""))) {
            return 0;
        }
        return SpHelper.getInstance().getInt(KEY_DAILY_TIMES, 0);
    }
}
