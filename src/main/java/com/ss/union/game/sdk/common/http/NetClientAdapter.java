/*
 * Adapts the SDK's NetClientBase API onto the static NetClient. init configures that client with
 * DNS, TNC, logging and providers for common headers and params, and each factory method wraps a
 * fresh builder in a request adapter. For POST, the adapter keeps URL, headers, params, files and
 * body in the builder, and the enqueue variants wrap the caller's NetCallback2 in callbacks that
 * report the request instead of the builder. Library responses are copied into NetResponse2 by
 * buildResponse or buildBodyResponse. The enqueue and enqueueData paths also check the JSON
 * payload, where only message "success" counts as success and error_code, error_msg and logid come
 * from its data object.
 */
package com.ss.union.game.sdk.common.http;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.adnet.game.http.NetClient;
import com.bytedance.sdk.adnet.game.http.cb.ICommonParam;
import com.bytedance.sdk.adnet.game.http.cb.LogCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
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
import com.ss.union.game.sdk.common.http.client.api.core.ResultCallback;
import com.ss.union.game.sdk.common.http.client.api.model.NetBody;
import com.ss.union.game.sdk.common.http.client.api.model.NetResponse2;
import com.ss.union.game.sdk.common.http.client.api.model.RawResponse;
import com.ss.union.game.sdk.common.http.dns.DnsAdapter;
import com.ss.union.game.sdk.common.http.tnc.TncAdapter;
import com.ss.union.game.sdk.common.utils.NetworkUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no per-instance state of its own. Configuration and cancellation go to the static
 * NetClient, and common headers and params are stored in the static CommonParams holder, so every
 * instance works against the same shared state.
 */
