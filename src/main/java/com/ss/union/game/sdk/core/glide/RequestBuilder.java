/*
 * Loads a remote image into an ImageView. The builder collects placeholder, error image and
 * scaling; into applies the immediate parts, downloads on the ThreadPools executor and hands the
 * result back through TaskRunner. A static weak map from each view to its latest URL lets a late
 * result for an older URL be dropped. Resource ids of 0 mean none is set.
 */
package com.ss.union.game.sdk.core.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bytedance.sdk.adnet.game.http.NetClient;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.ss.union.game.sdk.common.utils.TaskRunner;
import com.ss.union.game.sdk.common.utils.ThreadPools;

import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.Response;

/**
 * One image request: the placeholder shows at once, the image is downloaded on a worker thread
 * and set on the main thread, or the error image when it fails. A view keeps only its last URL's
 * result.
 */
public class RequestBuilder {

    /** view → the URL last loaded into it; main thread only */
    private static final Map<ImageView, String> LAST_URLS = new WeakHashMap<>();

    private final String url;
    private int placeholderId;
    private int errorId;
    private boolean centerInside;

    RequestBuilder(String url) {
        this.url = url;
    }

    public RequestBuilder placeholder(int resId) {
        placeholderId = resId;
        return this;
    }

    public RequestBuilder error(int resId) {
        errorId = resId;
        return this;
    }

    public RequestBuilder centerInside() {
        centerInside = true;
        return this;
    }

    public void into(final ImageView view) {
        if (centerInside) {
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        if (placeholderId != 0) {
            view.setImageResource(placeholderId);
        }
        // Recorded before the download starts, so a later into call on the same view overwrites it
        // and makes older results stale.
        LAST_URLS.put(view, url);
        ThreadPools.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                TaskRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        // Drops the result if the view has been given another URL meanwhile. Two
                        // requests for the same URL both pass, and the last to finish wins.
                        if (!url.equals(LAST_URLS.get(view))) {
                            return;
                        }
                        // On failure with no error image set, the placeholder or earlier image
                        // stays.
                        if (bitmap != null) {
                            view.setImageBitmap(bitmap);
                        } else if (errorId != 0) {
                            view.setImageResource(errorId);
                        }
                    }
                });
            }
        });
    }

    /**
     * A plain GET without the SDK's common parameters or headers. Returns null when there is no
     * response data or reading the body fails; decodeByteArray itself returns null for bytes that
     * are not an image.
     */
    private static Bitmap download(String url) {
        NetResponse<Response, OkGetBuilder> response = NetClient.get().url(url)
                .enableCommonParam(false).enableCommonHeader(false).response();
        if (response.data == null) {
            return null;
        }
        try {
            byte[] bytes = response.data.body().bytes();
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IOException e) {
            return null;
        }
    }
}
