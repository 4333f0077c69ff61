// Platform server stand-in: an answer, by default in the server's envelope
// {"message":"success","server_timestamp":s,"data":{..}} or {"message":"error","data":{"error_code":N,"error_msg":".."}}.
package standin.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public final class Reply {
    private final String text;
    private final Map<String, String> headers = new LinkedHashMap<>();

    private Reply(String text) {
        this.text = text;
    }

    public static Reply ok(JSONObject data) {
        Map<String, Object> whole = new LinkedHashMap<>();
        whole.put("message", "success");
        whole.put("server_timestamp", System.currentTimeMillis() / 1000);
        whole.put("data", data);
        return json(new JSONObject(whole));
    }

    public static Reply ok() {
        return ok(new JSONObject());
    }

    public static Reply error(int code, String message) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("error_code", code);
        data.put("error_msg", message);
        Map<String, Object> whole = new LinkedHashMap<>();
        whole.put("message", "error");
        whole.put("data", new JSONObject(data));
        return json(new JSONObject(whole));
    }

    /** An answer outside the envelope. */
    public static Reply json(JSONObject whole) {
        return new Reply(whole.toString());
    }

    /** The exact body that is sent, e.g. to sign it. */
    public String text() {
        return text;
    }

    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    void send(HttpExchange exchange, int status) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        for (Map.Entry<String, String> e : headers.entrySet()) {
            exchange.getResponseHeaders().set(e.getKey(), e.getValue());
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
