// Stand-in for the network library's client (com.bytedance.sdk.adnet) on okhttp3: one OkHttpClient,
// common headers and params asked per request, in-memory cookies, and the lg.server setting, which
// sends every request to a *.example host to that server (scheme, host and port replaced).
package com.bytedance.sdk.adnet.game.http;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.adnet.game.http.cb.ICommonParam;
import com.bytedance.sdk.adnet.game.http.cb.LogCallback;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Dns;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetClient {
    private static volatile NetClient instance;

    public final OkHttpClient http;
    private final ICommonParam headers;
    private final ICommonParam params;

    private NetClient(Builder b) {
        OkHttpClient.Builder ok = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            String server = System.getProperty("lg.server");
            if (server != null && !server.isEmpty() && request.url().host().endsWith(".example")) {
                HttpUrl to = HttpUrl.get(server);
                request = request.newBuilder().url(request.url().newBuilder()
                        .scheme(to.scheme()).host(to.host()).port(to.port()).build()).build();
            }
            return chain.proceed(request);
        });
        if (b.log != null && b.log.isOpen()) {
            LogCallback log = b.log;
            ok.addNetworkInterceptor(chain -> {
                log(log, "--> " + chain.request().method() + " " + chain.request().url());
                Response response = chain.proceed(chain.request());
                log(log, "<-- " + response.code() + " " + response.request().url());
                return response;
            });
        }
        if (b.dns != null) {
            ok.dns(b.dns);
        }
        if (b.cookies) {
            ok.cookieJar(new MemoryCookies());
        }
        http = ok.build();
        headers = b.headers;
        params = b.params;
    }

    private static void log(LogCallback log, String line) {
        if (!log.interceptorLog(line)) {
            Log.d(log.logTag(), line);
        }
    }

    public static Builder init(Context context) {
        return new Builder();
    }

    /** The client set up by init(..).build(), or a default one when get/post come first. */
    public static NetClient getInstance() {
        if (instance == null) {
            synchronized (NetClient.class) {
                if (instance == null) {
                    instance = new NetClient(new Builder());
                }
            }
        }
        return instance;
    }

    public static OkGetBuilder get() {
        return new OkGetBuilder();
    }

    public static OkPostBuilder post() {
        return new OkPostBuilder();
    }

    public static OkHeadBuilder head() {
        return new OkHeadBuilder();
    }

    public static OkTraceBuilder trace() {
        return new OkTraceBuilder();
    }

    public static OkDownloadBuilder download() {
        return new OkDownloadBuilder();
    }

    public static void cancelAll() {
        getInstance().http.dispatcher().cancelAll();
    }

    public static void cancel(String tag) {
        List<Call> calls = new ArrayList<>(getInstance().http.dispatcher().queuedCalls());
        calls.addAll(getInstance().http.dispatcher().runningCalls());
        for (Call call : calls) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public Map<String, String> commonHeaders() {
        return copy(headers);
    }

    public Map<String, String> commonParams() {
        return copy(params);
    }

    private static Map<String, String> copy(ICommonParam provider) {
        Map<String, String> map = provider == null ? null : provider.commonParam();
        return map == null ? new HashMap<>() : new HashMap<>(map);
    }

    public static class Builder {
        private boolean cookies;
        private Dns dns;
        private LogCallback log;
        private ICommonParam headers;
        private ICommonParam params;

        public Builder cookieOpen() {
            cookies = true;
            return this;
        }

        public Builder dns(Dns dns) {
            this.dns = dns;
            return this;
        }

        /** Traffic control config of the real library; there is no such service here. */
        public Builder tnc(Object tnc) {
            return this;
        }

        public Builder log(LogCallback log) {
            this.log = log;
            return this;
        }

        public Builder commonHeader(ICommonParam headers) {
            this.headers = headers;
            return this;
        }

        public Builder commonParam(ICommonParam params) {
            this.params = params;
            return this;
        }

        public NetClient build() {
            synchronized (NetClient.class) {
                instance = new NetClient(this);
            }
            return instance;
        }
    }

    private static class MemoryCookies implements CookieJar {
        private final List<Cookie> cookies = new ArrayList<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
            for (Cookie cookie : list) {
                cookies.removeIf(c -> c.name().equals(cookie.name()) && c.domain().equals(cookie.domain()) && c.path().equals(cookie.path()));
                cookies.add(cookie);
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            long now = System.currentTimeMillis();
            cookies.removeIf(c -> c.expiresAt() < now);
            List<Cookie> out = new ArrayList<>();
            for (Cookie cookie : cookies) {
                if (cookie.matches(url)) {
                    out.add(cookie);
                }
            }
            return out;
        }
    }
}