class NetClientAdapter extends NetClientBase {
    @Override
    public void init(Context context, String ttNet) {
        // Passes the application context rather than the caller's context, so the client does not
        // keep a reference to a component such as an Activity. The builder chain is configured
        // first and build() is called last; any option added after build() would not be part of
        // the built client.
        NetClient.init(context.getApplicationContext())
                .cookieOpen()
                .dns(new DnsAdapter(ttNet))
                .tnc(new TncAdapter(ttNet))
                .log(new LogCallback() {
                    // Both hooks return false, and logTag only supplies the tag string; none of
                    // these hooks write log output here.
                    @Override
                    public boolean interceptorLog(String log) {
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
                    // Hands the client the live header map from CommonParams, so headers added
                    // later through addCommonHeader are seen without calling init again.
                    @Override
                    public Map<String, String> commonParam() {
                        return CommonParams.getHeaders();
                    }
                })
                .commonParam(new ICommonParam() {
                    // Each call to this provider refreshes "ac" and "timestamp" inside
                    // CommonParams.getParams before the map is returned.
                    @Override
                    public Map<String, String> commonParam() {
                        return CommonParams.getParams();
                    }
                })
                .build();
    }

    @Override
    public NetRequest get(String url) {
        // Each call takes a new builder from NetClient, so URL, headers and params set on one
        // request are never shared with another.
        OkGetBuilder builder = NetClient.get();
        return new GetRequestAdapter(this, builder).setUrl(url);
    }

    @Override
    public NetPostRequest post(String url) {
        // The POST adapter is returned typed as NetPostRequest, which adds body, files and gzip
        // options to the plain NetRequest interface.
        OkPostBuilder builder = NetClient.post();
        return new PostRequestAdapter(this, builder).setUrl(url);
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
        // Download, head and trace follow the same pattern: a fresh library builder is wrapped in
        // its adapter and the URL is set before the adapter is returned.
        return new DownloadRequestAdapter(this, builder).setUrl(url);
    }

    @Override
    public void cancelAll() {
        NetClient.cancelAll();
    }

    @Override
    public void cancel(String tag) {
        // Cancellation is by tag and goes to the static client, so it can affect requests created
        // by any adapter that share that tag.
        NetClient.cancel(tag);
    }

    @Override
    public void addCommonHeader(String key, String value) {
        // Writes to the shared CommonParams map. The client reads it through the header provider
        // registered in init, so the value applies to requests built afterwards.
        CommonParams.addHeader(key, value);
    }

    @Override
    public Map<String, String> getCommonHeaders() {
        // Reads the headers back through the NetClient instance that init built, not directly from
        // CommonParams.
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
        // Copies every field of the library response into the SDK's NetResponse2 and swaps the
        // library builder for the SDK request `self`, so callers never see library types. The
        // payload type T is unchanged.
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
        // Like buildResponse, but wraps the raw OkHttp Response in a RawResponse so callers of
        // enqueueResponse get an SDK type for the body.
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

    /**
     * Returns null for a null media type or an empty string form. Any exception from
     * NetBody.MediaTypeInfo.parse is swallowed and also gives null, so callers must handle null.
     */
    NetBody.MediaTypeInfo parseMediaType(MediaType mediaType) {
        try {
            if (mediaType != null && !TextUtils.isEmpty(mediaType.toString())) {
                return NetBody.MediaTypeInfo.parse(mediaType.toString());
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Runs when the HTTP call has succeeded but still checks the business result in the JSON body.
     * For example, a body of {"message":"success"} calls onNetSuccess, while
     * {"message":"fail","data":{"error_code":1001,"error_msg":"x"}} calls onNetError with code
     * 1001 and message "x". Nothing happens when callback is null.
     */
    final <R extends NetTask, R1 extends NetBuilder> void dispatchJsonResult(R self, NetResponse<JSONObject, R1> src, NetCallback2<JSONObject, R> callback) {
        if (callback != null) {
            NetResponse2<JSONObject, R> response = buildResponse(self, src);
            // The server value is used if present. Otherwise it falls back to local seconds: 12345
            // ms since the epoch becomes 12345 / 1000 = 12 by integer division.
            response.serverTimestamp = src.data.optLong("server_timestamp", System.currentTimeMillis() / 1000);
            // The server reports success through the "message" field; anything else is an error.
            String message = src.data.optString("message");
            if ("success".equals(message)) {
                callback.onNetSuccess(self, response);
            } else {
                // Sets a fallback error of -1 with the raw body as message and an empty logid
                // first, so it still stands if the detailed parse below throws.
                response.setError(-1, src.httpBody, "");
                try {
                    // If "data" is missing or not an object, optJSONObject returns null. The call
                    // on it then throws, the catch ignores it, and the -1/httpBody error from the
                    // line above remains.
                    JSONObject error = src.data.optJSONObject("data");
                    response.setError(
                            error.optInt("error_code", -1),
                            error.optString("error_msg", response.defaultMessage),
                            error.optString("logid", ""));
                } catch (Throwable throwable) {
                }
                // The error response still carries the parsed data object and the serverTimestamp
                // set above.
                callback.onNetError(self, response);
            }
        }
    }

    /**
     * Handles transport or HTTP failures for the enqueue path. It tries to get the same error
     * fields from the raw body text, because on this path the parsed data object cannot be relied
     * on.
     */
    final <R extends NetTask, R1 extends NetBuilder> void dispatchJsonError(R self, NetResponse<JSONObject, R1> src, NetCallback2<JSONObject, R> callback) {
        if (callback != null) {
            NetResponse2<JSONObject, R> response = buildResponse(self, src);
            // No server time is read on the error path; the local clock in seconds is always used.
            response.serverTimestamp = System.currentTimeMillis() / 1000;
            // With a non-empty body, the same two-step error setting as dispatchJsonResult is
            // applied. With an empty body, the response keeps whatever error fields buildResponse
            // copied from the library.
            if (!TextUtils.isEmpty(src.httpBody)) {
                response.setError(-1, src.httpBody, "");
                try {
                    // A body that is not valid JSON, or has no "data" object, throws here and is
                    // ignored, leaving the error as -1 with the raw body as its message.
                    JSONObject object = new JSONObject(src.httpBody);
                    JSONObject error = object.optJSONObject("data");
                    response.setError(
                            error.optInt("error_code", -1),
                            error.optString("error_msg", response.defaultMessage),
                            error.optString("logid", ""));
                } catch (Throwable throwable) {
                }
                callback.onNetError(self, response);
            } else {
                callback.onNetError(self, response);
            }
        }
    }

    /**
     * Static store shared by every NetClientAdapter. Every accessor is static synchronized, so
     * reads and writes lock on the CommonParams class.
     */
    private static class CommonParams {
        private static final Map<String, String> headers = new HashMap<>();
        private static final Map<String, String> params = new HashMap<>();

        static synchronized Map<String, String> getHeaders() {
            // Returns the map itself, not a copy, so later addHeader calls show up in it.
            return headers;
        }

        static synchronized void addHeader(String key, String value) {
            headers.put(key, value);
        }

        // Network access type and current time are refreshed on every request.
        static synchronized Map<String, String> getParams() {
            // The access type and current time overwrite any values put earlier under the keys
            // "ac" and "timestamp", including ones from addParam.
            params.put("ac", NetworkUtils.getAccessType());
            // Unlike serverTimestamp, this is in milliseconds, sent as a decimal string, for
            // example "1234567".
            params.put("timestamp", "" + System.currentTimeMillis());
            return params;
        }

        static synchronized void addParam(String key, String value) {
            // A repeated key replaces the earlier value, since HashMap keeps one entry per key.
            params.put(key, value);
        }
    }

    /**
     * Adapts NetPostRequest onto a POST builder; request state lives in the builder, and each enqueue
     * mode hands the caller's callback to its own Post*Callback wrapper.
     */
    static class PostRequestAdapter extends NetPostRequest {
        final NetClientAdapter client;
        final OkPostBuilder builder;
        /**
         * Self-reference passed to the caller's callbacks, so they receive this adapter as a
         * NetPostRequest instead of the library builder.
         */
        final NetPostRequest request = this;

        PostRequestAdapter(NetClientAdapter client, OkPostBuilder builder) {
            this.client = client;
            this.builder = builder;
        }

        @Override
        public NetPostRequest setUrl(String url) {
            // Each setter forwards to the builder and returns this for chaining. The adapter
            // stores nothing itself, so builder.params() is the only source for getParams.
            builder.url(url);
            return this;
        }

        @Override
        public NetPostRequest addHeader(String name, String value) {
            builder.header(name, value);
            return this;
        }

        @Override
        public NetPostRequest addParam(String key, String value) {
            builder.param(key, value);
            return this;
        }

        @Override
        public NetPostRequest addFiles(String name, List<File> files) {
            builder.files(name, files);
            return this;
        }

        @Override
        public NetPostRequest setBody(String body) {
            builder.body(body);
            return this;
        }

        @Override
        public NetPostRequest setGzip(boolean gzip) {
            builder.gzip(gzip);
            return this;
        }

        @Override
        public NetPostRequest setRetry(boolean retry) {
            builder.retry(retry);
            return this;
        }

        @Override
        public NetPostRequest setAsync(boolean async) {
            builder.async(async);
            return this;
        }

        @Override
        public Map<String, String> getParams() {
            // Returns what the builder reports as its params, so it shows values added through
            // addParam on this request.
            return builder.params();
        }

        @Override
        public void enqueueResponse(NetCallback2<RawResponse, NetPostRequest> callback) {
            // Raw-body mode: the caller gets the OkHttp Response wrapped as RawResponse, with no
            // check of the payload.
            builder.response(new PostResponseCallback(this, callback));
        }

        @Override
        public void enqueueString(NetCallback2<String, NetPostRequest> callback) {
            builder.string(new PostStringCallback(this, callback));
        }

        @Override
        public void enqueueJson(NetCallback2<JSONObject, NetPostRequest> callback) {
            // Delivers the parsed JSONObject as is. Success means only that the library reported
            // success, whatever the body's "message" says.
            builder.json(new PostJsonCallback(this, callback));
        }

        @Override
        public void enqueueJsonArray(NetCallback2<JSONArray, NetPostRequest> callback) {
            builder.jsonArray(new PostJsonArrayCallback(this, callback));
        }

        @Override
        public void enqueue(NetCallback2<JSONObject, NetPostRequest> callback) {
            // Uses the same JSON builder call as enqueueJson, but the callback wrapper sends
            // results through dispatchJsonResult and dispatchJsonError, so a body without message
            // "success" reaches onNetError.
            builder.json(new PostJsonErrorCallback(this, callback));
        }

        @Override
        public void enqueueData(ResultCallback<JSONObject> callback) {
            // Goes through enqueue, so ResultCallback gets only the business-level outcome: the
            // inner "data" object on success, or the code and message on error.
            enqueue(new PostResultCallback(this, callback));
        }

        /**
         * Forwards start, end, success and error for the raw-response mode. It does not override
         * progress, so progress events go to the base NetCallback only.
         */
        static class PostResponseCallback extends NetCallback<Response, OkPostBuilder> {
            final PostRequestAdapter parent;
            /**
             * Kept as a raw NetCallback2 so one wrapper type can hold callbacks of any payload
             * type; the generic check happens at the enqueue methods that create it.
             */
            final NetCallback2 callback;

            PostResponseCallback(final PostRequestAdapter parent, final NetCallback2 callback) {
                this.parent = parent;
                this.callback = callback;
            }

            @Override
            public void onNetStart(OkPostBuilder builder) {
                // Each override forwards to a notify method, so the forwarding logic is in one
                // place for each event.
                notifyStart(builder);
            }

            @Override
            public void onNetEnd(OkPostBuilder builder) {
                notifyEnd(builder);
            }

            @Override
            public void onNetSuccess(OkPostBuilder builder, NetResponse<Response, OkPostBuilder> response) {
                notifySuccess(builder, response);
            }

            @Override
            public void onNetError(OkPostBuilder builder, NetResponse<Response, OkPostBuilder> response) {
                notifyError(builder, response);
            }

            public void notifyStart(OkPostBuilder builder) {
                // The base implementation runs before the caller is told, so any handling
                // NetCallback does for the event is kept. The caller is skipped only when its
                // callback is null.
                super.onNetStart(builder);
                if (this.callback != null) {
                    this.callback.onNetStart(this.parent.request);
                }
            }

            public void notifyEnd(OkPostBuilder builder) {
                super.onNetEnd(builder);
                if (this.callback != null) {
                    this.callback.onNetEnd(this.parent.request);
                }
            }

            public void notifyError(OkPostBuilder builder, NetResponse<Response, OkPostBuilder> response) {
                super.onNetError(builder, response);
                if (this.callback != null) {
                    // The raw response is wrapped with buildBodyResponse for both success and error.
                    this.callback.onNetError(this.parent.request, this.parent.client.buildBodyResponse(this.parent.request, response));
                }
            }

            public void notifySuccess(OkPostBuilder builder, NetResponse<Response, OkPostBuilder> response) {
                super.onNetSuccess(builder, response);
                if (this.callback != null) {
                    this.callback.onNetSuccess(this.parent.request, this.parent.client.buildBodyResponse(this.parent.request, response));
                }
            }
        }

        /**
         * Same forwarding as PostResponseCallback, but for String bodies and with progress passed
         * on as well. The payload goes through buildResponse without changes.
         */
        static class PostStringCallback extends NetCallback<String, OkPostBuilder> {
            final PostRequestAdapter parent;
            final NetCallback2 callback;

            PostStringCallback(final PostRequestAdapter parent, final NetCallback2 callback) {
                this.parent = parent;
                this.callback = callback;
            }

            @Override
            public void onNetStart(OkPostBuilder builder) {
                notifyStart(builder);
            }

            @Override
            public void onNetEnd(OkPostBuilder builder) {
                notifyEnd(builder);
            }

            @Override
            public void onNetSuccess(OkPostBuilder builder, NetResponse<String, OkPostBuilder> response) {
                notifySuccess(builder, response);
            }

            @Override
            public void onNetError(OkPostBuilder builder, NetResponse<String, OkPostBuilder> response) {
                notifyError(builder, response);
            }

            @Override
            public void onNetProgress(OkPostBuilder builder, float writeTotal, float total, float curLength) {
                // The three progress values are forwarded without change; their meaning is
                // whatever the builder reports.
                notifyProgress(builder, writeTotal, total, curLength);
            }

            public void notifyStart(OkPostBuilder builder) {
                super.onNetStart(builder);
                if (this.callback != null) {
                    this.callback.onNetStart(this.parent.request);
                }
            }

            public void notifyEnd(OkPostBuilder builder) {
                super.onNetEnd(builder);
                if (this.callback != null) {
                    this.callback.onNetEnd(this.parent.request);
                }
            }

            public void notifyError(OkPostBuilder builder, NetResponse<String, OkPostBuilder> response) {
                super.onNetError(builder, response);
                if (this.callback != null) {
                    // The String body is wrapped with buildResponse for both error and success.
                    this.callback.onNetError(this.parent.request, this.parent.client.buildResponse(this.parent.request, response));
                }
            }

            public void notifySuccess(OkPostBuilder builder, NetResponse<String, OkPostBuilder> response) {
                super.onNetSuccess(builder, response);
                if (this.callback != null) {
                    this.callback.onNetSuccess(this.parent.request, this.parent.client.buildResponse(this.parent.request, response));
                }
            }

            /**
             * Progress goes to the base class and then to the caller with the request in place of
             * the builder, like the other events.
             */
            public void notifyProgress(OkPostBuilder builder, float writeTotal, float total, float curLength) {
                super.onNetProgress(builder, writeTotal, total, curLength);
                if (this.callback != null) {
                    this.callback.onNetProgress(this.parent.request, writeTotal, total, curLength);
                }
            }
        }

        /**
         * JSONObject-body callback for the POST request; plain forwarding, with no business-result check,
         * unlike PostJsonErrorCallback.
         */
        static class PostJsonCallback extends NetCallback<JSONObject, OkPostBuilder> {
            final PostRequestAdapter parent;
            final NetCallback2 callback;

            PostJsonCallback(final PostRequestAdapter parent, final NetCallback2 callback) {
                this.parent = parent;
                this.callback = callback;
            }

            @Override
            public void onNetStart(OkPostBuilder builder) {
                notifyStart(builder);
            }

            @Override
            public void onNetEnd(OkPostBuilder builder) {
                notifyEnd(builder);
            }

            @Override
            public void onNetSuccess(OkPostBuilder builder, NetResponse<JSONObject, OkPostBuilder> response) {
                notifySuccess(builder, response);
            }

            @Override
            public void onNetError(OkPostBuilder builder, NetResponse<JSONObject, OkPostBuilder> response) {
                notifyError(builder, response);
            }

            @Override
            public void onNetProgress(OkPostBuilder builder, float writeTotal, float total, float curLength) {
                notifyProgress(builder, writeTotal, total, curLength);
            }

            public void notifyStart(OkPostBuilder builder) {
                super.onNetStart(builder);
                if (this.callback != null) {
                    this.callback.onNetStart(this.parent.request);
                }
            }

            public void notifyEnd(OkPostBuilder builder) {
                super.onNetEnd(builder);
                if (this.callback != null) {
                    this.callback.onNetEnd(this.parent.request);
                }
            }

            public void notifyError(OkPostBuilder builder, NetResponse<JSONObject, OkPostBuilder> response) {
                super.onNetError(builder, response);
                if (this.callback != null) {
                    this.callback.onNetError(this.parent.request, this.parent.client.buildResponse(this.parent.request, response));
                }
            }

            public void notifySuccess(OkPostBuilder builder, NetResponse<JSONObject, OkPostBuilder> response) {
                super.onNetSuccess(builder, response);
                if (this.callback != null) {
                    this.callback.onNetSuccess(this.parent.request, this.parent.client.buildResponse(this.parent.request, response));
                }
            }

            public void notifyProgress(OkPostBuilder builder, float writeTotal, float total, float curLength) {
                super.onNetProgress(builder, writeTotal, total, curLength);
                if (this.callback != null) {
                    this.callback.onNetProgress(this.parent.request, writeTotal, total, curLength);
                }
            }
        }

        /**
         * Array payloads cannot carry a top-level "message", so this mode does no business-result
         * check and forwards the library's success or error as it is.
         */
        static class PostJsonArrayCallback extends NetCallback<JSONArray, OkPostBuilder> {
            final PostRequestAdapter parent;
            final NetCallback2 callback;

            PostJsonArrayCallback(final PostRequestAdapter parent, final NetCallback2 callback) {
                this.parent = parent;
                this.callback = callback;
            }

            @Override
            public void onNetStart(OkPostBuilder builder) {
                notifyStart(builder);
            }

            @Override
            public void onNetEnd(OkPostBuilder builder) {
                notifyEnd(builder);
            }

            @Override
            public void onNetSuccess(OkPostBuilder builder, NetResponse<JSONArray, OkPostBuilder> response) {
                notifySuccess(builder, response);
            }

            @Override
            public void onNetError(OkPostBuilder builder, NetResponse<JSONArray, OkPostBuilder> response) {
                notifyError(builder, response);
            }

            @Override
            public void onNetProgress(OkPostBuilder builder, float writeTotal, float total, float curLength) {
                notifyProgress(builder, writeTotal, total, curLength);
            }

            public void notifyStart(OkPostBuilder builder) {
                super.onNetStart(builder);
                if (this.callback != null) {
                    this.callback.onNetStart(this.parent.request);
                }
            }

            public void notifyEnd(OkPostBuilder builder) {
                super.onNetEnd(builder);
                if (this.callback != null) {
                    this.callback.onNetEnd(this.parent.request);
                }
            }

            public void notifyError(OkPostBuilder builder, NetResponse<JSONArray, OkPostBuilder> response) {
                super.onNetError(builder, response);
                if (this.callback != null) {
                    // The same buildResponse is used for error and success, so which hook fires is the only
                    // signal of the outcome.
                    this.callback.onNetError(this.parent.request, this.parent.client.buildResponse(this.parent.request, response));
                }
            }

            public void notifySuccess(OkPostBuilder builder, NetResponse<JSONArray, OkPostBuilder> response) {
                super.onNetSuccess(builder, response);
                if (this.callback != null) {
                    this.callback.onNetSuccess(this.parent.request, this.parent.client.buildResponse(this.parent.request, response));
                }
            }

            public void notifyProgress(OkPostBuilder builder, float writeTotal, float total, float curLength) {
                super.onNetProgress(builder, writeTotal, total, curLength);
                if (this.callback != null) {
                    this.callback.onNetProgress(this.parent.request, writeTotal, total, curLength);
                }
            }
        }

        /**
         * Wrapper behind enqueue and enqueueData. Start, end and progress are forwarded, while
         * success and error are given to the client's dispatch methods, which may turn an HTTP
         * success into onNetError.
         */
        static class PostJsonErrorCallback extends NetCallback<JSONObject, OkPostBuilder> {
            final PostRequestAdapter parent;
            final NetCallback2 callback;

            PostJsonErrorCallback(final PostRequestAdapter parent, final NetCallback2 callback) {
                this.parent = parent;
                this.callback = callback;
            }

            @Override
            public void onNetStart(OkPostBuilder builder) {
                notifyStart(builder);
            }

            @Override
            public void onNetEnd(OkPostBuilder builder) {
                notifyEnd(builder);
            }

            @Override
            public void onNetSuccess(OkPostBuilder builder, NetResponse<JSONObject, OkPostBuilder> response) {
                notifySuccess(builder, response);
            }

            @Override
            public void onNetError(OkPostBuilder builder, NetResponse<JSONObject, OkPostBuilder> response) {
                notifyError(builder, response);
            }

            @Override
            public void onNetProgress(OkPostBuilder builder, float writeTotal, float total, float curLength) {
                notifyProgress(builder, writeTotal, total, curLength);
            }

            public void notifyStart(OkPostBuilder builder) {
                super.onNetStart(builder);
                if (this.callback != null) {
                    this.callback.onNetStart(this.parent.request);
                }
            }

            public void notifyEnd(OkPostBuilder builder) {
                super.onNetEnd(builder);
                if (this.callback != null) {
                    this.callback.onNetEnd(this.parent.request);
                }
            }

            public void notifyError(OkPostBuilder builder, NetResponse<JSONObject, OkPostBuilder> response) {
                super.onNetError(builder, response);
                // There is no null check here because dispatchJsonError returns early when the
                // callback is null.
                this.parent.client.dispatchJsonError(this.parent.request, response, this.callback);
            }

            public void notifySuccess(OkPostBuilder builder, NetResponse<JSONObject, OkPostBuilder> response) {
                super.onNetSuccess(builder, response);
                // An HTTP success can still end in callback.onNetError if the body's "message" is
                // not "success".
                this.parent.client.dispatchJsonResult(this.parent.request, response, this.callback);
            }

            public void notifyProgress(OkPostBuilder builder, float writeTotal, float total, float curLength) {
                super.onNetProgress(builder, writeTotal, total, curLength);
                if (this.callback != null) {
                    this.callback.onNetProgress(this.parent.request, writeTotal, total, curLength);
                }
            }
        }

        /**
         * Turns the NetCallback2 results from enqueue into the simpler ResultCallback. Start, end
         * and progress are not overridden, so they do not reach the ResultCallback.
         */
        static class PostResultCallback extends NetCallback2<JSONObject, NetPostRequest> {
            final PostRequestAdapter parent;
            final ResultCallback callback;

            PostResultCallback(final PostRequestAdapter parent, final ResultCallback callback) {
                this.parent = parent;
                this.callback = callback;
            }

            @Override
            public void onNetSuccess(NetPostRequest request, NetResponse2<JSONObject, NetPostRequest> response) {
                notifySuccess(request, response);
            }

            @Override
            public void onNetError(NetPostRequest request, NetResponse2<JSONObject, NetPostRequest> response) {
                notifyError(request, response);
            }

            public void notifySuccess(NetPostRequest request, NetResponse2<JSONObject, NetPostRequest> response) {
                super.onNetSuccess(request, response);
                // This is reached only after dispatchJsonResult has seen message "success", so the
                // body is the parsed JSON object.
                JSONObject jsonObj = response.body;
                if (this.callback != null) {
                    // Passes only the inner "data" object. If that key is missing or not an
                    // object, optJSONObject returns null and onSuccess gets null.
                    this.callback.onSuccess(jsonObj.optJSONObject("data"));
                }
            }

            public void notifyError(NetPostRequest request, NetResponse2<JSONObject, NetPostRequest> response) {
                super.onNetError(request, response);
                if (this.callback != null) {
                    // Code and message come from the error set by dispatchJsonResult or
                    // dispatchJsonError, for example -1 with the raw body when error parsing
                    // failed.
                    this.callback.onError(response.getCode(), response.getMessage());
                }
            }
        }
    }
}
