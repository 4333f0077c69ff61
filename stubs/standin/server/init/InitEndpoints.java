// Platform server stand-in, init part: the privacy config and the game options that the SDK reads
// during init. State in memory; tests may change it.
package standin.server.init;

import org.json.JSONException;
import org.json.JSONObject;

import standin.server.Call;
import standin.server.Endpoint;
import standin.server.PlatformServer;
import standin.server.Reply;
import standin.server.ServerPart;

public class InitEndpoints implements ServerPart {
    private static final String PROTOCOL_BASE = "https://game-platform.example/protocol/";

    /** Whether the client must show the privacy window (until the player agrees). */
    public volatile boolean usePrivacyPopup = true;
    public volatile boolean newPersonalProtectProtocol = true;
    /** The game options sent as "data" of the sdk_option answer. */
    public volatile JSONObject options;

    public InitEndpoints() {
        try {
            JSONObject popup = new JSONObject().put("show", true).put("closable", false);
            options = new JSONObject()
                    .put("anti_addiction_config", new JSONObject()
                            .put("device_config", new JSONObject().put("identify_validate_popup_config", popup))
                            .put("account_config", new JSONObject().put("identify_validate_popup_config", popup))
                            .put("identify_config", new JSONObject().put("identify_style", "default2")))
                    .put("identify_award_config", new JSONObject().put("award_enable", false))
                    .put("OtherConfig", new JSONObject().put("enable_catch", false));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void register(PlatformServer server) {
        server.route("/game_sdk/light_game/privacy/config", new Endpoint() {
            @Override
            public Reply handle(Call call) throws Exception {
                String pkg = call.param("package");
                if (!"android".equals(call.param("device_platform")) || pkg == null || pkg.isEmpty()) {
                    return Reply.error(4, "bad params");
                }
                return Reply.ok(new JSONObject()
                        .put("use_privacy_popup", usePrivacyPopup)
                        .put("user_protocol", PROTOCOL_BASE + "user.html")
                        .put("privacy_protocol", PROTOCOL_BASE + "privacy.html")
                        .put("identify_protocol", PROTOCOL_BASE + "identify.html")
                        .put("is_new_personal_protect_protocol", newPersonalProtectProtocol));
            }
        });
        server.route("/game_sdk/light_game/sdk_option", new Endpoint() {
            @Override
            public Reply handle(Call call) throws Exception {
                return Reply.json(new JSONObject()
                        .put("status", 0)
                        .put("message", "success")
                        .put("server_timestamp", System.currentTimeMillis() / 1000)
                        .put("data", options));
            }
        });
    }
}
