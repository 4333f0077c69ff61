package com.ss.union.game.sdk.common.utils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignUtils {
    /**
     * HmacSHA256 of data under key, in lowercase hex; null when the crypto provider fails.
     */
    public static String sign(byte[] key, byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return DigestUtil.toHex(mac.doFinal(data));
        } catch (Exception e) {
            return null;
        }
    }
}
