package com.ss.union.game.sdk.redemptionCode;

import static org.junit.Assert.assertEquals;

import com.ss.union.game.sdk.account.AccountTestBase;
import com.ss.union.game.sdk.redemptionCode.api.RedemptionCodeApi;
import com.ss.union.game.sdk.redemptionCode.callback.LGRedemptionCodeConfirmCallback;
import com.ss.union.game.sdk.redemptionCode.callback.LGRedemptionCodeInquireCallback;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import standin.server.services.ServicesEndpoints;

public class RedemptionCodeTest extends AccountTestBase implements LGRedemptionCodeInquireCallback,
        LGRedemptionCodeConfirmCallback {
    private String answer;

    @Override
    public void onSuccess(String code) {
        answer = code;
    }

    @Override
    public void onFail(int code, String msg) {
        answer = code + ":" + msg;
    }

    private String ask(boolean confirm, String code) throws Exception {
        answer = null;
        if (confirm) {
            RedemptionCodeApi.confirmRedemptionCode(code, this);
        } else {
            RedemptionCodeApi.queryRedemptionCode(code, this);
        }
        waitFor(() -> answer != null);
        return answer;
    }

    @Test
    public void inquireAndConfirmASignedCode() throws Exception {
        loginWith("lg_normal_login_guest");
        ServicesEndpoints services = server.server.part(ServicesEndpoints.class);
        // Seconds, as started_at and expired_at hold them: the code opened a minute ago and closes
        // in an hour, so it is live.
        long now = System.currentTimeMillis() / 1000;
        services.codes.put("SPRING 2024", new JSONObject().put("code", "SPRING 2024")
                .put("redemption_package_id", 7).put("redemption_package_name", "新春礼包 (限定)")
                .put("tools", new JSONArray().put(new JSONObject().put("name", "金币*").put("key", "coin").put("count", 100))
                        .put(new JSONObject().put("name", "钻石").put("key", "gem").put("count", 5)))
                .put("started_at", now - 60).put("expired_at", now + 3600));

        assertEquals("50001:兑换码不存在", ask(false, "WINTER"));
        assertEquals(7, new JSONObject(ask(false, "SPRING 2024")).getInt("redemption_package_id"));
        JSONObject code = new JSONObject(ask(true, "SPRING 2024"));
        assertEquals("coin", code.getJSONArray("tools").getJSONObject(0).getString("key"));
        assertEquals("50003:兑换码已使用", ask(false, "SPRING 2024"));

        // Round-tripping through toString gives an independent copy, so only the copy's code
        // changes and the first entry stays as it was.
        services.codes.put("OTHER", new JSONObject(services.codes.get("SPRING 2024").toString()).put("code", "OTHER"));
        services.badSign = true;
        // With a bad signature the failure carries code 4 and an empty message, hence nothing
        // after the colon.
        assertEquals("4:", ask(true, "OTHER"));
    }
}
