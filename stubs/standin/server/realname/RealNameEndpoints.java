// Platform server stand-in, real-name part: device real-name status and verification, account
// verification, and the device's anti-addiction allowance. It checks the ID number (format,
// checksum, birth date), keeps each device's verified birth date and reckons adults from 18.
// State in memory; tests may change it.
package standin.server.realname;

import com.ss.union.game.sdk.common.utils.DigestUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.HashMap;
import java.util.Map;

import standin.server.Call;
import standin.server.PlatformServer;
import standin.server.Reply;
import standin.server.ServerPart;
import standin.server.account.AccountEndpoints;

public class RealNameEndpoints implements ServerPart {
    private static final String BASE = "/game_sdk/light_game/";
    private static final String SALT = "TOKEN_SALT_PLACEHOLDER";
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CHARS = "10X98765432";
    private static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT);
    /** Failed answers (40002, 40003) after which a device or user gets 41000. */
    public static final int ATTEMPT_LIMIT = 5;

    /** The reminder the status answer asks the client to show; empty = none. */
    public volatile String linkTips = "";
    /** Minutes a minor or unverified device may play today (the client counts them down). */
    public volatile int allowanceMinutes = 60;
    /** Verified birth dates by device id. */
    public final Map<String, LocalDate> devices = new HashMap<>();
    /** Failed attempts by device id or user open id. */
    public final Map<String, Integer> failures = new HashMap<>();

    private PlatformServer server;

    @Override
    public void register(PlatformServer server) {
        this.server = server;
        server.route(BASE + "real_name/device_status", this::deviceStatus);
        server.route(BASE + "real_name/device_verify", this::deviceVerify);
        server.route(BASE + "real_name/identify_validate", this::identifyValidate);
        server.route(BASE + "anti_addiction/info", this::antiAddictionInfo);
    }

    /** The birth date an ID number gives, or null when the number is not valid. */
    public static LocalDate birthDate(String id) {
        String date;
        if (id.matches("\\d{17}[\\dXx]")) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            if (CHECK_CHARS.charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) {
                return null;
            }
            date = id.substring(6, 14);
        } else if (id.matches("\\d{15}")) {
            date = "19" + id.substring(6, 12);
        } else {
            return null;
        }
        try {
            LocalDate birth = LocalDate.parse(date, YMD);
            return birth.getYear() < 1900 || birth.isAfter(LocalDate.now()) ? null : birth;
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    public static boolean isAdult(LocalDate birth) {
        return birth != null && !birth.plusYears(18).isAfter(LocalDate.now());
    }

    private static String device(Call call) {
        String did = call.param("bd_did");
        return did == null ? "" : did;
    }

    private synchronized Reply deviceStatus(Call call) throws JSONException {
        LocalDate birth = devices.get(device(call));
        return Reply.ok(new JSONObject()
                .put("is_identify_validated", birth != null)
                .put("is_adult", isAdult(birth))
                .put("show_link_tips", !linkTips.isEmpty())
                .put("link_tips", linkTips));
    }

    private synchronized Reply deviceVerify(Call call) throws JSONException {
        String code = call.param("identify_code");
        String name = call.param("identify_name");
        if (code == null || code.isEmpty() || name == null || name.isEmpty()) {
            return Reply.error(4, "参数错误");
        }
        String did = device(call);
        if (failures.getOrDefault(did, 0) >= ATTEMPT_LIMIT) {
            return Reply.error(41000, "当天实名认证次数达到限制");
        }
        String uuid = call.query("uuid");
        String expected = DigestUtil.digest(SALT + name + code + call.param("app_id") + did
                + (uuid == null ? "" : uuid) + call.param("timestamp") + SALT);
        if (!expected.equals(call.param("token"))) {
            return fail(did, 40003, "实名认证失败");
        }
        LocalDate birth = birthDate(code);
        if (birth == null) {
            return fail(did, 40002, "身份证号不合法");
        }
        devices.put(did, birth);
        return Reply.ok(new JSONObject().put("has_identify_validated", true).put("is_adult", isAdult(birth)));
    }

    /** Verification of the signed-in account (user_id = its open id, token = its login token). */
    private synchronized Reply identifyValidate(Call call) throws JSONException {
        String code = call.param("identify_code");
        String name = call.param("identify_name");
        String openId = call.param("user_id");
        if (code == null || code.isEmpty() || name == null || name.isEmpty() || openId == null || openId.isEmpty()) {
            return Reply.error(4, "参数错误");
        }
        AccountEndpoints.User user = server.part(AccountEndpoints.class).user(openId, call.param("token"));
        if (user == null) {
            return Reply.error(10002, "自动登录token不合法");
        }
        if (AccountEndpoints.GUEST.equals(user.loginType)) {
            return Reply.error(40000, "不能对游客账号进行实名");
        }
        if (user.validated) {
            return Reply.error(40001, "该账号已经完成实名认证");
        }
        if (failures.getOrDefault(openId, 0) >= ATTEMPT_LIMIT) {
            return Reply.error(41000, "当天实名认证次数达到限制");
        }
        LocalDate birth = birthDate(code);
        if (birth == null) {
            return fail(openId, 40002, "身份证号不合法");
        }
        user.validated = true;
        user.adult = isAdult(birth);
        return Reply.ok(new JSONObject().put("has_identify_validated", true).put("is_adult", user.adult));
    }

    /** A failed answer, counted for the device or user. */
    private Reply fail(String key, int code, String message) {
        failures.merge(key, 1, Integer::sum);
        return Reply.error(code, message);
    }

    private synchronized Reply antiAddictionInfo(Call call) throws JSONException {
        if (!"DEVICE".equals(call.param("type"))) {
            return Reply.error(4, "参数错误");
        }
        LocalDate birth = devices.get(device(call));
        return Reply.ok(new JSONObject()
                .put("remain_time", isAdult(birth) ? 1440 : allowanceMinutes)
                .put("is_holiday", false)
                .put("is_in_minor_limit", false));
    }
}
