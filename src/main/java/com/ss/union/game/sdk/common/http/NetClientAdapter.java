package com.ss.union.game.sdk.common.http;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.adnet.game.http.NetClient;
import com.bytedance.sdk.adnet.game.http.cb.ICommonParam;
import com.bytedance.sdk.adnet.game.http.cb.LogCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.http.client.api.core.DownloadRequest;
import com.ss.union.game.sdk.common.http.client.api.core.NetCallback2;
import com.ss.union.game.sdk.common.http.client.api.core.NetClientBase;
import com.ss.union.game.sdk.common.http.client.api.core.NetPostRequest;
import com.ss.union.game.sdk.common.http.client.api.core.NetRequest;
import com.ss.union.game.sdk.common.http.client.api.core.NetTask;
import com.ss.union.game.sdk.common.http.client.api.model.NetBody;
import com.ss.union.game.sdk.common.http.client.api.model.NetResponse2;
import com.ss.union.game.sdk.common.http.client.api.model.RawResponse;
import com.ss.union.game.sdk.common.http.dns.DnsAdapter;
import com.ss.union.game.sdk.common.http.tnc.TncAdapter;
import com.ss.union.game.sdk.common.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Adapts the NetClient library to NetClientBase: each request method wraps a library builder in a
 * local adapter, and JSON results are turned into NetResponse2 objects here.
 */
class NetClientAdapter extends NetClientBase {
    @Override
    public void init(Context context, String ttNet) {
        // The application context is passed so the client does not hold an Activity. DNS and TNC
        // adapters both get the same ttNet value.
        NetClient.init(context.getApplicationContext())
                .cookieOpen()
                .dns(new DnsAdapter(ttNet))
                .tnc(new TncAdapter(ttNet))
                .log(new LogCallback() {
                    @Override
                    public boolean interceptorLog(String log) {
                        // Returning false does not consume any log line, and isOpen() returning
                        // false turns library logging off.
                        return false;
                    }

                    @Override
                    public boolean isOpen() {
                        return false;
                    }

                    @Override
                    public String logTag() {
                        return "SSRetrofit";
                    }
                })
                .commonHeader(new ICommonParam() {
                    @Override
                    public Map<String, String> commonParam() {
                        // The library asks for this map each time it needs it, so headers added
                        // later through addCommonHeader also reach requests sent afterwards.
                        return CommonParams.getHeaders();
                    }
                })
                .commonParam(new ICommonParam() {
                    @Override
                    public Map<String, String> commonParam() {
                        // getParams() refreshes "ac" and "timestamp" on every call, so each
                        // request carries current values.
                        return CommonParams.getParams();
                    }
                })
                .build();
    }

    @Override
    public NetRequest get(String url) {
        OkGetBuilder builder = NetClient.get();
        return new GetRequestAdapter(this, builder).setUrl(url);
    }

    @Override
    public NetPostRequest post(String url) {
        OkPostBuilder builder = NetClient.post();
        return new NetClientAdapter$5(this, builder).setUrl(url);
    }

    @Override
    public NetRequest head(String url) {
        OkHeadBuilder builder = NetClient.head();
        return new HeadRequestAdapter(this, builder).setUrl(url);
    }

    @Override
    public NetRequest trace(String url) {
        OkTraceBuilder builder = NetClient.trace();
        return new TraceRequestAdapter(this, builder).setUrl(url);
    }

    @Override
    public DownloadRequest download(String url) {
        OkDownloadBuilder builder = NetClient.download();
        return new DownloadRequestAdapter(this, builder).setUrl(url);
    }

    @Override
    public void cancelAll() {
        NetClient.cancelAll();
    }

    @Override
    public void cancel(String tag) {
        NetClient.cancel(tag);
    }

    @Override
    public void addCommonHeader(String key, String value) {
        CommonParams.addHeader(key, value);
    }

    @Override
    public Map<String, String> getCommonHeaders() {
        // This reads the library's view of the common headers, not the CommonParams map that
        // addCommonHeader writes into.
        return NetClient.getInstance().commonHeaders();
    }

    @Override
    public void addCommonParam(String key, String value) {
        CommonParams.addParam(key, value);
    }

    @Override
    public Map<String, String> getCommonParams() {
        return NetClient.getInstance().commonParams();
    }

