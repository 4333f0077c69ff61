/*
 * Receives TimingManager's error messages; if none is set, those messages are dropped.
 */
package com.ss.union.game.sdk.common.utils.timing;

public interface LogCallback {
    void log(String msg);
}
