package com.ss.union.game.sdk.account.region;

/**
 * Mobile number rules of the supported calling codes.
 */
public enum PhoneNumberValidator {
    /**
     * A 1 followed by ten digits, 11 in all, e.g. 13800000000.
     */
    CHN("86", "^1\\d{10}$"),
    /**
     * The leading 0 is optional, so 0912345678 and 912345678 both pass.
     */
    TWN("886", "^0?9\\d{8}$");

    public final String code;
    private final String pattern;

    PhoneNumberValidator(String code, String pattern) {
        this.code = code;
        this.pattern = pattern;
    }

    /**
     * False for a calling code without a rule.
     */
    public static boolean isValid(String mobile, String areaCode) {
        for (PhoneNumberValidator region : values()) {
            if (region.code.equals(areaCode)) {
                // The first region with a matching calling code decides. A null number fails.
                return mobile != null && mobile.matches(region.pattern);
            }
        }
        return false;
    }
}
