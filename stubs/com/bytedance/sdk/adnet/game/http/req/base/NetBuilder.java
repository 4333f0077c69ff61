// Stand-in for the network library's request builder (com.bytedance.sdk.adnet) on okhttp3. Async
// calls post onNetStart, then onNetSuccess or onNetError, then onNetEnd to the main thread; the
// sync forms run on the calling thread. Success: HTTP 2xx and a body of the asked type.
package com.bytedance.sdk.adnet.game.http.req.base;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.adnet.game.http.NetClient;
import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class NetBuilder<B extends NetBuilder<B>> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String method;
    private String url;
    private Object tag;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> urlParams = new LinkedHashMap<>();
    private int readSecond;
    private int writeSecond;
    private int connSecond;
    private boolean commonHeader = true;
    private boolean commonParam = true;
    private boolean allowNull;

    protected NetBuilder(String method) {
        this.method = method;
    }

    @SuppressWarnings("unchecked")
    private B self() {
        return (B) this;
    }

    public B url(String url) {
        this.url = url;
        return self();
    }

    public String url() {
        return url;
    }

    public B tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public Object tag() {
        return tag;
    }

    public B header(String name, String value) {
        headers.put(name, value);
        return self();
    }

    public Map<String, String> headers() {
        return headers;
    }

    public B urlParam(String key, String value) {
        urlParams.put(key, value);
        return self();
    }

    public Map<String, String> urlParam() {
        return urlParams;
    }

    public B timeoutReadSecond(int seconds) {
        readSecond = seconds;
        return self();
    }

    public B timeoutWriteSecond(int seconds) {
        writeSecond = seconds;
        return self();
    }

    public B timeoutConnSecond(int seconds) {
        connSecond = seconds;
        return self();
    }

    public B enableCommonHeader(boolean enable) {
        commonHeader = enable;
        return self();
    }

    public boolean enableCommonHeader() {
        return commonHeader;
    }

    public B enableCommonParam(boolean enable) {
        commonParam = enable;
        return self();
    }

    public boolean enableCommonParam() {
        return commonParam;
    }

    public B allowResponseNull(boolean allow) {
        allowNull = allow;
        return self();
    }

    /** The request body; the URL builder is handed in for fields that go to the query. */
    protected RequestBody body(HttpUrl.Builder query) throws IOException {
        return null;
    }

    /** Lets a request turn off the client's retry on a failed connection. */
    protected boolean retry() {
        return true;
    }

    private Call newCall() throws IOException {
        NetClient client = NetClient.getInstance();
        HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> e : urlParams.entrySet()) {
            query.addQueryParameter(e.getKey(), e.getValue());
        }
        if (commonParam) {
            for (Map.Entry<String, String> e : client.commonParams().entrySet()) {
                query.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        RequestBody body = body(query);
        Map<String, String> all = new LinkedHashMap<>(commonHeader ? client.commonHeaders() : new HashMap<>());
        all.putAll(headers);
        Request.Builder request = new Request.Builder().method(method, body).url(query.build()).tag(tag);
        for (Map.Entry<String, String> e : all.entrySet()) {
            request.header(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        OkHttpClient.Builder http = client.http.newBuilder().retryOnConnectionFailure(retry());
        if (readSecond > 0) {
            http.readTimeout(readSecond, TimeUnit.SECONDS);
        }
        if (writeSecond > 0) {
            http.writeTimeout(writeSecond, TimeUnit.SECONDS);
        }
        if (connSecond > 0) {
            http.connectTimeout(connSecond, TimeUnit.SECONDS);
        }
        return http.build().newCall(request.build());
    }

    private interface Parser<T> {
        T parse(Response response, byte[] bytes, String text) throws Exception;
    }

    private static final Parser<Response> RESPONSE = (r, bytes, text) ->
            r.newBuilder().body(ResponseBody.create(bytes, r.body().contentType())).build();
    private static final Parser<String> STRING = (r, bytes, text) -> text;
    private static final Parser<JSONObject> JSON = (r, bytes, text) -> new JSONObject(text);
    private static final Parser<JSONArray> JSON_ARRAY = (r, bytes, text) -> new JSONArray(text);

    private <T> NetResponse<T, B> read(Response r, Parser<T> parser) throws IOException {
        NetResponse<T, B> out = new NetResponse<>();
        out.httpCode = r.code();
        out.httpMessage = r.message();
        out.headers = new HashMap<>();
        for (String name : r.headers().names()) {
            out.headers.put(name, r.header(name));
        }
        ResponseBody body = r.body();
        byte[] bytes = body.bytes();
        MediaType type = body.contentType();
        Charset charset = type == null ? null : type.charset();
        out.httpBody = new String(bytes, charset == null ? StandardCharsets.UTF_8 : charset);
        out.code = out.httpCode;
        out.message = out.httpMessage;
        if (!r.isSuccessful()) {
            return out;
        }
        if (bytes.length == 0 && parser != RESPONSE) {
            if (!allowNull) {
                out.message = "empty response body";
                return out;
            }
        } else {
            try {
                out.data = parser.parse(r, bytes, out.httpBody);
            } catch (Exception e) {
                out.error = e;
                out.message = String.valueOf(e.getMessage());
                return out;
            }
        }
        out.code = 0;
        return out;
    }

    private <T> NetResponse<T, B> failed(Exception e) {
        NetResponse<T, B> out = new NetResponse<>();
        out.code = -1;
        out.message = e.getMessage();
        out.error = e;
        out.headers = new HashMap<>();
        return out;
    }

    private <T> NetResponse<T, B> execute(Parser<T> parser) {
        try (Response r = newCall().execute()) {
            return read(r, parser);
        } catch (Exception e) {
            return failed(e);
        }
    }

    private <T> void enqueue(final NetCallback<T, B> callback, final Parser<T> parser) {
        final B self = self();
        MAIN.post(() -> callback.onNetStart(self));
        Call call;
        try {
            call = newCall();
        } catch (Exception e) {
            deliver(callback, failed(e));
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, failed(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                NetResponse<T, B> out;
                try (Response r = response) {
                    out = read(r, parser);
                } catch (IOException e) {
                    out = failed(e);
                }
                deliver(callback, out);
            }
        });
    }

    private <T> void deliver(final NetCallback<T, B> callback, final NetResponse<T, B> response) {
        final B self = self();
        MAIN.post(() -> {
            if (response.code == 0) {
                callback.onNetSuccess(self, response);
            } else {
                callback.onNetError(self, response);
            }
            callback.onNetEnd(self);
        });
    }

    public void response(NetCallback<Response, B> callback) {
        enqueue(callback, RESPONSE);
    }

    public void string(NetCallback<String, B> callback) {
        enqueue(callback, STRING);
    }

    public void json(NetCallback<JSONObject, B> callback) {
        enqueue(callback, JSON);
    }

    public void jsonArray(NetCallback<JSONArray, B> callback) {
        enqueue(callback, JSON_ARRAY);
    }

    public NetResponse<Response, B> response() {
        return execute(RESPONSE);
    }

    public NetResponse<String, B> string() {
        return execute(STRING);
    }

    public NetResponse<JSONObject, B> json() {
        return execute(JSON);
    }

    public NetResponse<JSONArray, B> jsonArray() {
        return execute(JSON_ARRAY);
    }
}
