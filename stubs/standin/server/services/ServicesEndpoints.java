// Platform server stand-in, services part: the announcement count, the players' mails (answers signed
// in the Data-Sign header), nicknames and redemption codes. The users and their tokens are the
// account part's. State in memory; tests set the count and add codes.
package standin.server.services;

import com.ss.union.game.sdk.common.utils.SignUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import standin.server.Call;
import standin.server.PlatformServer;
import standin.server.Reply;
import standin.server.ServerPart;
import standin.server.account.AccountEndpoints;

public class ServicesEndpoints implements ServerPart {
    private static final String BASE = "/game_sdk/light_game/";
    private static final String MAIL_SALT = "YOUR_SIGN_SALT";
    private static final String CODE_SALT = "<SIGN_SALT>";
    private static final String[] FIRST = {"快乐", "勇敢", "聪明", "安静", "闪亮", "温柔"};
    private static final String[] SECOND = {"小猫", "飞鸟", "星星", "海豚", "白云", "松鼠"};

    /** The announcement count answered to every player. */
    public volatile int announcementCount = 1;
    /** Signs answers with a wrong key, as a forged answer would be. */
    public volatile boolean badSign;
    /**
     * Redemption codes by code: {code, redemption_package_id, redemption_package_name,
     * tools:[{name,key,count}], started_at, expired_at}.
     */
    public final Map<String, JSONObject> codes = new ConcurrentHashMap<>();

    private final Map<String, List<JSONObject>> mails = new HashMap<>();
    private final Set<String> redeemed = new HashSet<>();
    private final Random random = new Random();
    private PlatformServer server;

    @Override
    public void register(PlatformServer server) {
        this.server = server;
        server.route(BASE + "announcement/query_count", this::announcementCount);
        server.route(BASE + "mail/fetch", this::fetchMail);
        server.route(BASE + "mail/ack", this::ackMail);
        server.route(BASE + "nickname/update", this::updateNickname);
        server.route(BASE + "nickname/random", this::randomNickname);
        server.route(BASE + "redemption_code/inquire", call -> redeem(call, false));
        server.route(BASE + "redemption_code/confirm", call -> redeem(call, true));
    }

    private AccountEndpoints.User user(Call call, String tokenKey) {
        return server.part(AccountEndpoints.class).user(call.param("open_id"), call.param(tokenKey));
    }

    private static Reply expired() {
        return Reply.error(10001, "登录已失效");
    }

    private Reply announcementCount(Call call) throws JSONException {
        if ("ACCOUNT".equals(call.param("user_type")) && user(call, "token") == null) {
            return expired();
        }
        return Reply.ok(new JSONObject().put("count", announcementCount));
    }

    /** The account's mails not yet acked; each account starts with a welcome mail. */
    private List<JSONObject> mails(String openId) throws JSONException {
        List<JSONObject> list = mails.get(openId);
        if (list == null) {
            list = new ArrayList<>();
            list.add(new JSONObject().put("id", 1).put("title", "Welcome").put("content", "Welcome to the game")
                    .put("attachments", new JSONArray().put(new JSONObject().put("key", "coin").put("count", 100)))
                    .put("created_at", System.currentTimeMillis() / 1000));
            mails.put(openId, list);
        }
        return list;
    }

    private synchronized Reply fetchMail(Call call) throws JSONException {
        if (user(call, "login_token") == null) {
            return expired();
        }
        return signed(Reply.ok(new JSONObject().put("mails", new JSONArray(mails(call.param("open_id"))))),
                call.param("login_token"));
    }

    private synchronized Reply ackMail(Call call) throws JSONException {
        if (user(call, "login_token") == null) {
            return expired();
        }
        JSONArray ids;
        try {
            ids = new JSONArray(call.param("mail_ids"));
            for (int i = 0; i < ids.length(); i++) {
                ids.getInt(i);
            }
        } catch (JSONException | NullPointerException e) {
            return Reply.error(4, "参数错误");
        }
        List<JSONObject> list = mails(call.param("open_id"));
        for (int i = 0; i < ids.length(); i++) {
            for (int j = list.size() - 1; j >= 0; j--) {
                if (list.get(j).getInt("id") == ids.getInt(i)) {
                    list.remove(j);
                }
            }
        }
        return signed(Reply.ok(new JSONObject().put("acked", ids)), call.param("login_token"));
    }

