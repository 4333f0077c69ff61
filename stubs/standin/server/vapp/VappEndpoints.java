// Platform server stand-in, game-center part: binding a game-center token to a device or an
// account, claiming tools for a bound identity, the bind query, and the ad vouchers (three per
// identity and server day). State in memory, per identity.
package standin.server.vapp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import standin.server.Call;
import standin.server.PlatformServer;
import standin.server.Reply;
import standin.server.ServerPart;
import standin.server.account.AccountEndpoints;

public class VappEndpoints implements ServerPart {
    private static final String BASE = "/game_sdk/light_game/vapp/";
    private static final int VOUCHERS_A_DAY = 3;

    private PlatformServer server;
    private final Map<String, String> boundTokens = new HashMap<>();
    private final Map<String, Set<String>> tools = new HashMap<>();
    private final Map<String, Integer> vouchersUsed = new HashMap<>();

    @Override
    public void register(PlatformServer server) {
        this.server = server;
        server.route(BASE + "bind", this::bind);
        server.route(BASE + "tool", this::tool);
        server.route(BASE + "query_info", this::queryInfo);
        server.route(BASE + "ad_volume/consume", this::consume);
    }

    /** DEVICE:<did>/<iid>, or ACCOUNT:<open id> when the login token is that account's; else null. */
    private String identity(Call call) {
        if ("DEVICE".equals(call.param("game_account_type"))) {
            String did = call.param("device_id");
            return did == null || did.isEmpty() ? null : "DEVICE:" + did + "/" + call.param("iid");
        }
        String openId = call.param("game_open_id");
        AccountEndpoints accounts = server.part(AccountEndpoints.class);
        return accounts.user(openId, call.param("game_login_token")) == null ? null : "ACCOUNT:" + openId;
    }

    private synchronized Reply bind(Call call) throws JSONException {
        String id = identity(call);
        String token = call.param("bind_token");
        if (id == null) {
            return Reply.error(10001, "登录已失效");
        }
        if (token == null || token.isEmpty()) {
            return Reply.error(4, "缺少 bind_token");
        }
        if (boundTokens.containsKey(id) || boundTokens.containsValue(token)) {
            return Reply.error(60002, "已绑定");
        }
        boundTokens.put(id, token);
        return Reply.ok(new JSONObject().put("bind_token", token)
                .put("game_account_type", call.param("game_account_type")).put("bound", true));
    }

    private synchronized Reply tool(Call call) throws JSONException {
        String id = identity(call);
        String toolId = call.param("tool_id");
        if (id == null) {
            return Reply.error(10001, "登录已失效");
        }
        if (toolId == null || toolId.isEmpty()) {
            return Reply.error(4, "缺少 tool_id");
        }
        if (!boundTokens.containsKey(id)) {
            return Reply.error(60001, "未绑定游戏中心账号");
        }
        if (!tools.computeIfAbsent(id, k -> new LinkedHashSet<>()).add(toolId)) {
            return Reply.error(60002, "已领取");
        }
        return Reply.ok(new JSONObject().put("tool_id", toolId).put("count", 1));
    }

    private synchronized Reply queryInfo(Call call) throws JSONException {
        String id = identity(call);
        if (id == null) {
            return Reply.error(10001, "登录已失效");
        }
        String token = boundTokens.get(id);
        return Reply.ok(new JSONObject().put("bound", token != null).put("bind_token", token == null ? "" : token)
                .put("tools", new JSONArray(tools.getOrDefault(id, new LinkedHashSet<>()))));
    }

    private synchronized Reply consume(Call call) throws JSONException {
        String id = identity(call);
        if (id == null) {
            return Reply.error(10001, "登录已失效");
        }
        String key = id + "@" + LocalDate.now();
        int used = vouchersUsed.getOrDefault(key, 0);
        if (used >= VOUCHERS_A_DAY) {
            return Reply.error(60003, "广告券已用完");
        }
        vouchersUsed.put(key, used + 1);
        return Reply.ok(new JSONObject().put("remain", VOUCHERS_A_DAY - used - 1));
    }
}
