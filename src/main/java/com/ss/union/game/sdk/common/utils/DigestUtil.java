/*
 * Hashes text with SHA-256 and renders bytes as lowercase hex. toHex is package-visible so other
 * utilities, such as the HMAC signer, reuse it.
 */
package com.ss.union.game.sdk.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {
    /**
     * SHA-256 of the UTF-8 bytes, in lowercase hex.
     */
    public static String digest(String content) {
        try {
            return toHex(MessageDigest.getInstance("SHA-256").digest(content.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The high nibble comes first, and the masks drop the sign extension of negative
            // bytes: (byte) 0xAB gives 'a' then 'b'.
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
