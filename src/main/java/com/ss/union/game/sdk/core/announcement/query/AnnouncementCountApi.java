/*
 * Posts a request for the announcement count and returns the parsed model through a callback. The
 * request always carries the app id and package name, plus a user type of DEVICE or ACCOUNT taken
 * from the login config. Account mode also adds the open id and login token.
 */
package com.ss.union.game.sdk.core.announcement.query;

import com.ss.union.game.sdk.common.http.NetClient2;
import com.ss.union.game.sdk.common.http.client.api.core.NetPostRequest;
import com.ss.union.game.sdk.common.http.client.api.core.ResultCallback;
import com.ss.union.game.sdk.common.utils.AppInfo2;
import com.ss.union.game.sdk.core.announcement.callback.LGQueryAnnouncementCountCallback;
import com.ss.union.game.sdk.core.announcement.model.LGAnnouncementCountModel;
import com.ss.union.game.sdk.core.base.account.AccountHelper;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.constant.LGUris;

import org.json.JSONObject;

public class AnnouncementCountApi {
    private static final String QUERY_COUNT_PATH = LGUris.path("/game_sdk/light_game/announcement/query_count");

    public static void queryCount(final LGQueryAnnouncementCountCallback callback) {
        NetPostRequest request = NetClient2.post(QUERY_COUNT_PATH)
                .addParam("app_id", AppIdManager.lgAppID())
                .addParam("package", AppInfo2.getPackageName());

        boolean noUserLogin = ConfigManager.LoginConfig.isNoUserLogin();
        if (noUserLogin) {
            request.addParam("user_type", "DEVICE");
        } else {
            request.addParam("user_type", "ACCOUNT");
            request.addParam("open_id", AccountHelper.getOpenId());
            request.addParam("token", AccountHelper.getLoginToken());
        }

        // The result arrives asynchronously, and each branch checks the callback for null, so
        // passing null only fires the request.
        request.enqueueData(new ResultCallback<JSONObject>() {
            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onSuccess(JSONObject result) {
                if (callback != null) {
                    if (result != null) {
                        LGAnnouncementCountModel model = new LGAnnouncementCountModel();
                        model.parse(result);
                        callback.onSuccess(model);
                    } else {
                        // A success with no payload is still reported as a failure, with the fixed
                        // code 10007.
                        callback.onFail(10007, "网络请求失败，请重试(100017)");
                    }
                }
            }
        });
    }
}
