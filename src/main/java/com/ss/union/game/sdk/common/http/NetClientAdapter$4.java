package com.ss.union.game.sdk.common.http;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.Response;
import com.ss.union.game.sdk.common.http.net.api.request.NetCallback2;
import com.ss.union.game.sdk.common.http.net.api.request.ResultCallback;
import com.ss.union.game.sdk.common.http.net.api.request.NetRequest;
import com.ss.union.game.sdk.common.http.net.api.response.NetResponse2;
import com.ss.union.game.sdk.common.http.net.api.response.RawResponse;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adapts the SDK's NetRequest interface onto a GET builder; every setter writes straight into the
 * builder, so state lives there and not in this object.
 */
class NetClientAdapter$4 extends NetRequest {
    final NetClientAdapter client;
    final OkGetBuilder builder;
    /**
     * Handed to every callback and wrapper as the request identity, so listeners see this adapter
     * rather than the underlying builder.
     */
    NetRequest self = this;

    NetClientAdapter$4(final NetClientAdapter adapter, final OkGetBuilder builder) {
        this.client = adapter;
        this.builder = builder;
    }

    /**
     * Setters return this so calls can be chained; none of them copies or checks its argument
     * here.
     */
    @Override // com.ss.union.game.sdk.common.http.net.api.request.NetTask
    public NetRequest setUrl(String url) {
        this.builder.url(url);
        return this;
    }

    @Override
    public String getUrl() {
        return this.builder.url();
    }

    @Override // com.ss.union.game.sdk.common.http.net.api.request.NetTask
    public NetRequest setTag(Object obj) {
        this.builder.tag(obj);
        return this;
    }

    @Override
    public Object getTag() {
        return this.builder.tag();
    }

    @Override // com.ss.union.game.sdk.common.http.net.api.request.NetTask
    public NetRequest addHeader(String name, String value) {
        this.builder.header(name, value);
        return this;
    }

    @Override
    public Map<String, String> getHeaders() {
        return this.builder.headers();
    }

    @Override // com.ss.union.game.sdk.common.http.net.api.request.NetTask
    public NetRequest addUrlParam(String key, String value) {
        this.builder.urlParam(key, value);
        return this;
    }

    @Override
    public Map<String, String> getUrlParams() {
        return this.builder.urlParam();
    }

    @Override // com.ss.union.game.sdk.common.http.net.api.request.NetTask
    public NetRequest setReadTimeout(int seconds) {
        this.builder.timeoutReadSecond(seconds);
        return this;
    }

    @Override // com.ss.union.game.sdk.common.http.net.api.request.NetTask
    public NetRequest setWriteTimeout(int seconds) {
        this.builder.timeoutWriteSecond(seconds);
        return this;
    }

    @Override // com.ss.union.game.sdk.common.http.net.api.request.NetTask
    public NetRequest setConnectTimeout(int seconds) {
        this.builder.timeoutConnSecond(seconds);
        return this;
    }

    @Override // com.ss.union.game.sdk.common.http.net.api.request.NetTask
    public NetRequest setCommonHeaderEnabled(boolean enable) {
        this.builder.enableCommonHeader(enable);
        return this;
    }

    @Override
    public boolean isCommonHeaderEnabled() {
        return this.builder.enableCommonHeader();
    }

    @Override // com.ss.union.game.sdk.common.http.net.api.request.NetTask
    public NetRequest setCommonParamEnabled(boolean enable) {
        this.builder.enableCommonParam(enable);
        return this;
    }

    @Override
    public boolean isCommonParamEnabled() {
        return this.builder.enableCommonParam();
    }

    /**
     * Passed straight to the builder; what a null body does to the success and error paths is
     * decided there.
     */
    @Override // com.ss.union.game.sdk.common.http.net.api.request.NetTask
    public NetRequest setNullResponseAllowed(boolean allowed) {
        this.builder.allowResponseNull(allowed);
        return this;
    }

    /**
     * Raw variant: the network response is wrapped unparsed by wrapRawResponse, while the typed
     * variants below go through wrapResponse.
     */
    @Override
    public void enqueueResponse(final NetCallback2<RawResponse, NetRequest> callback2) {
        this.builder.response(new NetCallback<Response, OkGetBuilder>() {
            @Override // com.bytedance.sdk.adnet.game.http.cb.NetCallback
            public void onNetStart(OkGetBuilder builder) {
                // The base callback runs before the caller's callback in every hook, so the
                // builder's own bookkeeping is done before user code sees the event.
                super.onNetStart(builder);
                // A null callback is allowed; the request still runs, but its results are dropped.
                if (callback2 != null) {
                    callback2.onNetStart(NetClientAdapter$4.this.self);
                }
            }

            @Override // com.bytedance.sdk.adnet.game.http.cb.NetCallback
            public void onNetEnd(OkGetBuilder builder) {
                super.onNetEnd(builder);
                if (callback2 != null) {
                    callback2.onNetEnd(NetClientAdapter$4.this.self);
                }
            }

            @Override // com.bytedance.sdk.adnet.game.http.cb.NetCallback
            public void onNetSuccess(OkGetBuilder builder, NetResponse<Response, OkGetBuilder> response) {
                super.onNetSuccess(builder, response);
                if (callback2 != null) {
                    // The same wrapper serves success and error, so the caller tells them apart by
                    // which hook fires, not by the shape of the result.
                    callback2.onNetSuccess(NetClientAdapter$4.this.self, NetClientAdapter$4.this.client.wrapRawResponse(NetClientAdapter$4.this.self, response));
                }
            }

            @Override // com.bytedance.sdk.adnet.game.http.cb.NetCallback
            public void onNetError(OkGetBuilder builder, NetResponse<Response, OkGetBuilder> response) {
                super.onNetError(builder, response);
                if (callback2 != null) {
                    callback2.onNetError(NetClientAdapter$4.this.self, NetClientAdapter$4.this.client.wrapRawResponse(NetClientAdapter$4.this.self, response));
                }
            }
        });
    }

