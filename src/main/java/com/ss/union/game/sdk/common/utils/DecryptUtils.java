package com.ss.union.game.sdk.common.utils;

/**
 * Decrypter of the encrypted channel file. The cipher is the product's own and is not given
 * here, so decrypting fails; Cps catches that, and a plain-JSON channel file still loads.
 */
public class DecryptUtils {
    public static String decrypt(String source) {
        // Always throws, so a caller must catch this to fall back.
        throw new UnsupportedOperationException("channel file decryption is not available");
    }
}