    <R extends NetTask, T, R1 extends NetBuilder> NetResponse2<T, R> buildResponse(R self, NetResponse<T, R1> src) {
        // Copies every field of the library response unchanged and sets self as the task, so
        // callbacks receive the request adapter instead of the library builder.
        return new NetResponse2<T, R>(
                src.data,
                src.httpCode,
                src.httpMessage,
                src.httpBody,
                src.code,
                src.message,
                src.error,
                src.headers,
                self
        );
    }

    <R extends NetTask, R1 extends NetBuilder> NetResponse2<RawResponse, R> buildBodyResponse(R self, NetResponse<Response, R1> src) {
        // Same as buildResponse, but the raw okhttp Response is wrapped in a RawResponse so
        // callers are not tied to the library's types.
        return new NetResponse2<RawResponse, R>(
                new RawResponse(src.data),
                src.httpCode,
                src.httpMessage,
                src.httpBody,
                src.code,
                src.message,
                src.error,
                src.headers,
                self
        );
    }

    NetBody.MediaTypeInfo parseMediaType(MediaType mediaType) {
        // Any parse failure is swallowed. A null, empty or unparseable media type all give null.
        try {
            if (mediaType != null && !TextUtils.isEmpty(mediaType.toString())) {
                return NetBody.MediaTypeInfo.parse(mediaType.toString());
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * The call is made only when callback is non-null. src.data must be non-null, or optLong
     * throws.
     */
    final <R extends NetTask, R1 extends NetBuilder> void dispatchJsonResult(R self, NetResponse<JSONObject, R1> src, NetCallback2<JSONObject, R> callback) {
        if (callback != null) {
            NetResponse2<JSONObject, R> response2 = buildResponse(self, src);
            // The value is in seconds, taken from "server_timestamp" with the local clock as
            // fallback. For example, 1700000000123 ms gives 1700000000.
            response2.serverTimestamp = src.data.optLong("server_timestamp", System.currentTimeMillis() / 1000);
            // The server reports success through the "message" field; anything else is an error.
            String message = src.data.optString("message");
            if ("success".equals(message)) {
                callback.onNetSuccess(self, response2);
            } else {
                // This first sets a fallback error made of the raw body. It remains in place if
                // "data" is missing, because error.optInt then throws and the catch keeps the
                // fallback.
                response2.setError(-1, src.httpBody, "");
                try {
                    JSONObject error = src.data.optJSONObject("data");
                    response2.setError(
                            error.optInt("error_code", -1),
                            error.optString("error_msg", response2.defaultMessage),
                            error.optString("logid", ""));
                } catch (Throwable throwable) {
                }
                callback.onNetError(self, response2);
            }
        }
    }

    /**
     * Handles a transport or HTTP failure. The body is parsed here only as a source of error
     * fields.
     */
    final <R extends NetTask, R1 extends NetBuilder> void dispatchJsonError(R self, NetResponse<JSONObject, R1> src, NetCallback2<JSONObject, R> callback) {
        if (callback != null) {
            NetResponse2<JSONObject, R> response2 = buildResponse(self, src);
            // The library response gives no server time, so the local clock in seconds is used.
            response2.serverTimestamp = System.currentTimeMillis() / 1000;
            if (!TextUtils.isEmpty(src.httpBody)) {
                // The raw body is the fallback message. It stays if the body is not JSON or has no
                // "data" object.
                response2.setError(-1, src.httpBody, "");
                try {
                    JSONObject object = new JSONObject(src.httpBody);
                    JSONObject error = object.optJSONObject("data");
                    response2.setError(
                            error.optInt("error_code", -1),
                            error.optString("error_msg", response2.defaultMessage),
                            error.optString("logid", ""));
                } catch (Throwable throwable) {
                }
                callback.onNetError(self, response2);
            } else {
                // With an empty body the error fields are those copied from the library response
                // as they are.
                callback.onNetError(self, response2);
            }
        }
    }

    /**
     * Process-wide common headers and params. All access is synchronized, but the getters return
     * the live maps, so the library reads them without that lock.
     */
    private static class CommonParams {
        private static final Map<String, String> headers = new HashMap<>();
        private static final Map<String, String> params = new HashMap<>();

        static synchronized Map<String, String> getHeaders() {
            return headers;
        }

        static synchronized void addHeader(String key, String value) {
            headers.put(key, value);
        }

        // Network access type and current time are refreshed on every request.
        static synchronized Map<String, String> getParams() {
            params.put("ac", NetworkUtils.getAccessType());
            params.put("timestamp", "" + System.currentTimeMillis());
            return params;
        }

        static synchronized void addParam(String key, String value) {
            params.put(key, value);
        }
    }
}
