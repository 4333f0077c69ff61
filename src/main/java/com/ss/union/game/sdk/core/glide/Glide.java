package com.ss.union.game.sdk.core.glide;

import android.content.Context;

/**
 * The SDK's own small image loader: {@code Glide.with(context).load(url).into(imageView)}.
 */
public class Glide {

    private static final Glide INSTANCE = new Glide();

    /**
     * context is ignored; every call returns the same instance.
     */
    public static Glide with(Context context) {
        return INSTANCE;
    }

    public RequestBuilder load(String url) {
        return new RequestBuilder(url);
    }
}