    /** Data-Sign: HmacSHA256 of the exact body, keyed by the login token and the salt. */
    private Reply signed(Reply reply, String token) {
        byte[] key = ((badSign ? "" : token) + MAIL_SALT).getBytes(StandardCharsets.UTF_8);
        return reply.header("Data-Sign", SignUtils.sign(key, reply.text().getBytes(StandardCharsets.UTF_8)));
    }

    private synchronized Reply updateNickname(Call call) throws JSONException {
        AccountEndpoints.User user = user(call, "token");
        if (user == null) {
            return expired();
        }
        String nickname = call.param("nickname");
        if (nickname == null || nickname.trim().isEmpty()) {
            return Reply.error(4, "昵称不能为空");
        }
        user.nickname = nickname;
        return Reply.ok(new JSONObject().put("nickname", nickname));
    }

    private synchronized Reply randomNickname(Call call) throws JSONException {
        if (user(call, "token") == null) {
            return expired();
        }
        String nickname = FIRST[random.nextInt(FIRST.length)] + SECOND[random.nextInt(SECOND.length)];
        return Reply.ok(new JSONObject().put("nickname", nickname));
    }

    private synchronized Reply redeem(Call call, boolean confirm) throws Exception {
        String token = call.param("token");
        AccountEndpoints.User user = user(call, "token");
        if (user == null) {
            return expired();
        }
        JSONObject stored = codes.get(call.param("code"));
        if (stored == null) {
            return Reply.error(50001, "兑换码不存在");
        }
        long now = System.currentTimeMillis() / 1000;
        if (now < stored.optLong("started_at") || now > stored.optLong("expired_at")) {
            return Reply.error(50002, "兑换码不在有效期内");
        }
        String use = user.openId + ":" + stored.getString("code");
        if (redeemed.contains(use)) {
            return Reply.error(50003, "兑换码已使用");
        }
        if (confirm) {
            redeemed.add(use);
        }
        JSONObject code = new JSONObject(stored.toString()).put("timestamp", now);
        StringBuilder tools = new StringBuilder();
        JSONArray list = code.optJSONArray("tools");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject tool = list.getJSONObject(i);
            tools.append(i == 0 ? "" : ",").append("count=").append(encode(String.valueOf(tool.optLong("count"))))
                    .append("&key=").append(encode(tool.optString("key")))
                    .append("&name=").append(encode(tool.optString("name")));
        }
        String content = "code=" + encode(code.getString("code"))
                + "&expired_at=" + encode(String.valueOf(code.optLong("expired_at")))
                + "&redemption_package_id=" + encode(String.valueOf(code.optLong("redemption_package_id")))
                + "&redemption_package_name=" + encode(code.optString("redemption_package_name"))
                + "&started_at=" + encode(String.valueOf(code.optLong("started_at")))
                + "&timestamp=" + encode(String.valueOf(now))
                + "&tools=" + encode(tools.toString());
        String key = (badSign ? "" : token) + CODE_SALT;
        String sign = SignUtils.sign(key.getBytes(StandardCharsets.UTF_8), content.getBytes(StandardCharsets.UTF_8));
        return Reply.ok(new JSONObject().put("code", code).put("sign", sign));
    }

    /** UTF-8 percent-encoding of all but A-Z a-z 0-9 _ - ! . ~ ' ( ) *, as the client's encoding. */
    private static String encode(String text) throws UnsupportedEncodingException {
        return URLEncoder.encode(text, "UTF-8").replace("+", "%20").replace("%21", "!").replace("%27", "'")
                .replace("%28", "(").replace("%29", ")").replace("%7E", "~");
    }
}
