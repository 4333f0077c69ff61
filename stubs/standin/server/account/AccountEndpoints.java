// Platform server stand-in, account part: visitor (guest) login per device, token login, login or
// guest binding of an identity that the sign-in SDK stand-in verified (phone or third-party app),
// virtual-number login, account query, third-party unbind and account closing. State in memory;
// other parts read and change the users through server.part(AccountEndpoints.class).
package standin.server.account;

import com.bytedance.sdk.account.impl.BDAccountDelegate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import standin.server.Call;
import standin.server.PlatformServer;
import standin.server.Reply;
import standin.server.ServerPart;

public class AccountEndpoints implements ServerPart {
    public static final String GUEST = "GUEST";
    public static final String MOBILE = "APP_CLOUD_MOBILE";
    public static final String THIRD_PARTY = "DOUYIN_AUTH";
    private static final String BASE = "/game_sdk/light_game/account/";

    /** A user record; the nickname and real-name parts change its fields. */
    public static final class User {
        public final String openId;
        public final long uid;
        public String loginType;
        public String nickname = "";
        public String mobile = "";
        public String thirdPartyOpenId = "";
        public String identity;
        public boolean validated;
        public boolean adult;
        public boolean closed;

        User(String openId, long uid, String loginType) {
            this.openId = openId;
            this.uid = uid;
            this.loginType = loginType;
        }

        public JSONObject toJson(String token, boolean firstLogin) throws JSONException {
            JSONObject json = new JSONObject()
                    .put("auto_login_token", token).put("open_id", openId)
                    .put("third_party_open_id", thirdPartyOpenId).put("login_type", loginType)
                    .put("nickname", nickname).put("avatar", "").put("mobile", mobile)
                    .put("galaxy_open_id", "g-" + openId).put("is_login", true).put("is_adult", adult)
                    .put("has_identify_validated", validated).put("first_login", firstLogin).put("uid", uid);
            if (THIRD_PARTY.equals(loginType)) {
                json.put("third_party_scope", new JSONArray().put("user_info"));
            }
            return json;
        }
    }

    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, User> guests = new HashMap<>();
    private final Map<String, User> identities = new HashMap<>();
    private long lastUid;

    @Override
    public void register(PlatformServer server) {
        server.route(BASE + "login_state", this::loginState);
        server.route(BASE + "token_login", this::tokenLogin);
        server.route(BASE + "bind", call -> bind(call, BDAccountDelegate.takeVerifiedIdentity()));
        server.route(BASE + "phone_login", this::phoneLogin);
        server.route(BASE + "query_info", this::queryInfo);
        server.route(BASE + "unbind", this::unbind);
        server.route(BASE + "close", this::close);
    }

    /** The user whose login token this is, when it belongs to that open id and the account is open. */
    public synchronized User user(String openId, String token) {
        User user = token == null ? null : tokens.get(token);
        return user != null && !user.closed && user.openId.equals(openId) ? user : null;
    }

    private synchronized Reply loginState(Call call) throws JSONException {
        String device = call.param("bd_did");
        if (device == null || device.isEmpty()) {
            return Reply.error(4, "缺少设备号");
        }
        User guest = guests.get(device);
        boolean first = guest == null;
        if (first) {
            guest = newUser(GUEST);
            guests.put(device, guest);
        } else if (!GUEST.equals(guest.loginType)) {
            return Reply.error(50000, "请登录");
        }
        return answer(guest, first);
    }

    private synchronized Reply tokenLogin(Call call) throws JSONException {
        String token = call.param("login_token");
        User user = tokens.get(token);
        if (user == null) {
            return Reply.error(10001, "登录已失效");
        }
        if (user.closed) {
            return Reply.error(10010, "账号已注销");
        }
        return Reply.ok(user.toJson(token, false));
    }

    private synchronized Reply phoneLogin(Call call) throws JSONException {
        String telephone = call.param("telephone");
        String code = call.param("code");
        if (telephone == null || code == null || code.length() != 4 || !telephone.endsWith(code)) {
            return Reply.error(1202, "验证码错误");
        }
        return bind(call, "mobile:86-" + telephone);
    }

    private synchronized Reply bind(Call call, String identity) throws JSONException {
        String loginType = call.param("login_type") == null ? MOBILE : call.param("login_type");
        String kind = MOBILE.equals(loginType) ? "mobile:" : THIRD_PARTY.equals(loginType) ? "aweme_v2:" : null;
        if (identity == null || kind == null || !identity.startsWith(kind)) {
            return Reply.error(20001, "请先完成验证");
        }
        User owner = identities.get(identity);
        if (!"BIND".equals(call.param("type"))) {
            boolean first = owner == null;
            if (first) {
                owner = newUser(loginType);
                link(owner, identity);
            }
            return answer(owner, first);
        }
        String token = call.param("token");
        User guest = user(call.param("open_id"), token);
        if (guest == null) {
            return Reply.error(10001, "登录已失效");
        }
        if (!GUEST.equals(guest.loginType) || owner != null) {
            return Reply.error(20002, "该账号已绑定其他用户");
        }
        guest.loginType = loginType;
        link(guest, identity);
        return Reply.ok(guest.toJson(token, false));
    }

    private synchronized Reply queryInfo(Call call) throws JSONException {
        User user = user(call.param("open_id"), call.param("login_token"));
        if (user == null) {
            return Reply.error(10001, "登录已失效");
        }
        return Reply.ok(new JSONObject().put("open_id", user.openId).put("login_type", user.loginType)
                .put("nickname", user.nickname).put("mobile", user.mobile)
                .put("third_party_open_id", user.thirdPartyOpenId)
                .put("has_identify_validated", user.validated).put("is_adult", user.adult));
    }

    private synchronized Reply unbind(Call call) throws JSONException {
        String token = call.param("login_token");
        User user = user(call.param("open_id"), token);
        if (user == null) {
            return Reply.error(10001, "登录已失效");
        }
        if (!THIRD_PARTY.equals(user.loginType)) {
            return Reply.error(20003, "未绑定第三方账号");
        }
        identities.remove(user.identity);
        user.identity = null;
        user.thirdPartyOpenId = "";
        user.loginType = GUEST;
        return Reply.ok(user.toJson(token, false));
    }

    private synchronized Reply close(Call call) {
        User user = user(call.param("open_id"), call.param("login_token"));
        if (user == null) {
            return Reply.error(10001, "登录已失效");
        }
        user.closed = true;
        identities.remove(user.identity);
        guests.values().remove(user);
        return Reply.ok();
    }

    private User newUser(String loginType) {
        lastUid++;
        return new User("open-" + lastUid, lastUid, loginType);
    }

    /** The account now answers for the identity: a masked phone number or the third-party id. */
    private void link(User user, String identity) {
        user.identity = identity;
        identities.put(identity, user);
        String id = identity.substring(identity.indexOf(':') + 1);
        if (identity.startsWith("mobile:")) {
            String number = id.substring(id.indexOf('-') + 1);
            user.mobile = number.length() == 11 ? number.substring(0, 3) + "****" + number.substring(7) : number;
        } else {
            user.thirdPartyOpenId = id;
        }
    }

    /** A login answer: the user with a new login token. */
    private Reply answer(User user, boolean first) throws JSONException {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        return Reply.ok(user.toJson(token, first));
    }
}
