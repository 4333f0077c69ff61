/*
 * Write side of the timer: marks a tag's start and end, and brackets spans to exclude.
 */
package com.ss.union.game.sdk.common.utils.timing;

public interface TimingRecorder {

    void start(String tag);

    void end(String tag);

    void startIgnore(String tag);

    void endIgnore(String tag);
}
