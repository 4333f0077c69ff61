/*
 * One init step: it posts to the game-options URL and, on success, parses the body into
 * InitConfigs. Both outcomes call finish, so the step ends whether or not the request worked.
 */
package com.ss.union.game.sdk.core.init.startup;

import com.ss.union.game.sdk.common.utils.task.InitStep;
import com.ss.union.game.sdk.common.http.NetClient2;
import com.ss.union.game.sdk.common.http.client.api.core.NetCallback2;
import com.ss.union.game.sdk.common.http.client.api.core.NetPostRequest;
import com.ss.union.game.sdk.common.http.client.api.model.NetResponse2;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.init.bean.GameSDKOption;
import com.ss.union.game.sdk.core.init.config.InitConfigs;

import org.json.JSONObject;

/**
 * Reads the game options from the server into InitConfigs. A failed request keeps the defaults;
 * init goes on either way.
 */
public class GameOptionInit extends InitStep {

    @Override
    public void execute() {
        NetClient2.post(CoreUrls.Init.URL_GAME_SDK_OPTION).enqueue(new NetCallback2<JSONObject, NetPostRequest>() {
            @Override
            public void onNetSuccess(NetPostRequest request, NetResponse2<JSONObject, NetPostRequest> response) {
                super.onNetSuccess(request, response);
                // If parse returns null, update keeps the values already held.
                InitConfigs.update(GameSDKOption.parse(response.body));
                finish();
            }

            @Override
            public void onNetError(NetPostRequest request, NetResponse2<JSONObject, NetPostRequest> response) {
                super.onNetError(request, response);
                // Finishing without an update leaves the defaults or earlier options in place, so
                // a network failure does not hold up the step.
                finish();
            }
        });
    }

    @Override
    public String toString() {
        return "GameOptionInit";
    }
}
