// Platform server stand-in, developer tools part: the behaviour check's rules, the same as the
// rules the SDK ships (src/main/assets/LGBDError.json), read from that file on each request.
package standin.server.devtools;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;

import standin.server.Call;
import standin.server.Endpoint;
import standin.server.PlatformServer;
import standin.server.Reply;
import standin.server.ServerPart;

public class DevToolsEndpoints implements ServerPart {
    @Override
    public void register(PlatformServer server) {
        server.route("/client/tools/behavior/detectionRegular", new Endpoint() {
            @Override
            public Reply handle(Call call) throws Exception {
                byte[] rules = Files.readAllBytes(Paths.get("src/main/assets/LGBDError.json"));
                return Reply.ok(new JSONObject(new String(rules, StandardCharsets.UTF_8)));
            }
        });
    }
}
