// Stand-in for the network library's POST request builder (com.bytedance.sdk.adnet) on okhttp3.
// Body: the text set by body(..) with the request's Content-Type (form params then go to the
// query); else multipart when files are added; else a url-encoded form. gzip(true) compresses it.
package com.bytedance.sdk.adnet.game.http.req;

import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

public class OkPostBuilder extends NetBuilder<OkPostBuilder> {
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, List<File>> files = new LinkedHashMap<>();
    private String body;
    private boolean gzip;
    private boolean retry = true;

    public OkPostBuilder() {
        super("POST");
    }

    public OkPostBuilder param(String key, String value) {
        params.put(key, value);
        return this;
    }

    public Map<String, String> params() {
        return params;
    }

    public OkPostBuilder files(String name, List<File> list) {
        files.put(name, list);
        return this;
    }

    public OkPostBuilder body(String body) {
        this.body = body;
        return this;
    }

    public OkPostBuilder gzip(boolean gzip) {
        this.gzip = gzip;
        return this;
    }

    public OkPostBuilder retry(boolean retry) {
        this.retry = retry;
        return this;
    }

    /** Calls made through callbacks are always asynchronous here. */
    public OkPostBuilder async(boolean async) {
        return this;
    }

    @Override
    protected boolean retry() {
        return retry;
    }

    @Override
    protected RequestBody body(HttpUrl.Builder query) throws IOException {
        RequestBody out;
        if (body != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                query.addQueryParameter(e.getKey(), e.getValue());
            }
            String type = headers().get("Content-Type");
            out = RequestBody.create(body, type == null ? null : MediaType.parse(type));
        } else if (!files.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) {
                multipart.addFormDataPart(e.getKey(), text(e.getValue()));
            }
            for (Map.Entry<String, List<File>> e : files.entrySet()) {
                for (File file : e.getValue()) {
                    multipart.addFormDataPart(e.getKey(), file.getName(),
                            RequestBody.create(file, MediaType.parse("application/octet-stream")));
                }
            }
            out = multipart.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), text(e.getValue()));
            }
            out = form.build();
        }
        if (!gzip) {
            return out;
        }
        header("Content-Encoding", "gzip");
        Buffer zipped = new Buffer();
        try (BufferedSink sink = Okio.buffer(new GzipSink(zipped))) {
            out.writeTo(sink);
        }
        return RequestBody.create(zipped.readByteString(), out.contentType());
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