    /**
     * Identical start/end/success/error forwarding, with the body parsed as a String by the
     * builder.
     */
    @Override
    public void enqueueString(final NetCallback2<String, NetRequest> callback2) {
        this.builder.string(new NetCallback<String, OkGetBuilder>() {
            @Override // com.bytedance.sdk.adnet.game.http.cb.NetCallback
            public void onNetStart(OkGetBuilder builder) {
                super.onNetStart(builder);
                if (callback2 != null) {
                    callback2.onNetStart(NetClientAdapter$4.this.self);
                }
            }

            @Override // com.bytedance.sdk.adnet.game.http.cb.NetCallback
            public void onNetEnd(OkGetBuilder builder) {
                super.onNetEnd(builder);
                if (callback2 != null) {
                    callback2.onNetEnd(NetClientAdapter$4.this.self);
                }
            }

            @Override // com.bytedance.sdk.adnet.game.http.cb.NetCallback
            public void onNetSuccess(OkGetBuilder builder, NetResponse<String, OkGetBuilder> response) {
                super.onNetSuccess(builder, response);
                if (callback2 != null) {
                    callback2.onNetSuccess(NetClientAdapter$4.this.self, NetClientAdapter$4.this.client.wrapResponse(NetClientAdapter$4.this.self, response));
                }
            }

            @Override // com.bytedance.sdk.adnet.game.http.cb.NetCallback
            public void onNetError(OkGetBuilder builder, NetResponse<String, OkGetBuilder> response) {
                super.onNetError(builder, response);
                if (callback2 != null) {
                    callback2.onNetError(NetClientAdapter$4.this.self, NetClientAdapter$4.this.client.wrapResponse(NetClientAdapter$4.this.self, response));
                }
            }
        });
    }

    /**
     * Body parsed as a JSONObject by the builder; a success here means the transport and parsing
     * succeeded, with no business-level result check.
     */
    @Override
    public void enqueueJson(final NetCallback2<JSONObject, NetRequest> callback2) {
        this.builder.json(new NetCallback<JSONObject, OkGetBuilder>() {
            @Override // com.bytedance.sdk.adnet.game.http.cb.NetCallback
            public void onNetStart(OkGetBuilder builder) {
                super.onNetStart(builder);
                if (callback2 != null) {
                    callback2.onNetStart(NetClientAdapter$4.this.self);
                }
            }

            @Override // com.bytedance.sdk.adnet.game.http.cb.NetCallback
            public void onNetEnd(OkGetBuilder builder) {
                super.onNetEnd(builder);
                if (callback2 != null) {
                    callback2.onNetEnd(NetClientAdapter$4.this.self);
                }
            }

            @Override // com.bytedance.sdk.adnet.game.http.cb.NetCallback
            public void onNetSuccess(OkGetBuilder builder, NetResponse<JSONObject, OkGetBuilder> response) {
                super.onNetSuccess(builder, response);
                if (callback2 != null) {
                    callback2.onNetSuccess(NetClientAdapter$4.this.self, NetClientAdapter$4.this.client.wrapResponse(NetClientAdapter$4.this.self, response));
                }
            }

            @Override // com.bytedance.sdk.adnet.game.http.cb.NetCallback
            public void onNetError(OkGetBuilder builder, NetResponse<JSONObject, OkGetBuilder> response) {
                super.onNetError(builder, response);
                if (callback2 != null) {
                    callback2.onNetError(NetClientAdapter$4.this.self, NetClientAdapter$4.this.client.wrapResponse(NetClientAdapter$4.this.self, response));
                }
            }
        });
    }

