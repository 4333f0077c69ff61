// Platform server stand-in, events part: device uids, the SDK event log and the device privacy info.
// Closing a device's info also forgets its uid and its real-name state. State in memory; tests may read it.
package standin.server.events;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import standin.server.PlatformServer;
import standin.server.Reply;
import standin.server.ServerPart;
import standin.server.realname.RealNameEndpoints;

public class EventEndpoints implements ServerPart {
    /** device id -> uid, given out on first sight. */
    public final Map<String, Long> uids = new ConcurrentHashMap<>();
    /** Each accepted upload: {"header":{..},"event":[..],"uid_header":the request's uid header}. */
    public final List<JSONObject> uploads = new CopyOnWriteArrayList<>();
    private final AtomicLong nextUid = new AtomicLong(100001);

    /** The last uploaded event of that name, or null. */
    public JSONObject event(String name) {
        JSONObject found = null;
        for (JSONObject upload : uploads) {
            JSONArray events = upload.optJSONArray("event");
            for (int i = 0; i < events.length(); i++) {
                if (name.equals(events.optJSONObject(i).optString("event"))) {
                    found = events.optJSONObject(i);
                }
            }
        }
        return found;
    }

    @Override
    public void register(PlatformServer server) {
        server.route("/game_sdk/light_game/device_user", call -> {
            String did = call.param("device_id");
            if (did == null || did.isEmpty()) {
                return Reply.error(4, "device_id is empty");
            }
            return Reply.ok(new JSONObject().put("uid", uids.computeIfAbsent(did, k -> nextUid.getAndIncrement())));
        });
        server.route("/game_sdk/light_game/app_log", call -> {
            JSONObject body;
            try {
                body = call.json();
            } catch (Exception e) {
                return Reply.error(4, "bad json");
            }
            if (!"ss_app_log".equals(body.optString("magic_tag")) || !(body.opt("event") instanceof JSONArray)) {
                return Reply.error(4, "bad magic_tag");
            }
            uploads.add(new JSONObject().put("header", body.optJSONObject("header")).put("event", body.getJSONArray("event"))
                    .putOpt("uid_header", call.header("lg_sdk_platform_uid")));
            return Reply.json(new JSONObject().put("magic_tag", "ss_app_log").put("message", "success")
                    .put("server_timestamp", System.currentTimeMillis() / 1000));
        });
        server.route("/game_sdk/light_game/device_info/query", call -> {
            String did = call.param("bd_did");
            if (did == null || did.isEmpty()) {
                return Reply.error(4, "bd_did is empty");
            }
            JSONObject data = new JSONObject().put("bd_did", did).put("package", call.param("package"))
                    .putOpt("uid", uids.get(did));
            for (String key : new String[]{"device_brand", "device_model", "os_version", "version_name", "channel"}) {
                data.putOpt(key, call.param(key));
            }
            return Reply.ok(data);
        });
        server.route("/game_sdk/light_game/device_info/close", call -> {
            String did = call.param("bd_did");
            if (did == null || did.isEmpty()) {
                return Reply.error(4, "bd_did is empty");
            }
            uids.remove(did);
            RealNameEndpoints realName = server.part(RealNameEndpoints.class);
            synchronized (realName) {
                realName.devices.remove(did);
                realName.failures.remove(did);
            }
            return Reply.ok();
        });
    }
}
