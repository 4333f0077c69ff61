/*
 * Adapts the SDK's NetRequest API onto the library's OkGetBuilder for GET requests. Setters write
 * into the builder and return this for chaining, and getters read back from it, so the adapter
 * holds no request state of its own. Each enqueue method registers a library NetCallback subclass
 * that wraps the caller's NetCallback2. Each library event is turned into the matching SDK event,
 * with this adapter as the task and the library response converted by NetClientAdapter. The
 * execute methods run the builder synchronously and convert its result the same way. enqueueData
 * stacks a ResultCallback on top of enqueue, reducing the outcome to a "data" object or a code and
 * message.
 */
package com.ss.union.game.sdk.common.http;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import okhttp3.Response;
import com.ss.union.game.sdk.common.http.client.api.core.NetCallback2;
import com.ss.union.game.sdk.common.http.client.api.core.NetRequest;
import com.ss.union.game.sdk.common.http.client.api.core.NetTask;
import com.ss.union.game.sdk.common.http.client.api.core.ResultCallback;
import com.ss.union.game.sdk.common.http.client.api.model.NetResponse2;
import com.ss.union.game.sdk.common.http.client.api.model.RawResponse;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class GetRequestAdapter extends NetRequest {
    /**
     * Converts library responses into NetResponse2 objects; the nested callbacks reach it through
     * their requestAdapter field.
     */
    final NetClientAdapter clientAdapter;
    /**
     * Holds the URL, headers, params, timeouts and flags; the getters below return whatever the
     * builder reports.
     */
    final OkGetBuilder builder;
    /**
     * The same object typed as NetRequest, passed as the task to every SDK callback and to every
     * conversion call.
     */
    final NetRequest request = this;

    GetRequestAdapter(final NetClientAdapter adapter, final OkGetBuilder builder) {
        this.clientAdapter = adapter;
        this.builder = builder;
    }

    @Override
    public NetRequest setUrl(String url) {
        this.builder.url(url);
        return this;
    }

    @Override
    public String getUrl() {
        return this.builder.url();
    }

    @Override
    public NetRequest setTag(Object tag) {
        this.builder.tag(tag);
        return this;
    }

    @Override
    public Object getTag() {
        return this.builder.tag();
    }

    @Override
    public NetRequest addHeader(String name, String value) {
        this.builder.header(name, value);
        return this;
    }

    @Override
    public Map<String, String> getHeaders() {
        return this.builder.headers();
    }

    @Override
    public NetRequest addQueryParam(String key, String value) {
        // Query parameters are stored as URL params on the builder, and getUrlParams reads them
        // back from the same map.
        this.builder.urlParam(key, value);
        return this;
    }

    @Override
    public Map<String, String> getUrlParams() {
        return this.builder.urlParam();
    }

    @Override
    public NetRequest setReadTimeout(int seconds) {
        // Each timeout is passed to the builder unchanged as a number of seconds; the builder
        // alone decides what zero or negative values mean.
        this.builder.timeoutReadSecond(seconds);
        return this;
    }

    @Override
    public NetRequest setWriteTimeout(int seconds) {
        this.builder.timeoutWriteSecond(seconds);
        return this;
    }

    @Override
    public NetRequest setConnectTimeout(int seconds) {
        this.builder.timeoutConnSecond(seconds);
        return this;
    }

    @Override
    public NetRequest setCommonHeaderEnabled(boolean enable) {
        // The builder decides what the common headers and params contain; these methods only
        // switch them on or off and report the current setting.
        this.builder.enableCommonHeader(enable);
        return this;
    }

    @Override
    public boolean isCommonHeaderEnabled() {
        return this.builder.enableCommonHeader();
    }

    @Override
    public NetRequest setCommonParamEnabled(boolean enable) {
        this.builder.enableCommonParam(enable);
        return this;
    }

    @Override
    public boolean isCommonParamEnabled() {
        return this.builder.enableCommonParam();
    }

    @Override
    public NetRequest setNullResponseAllowed(boolean allowed) {
        // Passed to the builder's allowResponseNull flag; the builder keeps it and nothing in this
        // class reads it back.
        this.builder.allowResponseNull(allowed);
        return this;
    }

    /**
     * Raw variant: the network response is wrapped unparsed by buildBodyResponse, while the typed
     * variants below go through buildResponse.
     */
    @Override
    public void enqueueResponse(final NetCallback2<RawResponse, NetRequest> callback) {
        // Raw results go through GetResponseCallback, which has no progress handler, so progress
        // events stop at the library base class.
        this.builder.response(new GetResponseCallback(this, callback));
    }

    @Override
    public void enqueueString(final NetCallback2<String, NetRequest> callback) {
        // String results use GetStringCallback, which forwards progress as well as start, end,
        // error and success.
        this.builder.string(new GetStringCallback(this, callback));
    }

    @Override
    public void enqueueJson(final NetCallback2<JSONObject, NetRequest> callback) {
        // The JSON body is handed to the caller as the builder produced it, with no check of its
        // contents.
        this.builder.json(new GetJsonCallback(this, callback));
    }

    @Override
    public void enqueueJsonArray(final NetCallback2<JSONArray, NetRequest> callback) {
        this.builder.jsonArray(new GetJsonArrayCallback(this, callback));
    }

    @Override
    public void enqueue(final NetCallback2<JSONObject, NetRequest> callback) {
        // Uses the same JSON builder call as enqueueJson, but success and error go through the
        // client adapter's dispatch methods instead of straight to the callback.
        this.builder.json(new GetJsonErrorCallback(this, callback));
    }

    @Override
    public void enqueueData(final ResultCallback callback) {
        // The chain becomes library, then GetJsonErrorCallback, then the client adapter's dispatch
        // methods, then GetResultCallback, then the ResultCallback.
        enqueue(new GetResultCallback(this, callback));
    }

    @Override
    public NetResponse2<RawResponse, NetRequest> executeResponse() {
        // Calling the builder without a callback returns the library response directly, and
        // buildBodyResponse wraps it without parsing.
        return this.clientAdapter.buildBodyResponse(this.request, this.builder.response());
    }

    @Override
    public NetResponse2<String, NetRequest> executeString() {
        // The synchronous String, JSONObject and JSONArray variants all share buildResponse and
        // differ only in which builder call produced the body.
        return this.clientAdapter.buildResponse(this.request, this.builder.string());
    }

    @Override
    public NetResponse2<JSONObject, NetRequest> executeJson() {
        return this.clientAdapter.buildResponse(this.request, this.builder.json());
    }

    @Override
    public NetResponse2<JSONArray, NetRequest> executeJsonArray() {
        return this.clientAdapter.buildResponse(this.request, this.builder.jsonArray());
    }

    /**
     * Raw-response bridge: start, end, error and success are forwarded to the SDK callback.
     */
    static class GetResponseCallback
            extends NetCallback {
        final GetRequestAdapter requestAdapter;
        final NetCallback2 callback;

        GetResponseCallback(GetRequestAdapter requestAdapter, NetCallback2 callback) {
            this.requestAdapter = requestAdapter;
            this.callback = callback;
        }

        @Override
        public void onNetEnd(NetBuilder builder) {
            // The cast relies on the library handing back the OkGetBuilder this request registered
            // with; any other builder type throws ClassCastException.
            handleEnd((OkGetBuilder) builder);
        }

        @Override
        public void onNetError(NetBuilder builder, NetResponse response) {
            handleError((OkGetBuilder) builder, response);
        }

        @Override
        public void onNetStart(NetBuilder builder) {
            handleStart((OkGetBuilder) builder);
        }

        @Override
        public void onNetSuccess(NetBuilder builder, NetResponse response) {
            handleSuccess((OkGetBuilder) builder, response);
        }

        public void handleStart(OkGetBuilder builder) {
            // super runs first, so the library's base handling happens even when no SDK callback
            // was given.
            super.onNetStart(builder);
            if (this.callback != null) {
                this.callback.onNetStart(this.requestAdapter.request);
            }
        }

        public void handleEnd(OkGetBuilder builder) {
            super.onNetEnd(builder);
            if (this.callback != null) {
                this.callback.onNetEnd(this.requestAdapter.request);
            }
        }

        public void handleError(OkGetBuilder builder, NetResponse<Response, OkGetBuilder> response) {
            super.onNetError(builder, response);
            if (this.callback != null) {
                // Failures are also wrapped with buildBodyResponse, so the caller gets the raw
                // response on error as well as on success.
                this.callback.onNetError(this.requestAdapter.request, this.requestAdapter.clientAdapter.buildBodyResponse(this.requestAdapter.request, response));
            }
        }

        public void handleSuccess(OkGetBuilder builder, NetResponse<Response, OkGetBuilder> response) {
            super.onNetSuccess(builder, response);
            if (this.callback != null) {
                this.callback.onNetSuccess(this.requestAdapter.request, this.requestAdapter.clientAdapter.buildBodyResponse(this.requestAdapter.request, response));
            }
        }
    }

    /**
     * Library callback for a GET whose result is a String. Unlike GetResponseCallback it also
     * forwards progress events.
     */
    static class GetStringCallback
            extends NetCallback {
        final GetRequestAdapter requestAdapter;
        /**
         * May be null; each handler then only runs the library base behaviour.
         */
        final NetCallback2 callback;

        GetStringCallback(GetRequestAdapter requestAdapter, NetCallback2 callback) {
            this.requestAdapter = requestAdapter;
            this.callback = callback;
        }

        @Override
        public void onNetEnd(NetBuilder builder) {
            handleEnd((OkGetBuilder) builder);
        }

        @Override
        public void onNetError(NetBuilder builder, NetResponse response) {
            handleError((OkGetBuilder) builder, response);
        }

        @Override
        public void onNetProgress(NetBuilder builder, float written, float total, float fraction) {
            // Progress values are forwarded untouched: bytes written, total and the fraction
            // between them.
            handleProgress((OkGetBuilder) builder, written, total, fraction);
        }

        @Override
        public void onNetStart(NetBuilder builder) {
            handleStart((OkGetBuilder) builder);
        }

        @Override
        public void onNetSuccess(NetBuilder builder, NetResponse response) {
            handleSuccess((OkGetBuilder) builder, response);
        }

        public void handleStart(OkGetBuilder builder) {
            super.onNetStart(builder);
            if (this.callback != null) {
                this.callback.onNetStart(this.requestAdapter.request);
            }
        }

        public void handleEnd(OkGetBuilder builder) {
            super.onNetEnd(builder);
            if (this.callback != null) {
                this.callback.onNetEnd(this.requestAdapter.request);
            }
        }

        public void handleError(OkGetBuilder builder, NetResponse<String, OkGetBuilder> response) {
            super.onNetError(builder, response);
            if (this.callback != null) {
                // Both error and success bodies are converted with buildResponse, matching
                // executeString.
                this.callback.onNetError(this.requestAdapter.request, this.requestAdapter.clientAdapter.buildResponse(this.requestAdapter.request, response));
            }
        }

        public void handleSuccess(OkGetBuilder builder, NetResponse<String, OkGetBuilder> response) {
            super.onNetSuccess(builder, response);
            if (this.callback != null) {
                this.callback.onNetSuccess(this.requestAdapter.request, this.requestAdapter.clientAdapter.buildResponse(this.requestAdapter.request, response));
            }
        }

        public void handleProgress(OkGetBuilder builder, float written, float total, float fraction) {
            super.onNetProgress(builder, written, total, fraction);
            if (this.callback != null) {
                this.callback.onNetProgress(this.requestAdapter.request, written, total, fraction);
            }
        }
    }

    /**
     * Library callback for a GET whose result is a JSONObject, forwarded without interpretation.
     * Contrast with GetJsonErrorCallback, which checks the "message" field.
     */
    static class GetJsonCallback
            extends NetCallback {
        /**
         * Same bridge as GetStringCallback, with the body typed as JSONObject.
         */
        final GetRequestAdapter requestAdapter;
        final NetCallback2 callback;

        GetJsonCallback(GetRequestAdapter requestAdapter, NetCallback2 callback) {
            this.requestAdapter = requestAdapter;
            this.callback = callback;
        }

        @Override
        public void onNetEnd(NetBuilder builder) {
            handleEnd((OkGetBuilder) builder);
        }

        @Override
        public void onNetError(NetBuilder builder, NetResponse response) {
            handleError((OkGetBuilder) builder, response);
        }

        @Override
        public void onNetProgress(NetBuilder builder, float written, float total, float fraction) {
            handleProgress((OkGetBuilder) builder, written, total, fraction);
        }

        @Override
        public void onNetStart(NetBuilder builder) {
            handleStart((OkGetBuilder) builder);
        }

        @Override
        public void onNetSuccess(NetBuilder builder, NetResponse response) {
            handleSuccess((OkGetBuilder) builder, response);
        }

        public void handleStart(OkGetBuilder builder) {
            super.onNetStart(builder);
            if (this.callback != null) {
                this.callback.onNetStart(this.requestAdapter.request);
            }
        }

        public void handleEnd(OkGetBuilder builder) {
            super.onNetEnd(builder);
            if (this.callback != null) {
                this.callback.onNetEnd(this.requestAdapter.request);
            }
        }

        public void handleError(OkGetBuilder builder, NetResponse<JSONObject, OkGetBuilder> response) {
            super.onNetError(builder, response);
            if (this.callback != null) {
                this.callback.onNetError(this.requestAdapter.request, this.requestAdapter.clientAdapter.buildResponse(this.requestAdapter.request, response));
            }
        }

        public void handleSuccess(OkGetBuilder builder, NetResponse<JSONObject, OkGetBuilder> response) {
            super.onNetSuccess(builder, response);
            if (this.callback != null) {
                // The JSONObject body is forwarded inside the converted response with no field
                // checks, unlike the dispatch path used by enqueue.
                this.callback.onNetSuccess(this.requestAdapter.request, this.requestAdapter.clientAdapter.buildResponse(this.requestAdapter.request, response));
            }
        }

        public void handleProgress(OkGetBuilder builder, float written, float total, float fraction) {
            super.onNetProgress(builder, written, total, fraction);
            if (this.callback != null) {
                this.callback.onNetProgress(this.requestAdapter.request, written, total, fraction);
            }
        }
    }

    /**
     * Same bridge as GetJsonCallback, with the body typed as JSONArray.
     */
    static class GetJsonArrayCallback
            extends NetCallback {
        final GetRequestAdapter requestAdapter;
        final NetCallback2 callback;

        GetJsonArrayCallback(GetRequestAdapter requestAdapter, NetCallback2 callback) {
            this.requestAdapter = requestAdapter;
            this.callback = callback;
        }

        @Override
        public void onNetEnd(NetBuilder builder) {
            handleEnd((OkGetBuilder) builder);
        }

        @Override
        public void onNetError(NetBuilder builder, NetResponse response) {
            handleError((OkGetBuilder) builder, response);
        }

        @Override
        public void onNetProgress(NetBuilder builder, float written, float total, float fraction) {
            handleProgress((OkGetBuilder) builder, written, total, fraction);
        }

        @Override
        public void onNetStart(NetBuilder builder) {
            handleStart((OkGetBuilder) builder);
        }

        @Override
        public void onNetSuccess(NetBuilder builder, NetResponse response) {
            handleSuccess((OkGetBuilder) builder, response);
        }

        public void handleStart(OkGetBuilder builder) {
            super.onNetStart(builder);
            if (this.callback != null) {
                this.callback.onNetStart(this.requestAdapter.request);
            }
        }

        public void handleEnd(OkGetBuilder builder) {
            super.onNetEnd(builder);
            if (this.callback != null) {
                this.callback.onNetEnd(this.requestAdapter.request);
            }
        }

        public void handleError(OkGetBuilder builder, NetResponse<JSONArray, OkGetBuilder> response) {
            super.onNetError(builder, response);
            if (this.callback != null) {
                this.callback.onNetError(this.requestAdapter.request, this.requestAdapter.clientAdapter.buildResponse(this.requestAdapter.request, response));
            }
        }

        public void handleSuccess(OkGetBuilder builder, NetResponse<JSONArray, OkGetBuilder> response) {
            super.onNetSuccess(builder, response);
            if (this.callback != null) {
                // The converted success response is sent to onNetSuccess, and the same conversion
                // serves errors.
                this.callback.onNetSuccess(this.requestAdapter.request, this.requestAdapter.clientAdapter.buildResponse(this.requestAdapter.request, response));
            }
        }

        public void handleProgress(OkGetBuilder builder, float written, float total, float fraction) {
            super.onNetProgress(builder, written, total, fraction);
            if (this.callback != null) {
                this.callback.onNetProgress(this.requestAdapter.request, written, total, fraction);
            }
        }
    }

    /**
     * Used only by enqueue: start, end and progress are forwarded directly, while error and
     * success are handed to the client adapter's dispatch methods.
     */
    static class GetJsonErrorCallback
            extends NetCallback {
        final GetRequestAdapter requestAdapter;
        final NetCallback2 callback;

        GetJsonErrorCallback(GetRequestAdapter requestAdapter, NetCallback2 callback) {
            this.requestAdapter = requestAdapter;
            this.callback = callback;
        }

        @Override
        public void onNetEnd(NetBuilder builder) {
            handleEnd((OkGetBuilder) builder);
        }

        @Override
        public void onNetError(NetBuilder builder, NetResponse response) {
            handleError((OkGetBuilder) builder, response);
        }

        @Override
        public void onNetProgress(NetBuilder builder, float written, float total, float fraction) {
            handleProgress((OkGetBuilder) builder, written, total, fraction);
        }

        @Override
        public void onNetStart(NetBuilder builder) {
            handleStart((OkGetBuilder) builder);
        }

        @Override
        public void onNetSuccess(NetBuilder builder, NetResponse response) {
            handleSuccess((OkGetBuilder) builder, response);
        }

        public void handleStart(OkGetBuilder builder) {
            super.onNetStart(builder);
            if (this.callback != null) {
                this.callback.onNetStart(this.requestAdapter.request);
            }
        }

        public void handleEnd(OkGetBuilder builder) {
            super.onNetEnd(builder);
            if (this.callback != null) {
                this.callback.onNetEnd(this.requestAdapter.request);
            }
        }

        public void handleError(OkGetBuilder builder, NetResponse<JSONObject, OkGetBuilder> response) {
            super.onNetError(builder, response);
            // There is no null check here; the callback is passed as is, and dispatchJsonError
            // decides how to deliver it.
            this.requestAdapter.clientAdapter.dispatchJsonError(this.requestAdapter.request, response, this.callback);
        }

        public void handleSuccess(OkGetBuilder builder, NetResponse<JSONObject, OkGetBuilder> response) {
            super.onNetSuccess(builder, response);
            // Success likewise goes to dispatchJsonResult with the raw library response and the
            // possibly null callback.
            this.requestAdapter.clientAdapter.dispatchJsonResult(this.requestAdapter.request, response, this.callback);
        }

        public void handleProgress(OkGetBuilder builder, float written, float total, float fraction) {
            super.onNetProgress(builder, written, total, fraction);
            if (this.callback != null) {
                this.callback.onNetProgress(this.requestAdapter.request, written, total, fraction);
            }
        }
    }

    /**
     * Turns the SDK's JSON callback into the simpler ResultCallback, keeping only an error code
     * and message or the "data" object.
     */
    static class GetResultCallback
            extends NetCallback2 {
        final GetRequestAdapter requestAdapter;
        final ResultCallback callback;

        GetResultCallback(GetRequestAdapter requestAdapter, ResultCallback callback) {
            this.requestAdapter = requestAdapter;
            this.callback = callback;
        }

        @Override
        public void onNetError(NetTask task, NetResponse2 response2) {
            // Casts the task back to NetRequest; the parameter types of handleError and
            // handleSuccess require it.
            handleError((NetRequest) task, response2);
        }

        @Override
        public void onNetSuccess(NetTask task, NetResponse2 response2) {
            handleSuccess((NetRequest) task, response2);
        }

        public void handleError(NetRequest request, NetResponse2<JSONObject, NetRequest> response2) {
            super.onNetError(request, response2);
            if (this.callback != null) {
                // Only the code and message of the converted response reach the ResultCallback.
                this.callback.onError(response2.getCode(), response2.getMessage());
            }
        }

        public void handleSuccess(NetRequest request, NetResponse2<JSONObject, NetRequest> response2) {
            super.onNetSuccess(request, response2);
            JSONObject result = response2.body;
            if (this.callback != null) {
                // optJSONObject returns null when "data" is missing or is not an object. For
                // example, a body of {"data":{"id":1}} delivers {"id":1}, while {"data":[1]}
                // delivers null. The lookup happens only when a callback is present.
                result = result.optJSONObject("data");
                this.callback.onSuccess(result);
            }
        }
    }
}
