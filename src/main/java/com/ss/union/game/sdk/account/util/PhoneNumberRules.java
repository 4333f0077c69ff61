package com.ss.union.game.sdk.account.util;

/**
 * Virtual numbers (11 digits starting with 10, never a real mobile number) get no SMS: the game
 * server checks their codes.
 */
public class PhoneNumberRules {

    /**
     * matches must cover the whole string, so "10012345678" passes while twelve digits or a "+"
     * prefix fails. Null gives false.
     */
    public static boolean isVirtualNumber(String mobile) {
        return mobile != null && mobile.matches("10\\d{9}");
    }

    /** The code box takes four digits. */
    public static boolean isValidVerificationCode(String code) {
        return code != null && code.matches("\\d{4}");
    }
}
