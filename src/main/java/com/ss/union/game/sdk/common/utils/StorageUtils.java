package com.ss.union.game.sdk.common.utils;

/**
 * Holds no state; setDirs takes its arguments and drops them.
 */
public class StorageUtils {
    /**
     * Names the SDK's storage directories. Nothing in the SDK reads them, so nothing is kept.
     */
    public static void setDirs(String root, String sub) {
    }
}
