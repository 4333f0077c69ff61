/*
 * Formats epoch milliseconds in the device's default time zone with the US locale. isSameDay
 * compares the two yyyy-MM-dd strings.
 */
package com.ss.union.game.sdk.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Local-time formatting; formatDate is used as a per-day key.
 */
public class DateUtils {
    public static String formatDate(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    public static String format(long millis) {
        return format("yyyy-MM-dd HH:mm:ss", millis);
    }

    /**
     * For example, 23:59 and 00:01 of the next local day give different keys and return false,
     * though they are two minutes apart.
     */
    public static boolean isSameDay(long first, long second) {
        return formatDate(first).equals(formatDate(second));
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }
}
