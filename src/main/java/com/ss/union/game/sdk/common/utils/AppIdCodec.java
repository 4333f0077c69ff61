package com.ss.union.game.sdk.common.utils;

/**
 * Decoder of the encoded app id resource. The encoding is the product's own and is not given
 * here, so decoding fails; AppIdManager catches that and leaves the app ids empty.
 */
public class AppIdCodec {
    public static String decode(String encoded) {
        // Always throws, so every caller must catch this instead of expecting a decoded id.
        throw new UnsupportedOperationException("app id decoding is not available");
    }
}