    /**
     * Same forwarding for a top-level JSON array body.
     */
    @Override
    public void enqueueJsonArray(final NetCallback2<JSONArray, NetRequest> callback2) {
        this.builder.jsonArray(new NetCallback<JSONArray, OkGetBuilder>() {
            @Override // com.bytedance.sdk.adnet.game.http.cb.NetCallback
            public void onNetStart(OkGetBuilder builder) {
                super.onNetStart(builder);
                if (callback2 != null) {
                    callback2.onNetStart(NetClientAdapter$4.this.self);
                }
            }

            @Override // com.bytedance.sdk.adnet.game.http.cb.NetCallback
            public void onNetEnd(OkGetBuilder builder) {
                super.onNetEnd(builder);
                if (callback2 != null) {
                    callback2.onNetEnd(NetClientAdapter$4.this.self);
                }
            }

            @Override // com.bytedance.sdk.adnet.game.http.cb.NetCallback
            public void onNetSuccess(OkGetBuilder builder, NetResponse<JSONArray, OkGetBuilder> response) {
                super.onNetSuccess(builder, response);
                if (callback2 != null) {
                    callback2.onNetSuccess(NetClientAdapter$4.this.self, NetClientAdapter$4.this.client.wrapResponse(NetClientAdapter$4.this.self, response));
                }
            }

            @Override // com.bytedance.sdk.adnet.game.http.cb.NetCallback
            public void onNetError(OkGetBuilder builder, NetResponse<JSONArray, OkGetBuilder> response) {
                super.onNetError(builder, response);
                if (callback2 != null) {
                    callback2.onNetError(NetClientAdapter$4.this.self, NetClientAdapter$4.this.client.wrapResponse(NetClientAdapter$4.this.self, response));
                }
            }
        });
    }

    /**
     * Unlike enqueueJson, success and error go to the client's dispatch methods, which receive the
     * raw response and the possibly null callback and make the final success/error decision
     * themselves.
     */
    @Override
    public void enqueueJsonResult(final NetCallback2<JSONObject, NetRequest> callback2) {
        this.builder.json(new NetCallback<JSONObject, OkGetBuilder>() {
            @Override // com.bytedance.sdk.adnet.game.http.cb.NetCallback
            public void onNetStart(OkGetBuilder builder) {
                super.onNetStart(builder);
                if (callback2 != null) {
                    callback2.onNetStart(NetClientAdapter$4.this.self);
                }
            }

            @Override // com.bytedance.sdk.adnet.game.http.cb.NetCallback
            public void onNetEnd(OkGetBuilder builder) {
                super.onNetEnd(builder);
                if (callback2 != null) {
                    callback2.onNetEnd(NetClientAdapter$4.this.self);
                }
            }

            @Override // com.bytedance.sdk.adnet.game.http.cb.NetCallback
            public void onNetSuccess(OkGetBuilder builder, NetResponse<JSONObject, OkGetBuilder> response) {
                super.onNetSuccess(builder, response);
                // No null check here, because dispatchJsonResult takes the callback as an
                // argument.
                NetClientAdapter$4.this.client.dispatchJsonResult(NetClientAdapter$4.this.self, response, callback2);
            }

            @Override // com.bytedance.sdk.adnet.game.http.cb.NetCallback
            public void onNetError(OkGetBuilder builder, NetResponse<JSONObject, OkGetBuilder> response) {
                super.onNetError(builder, response);
                NetClientAdapter$4.this.client.dispatchJsonError(NetClientAdapter$4.this.self, response, callback2);
            }
        });
    }

    /**
     * Narrows a JSON result down to its "data" object and reduces errors to a code and a message
     * for ResultCallback.
     */
    @Override
    public void enqueueData(final ResultCallback callback) {
        enqueueJsonResult(new NetCallback2<JSONObject, NetRequest>() {
            @Override // com.ss.union.game.sdk.common.http.net.api.request.NetCallback2
            public void onNetError(NetRequest request, NetResponse2<JSONObject, NetRequest> response2Json) {
                ResultCallback resultCallback = callback;
                if (resultCallback != null) {
                    resultCallback.onError(response2Json.errorCode(), response2Json.errorMessage());
                }
            }

            @Override // com.ss.union.game.sdk.common.http.net.api.request.NetCallback2
            public void onNetSuccess(NetRequest request, NetResponse2<JSONObject, NetRequest> response2Json) {
                // Dereferenced without a null check, so this path expects dispatchJsonResult to
                // report success only with a non-null body.
                JSONObject jsonObj = response2Json.body;
                if (callback != null) {
                    // optJSONObject returns null when "data" is missing or not an object, so
                    // onSuccess may receive null.
                    callback.onSuccess(jsonObj.optJSONObject("data"));
                }
            }
        });
    }

    /**
     * The synchronous variants block the calling thread until the builder returns, and wrap the
     * result the same way as their async forms.
     */
    @Override
    public NetResponse2<RawResponse, NetRequest> executeResponse() {
        return this.client.wrapRawResponse(this.self, this.builder.response());
    }

    @Override
    public NetResponse2<String, NetRequest> executeString() {
        return this.client.wrapResponse(this.self, this.builder.string());
    }

    @Override
    public NetResponse2<JSONObject, NetRequest> executeJson() {
        return this.client.wrapResponse(this.self, this.builder.json());
    }

    @Override
    public NetResponse2<JSONArray, NetRequest> executeJsonArray() {
        return this.client.wrapResponse(this.self, this.builder.jsonArray());
    }
}
