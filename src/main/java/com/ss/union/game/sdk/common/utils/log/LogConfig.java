/*
 * A Builder collects a thread mode, an extra tag and an on/off switch. build copies them into
 * final locals, so setter calls made after build do not change a printer already built. The
 * returned printer decorates each line and writes it to a ConsoleLogSink created once per build.
 */
package com.ss.union.game.sdk.common.utils.log;

import android.os.Looper;

/**
 * Builds the printer of a PrefixedLogHandler: console output when enabled, nothing otherwise.
 */
class LogConfig {

    enum ThreadMode {
        /**
         * Lines logged off the main thread name their thread.
         */
        EXPECT_MAIN_THREAD
    }

    static Builder builder() {
        return new Builder();
    }

    static class Builder {
        private ThreadMode threadMode;
        private String tag;
        private boolean logEnabled;
        private int methodOffset;

        Builder threadMode(ThreadMode threadMode) {
            this.threadMode = threadMode;
            return this;
        }

        Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        Builder logEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        Builder methodOffset(int methodOffset) {
            this.methodOffset = methodOffset;
            return this;
        }

        LogPrinter build() {
            final ThreadMode mode = threadMode;
            final String extraTag = tag;
            final boolean enabled = logEnabled;
            final LogSink sink = new ConsoleLogSink();
            return new LogPrinter() {
                @Override
                public void print(int priority, String tag, String log) {
                    // When disabled, the line is dropped before any formatting or sink call.
                    if (!enabled) {
                        return;
                    }
                    if (mode == ThreadMode.EXPECT_MAIN_THREAD && Looper.myLooper() != Looper.getMainLooper()) {
                        // For example, "saved" logged on a thread named pool-1-thread-2 becomes
                        // "[pool-1-thread-2] saved".
                        log = "[" + Thread.currentThread().getName() + "] " + log;
                    }
                    if (extraTag != null && !extraTag.isEmpty()) {
                        // The extra tag follows the caller's tag after a space: tag "SDK" with
                        // extra "pay" gives "SDK pay", and a null caller tag gives "null pay".
                        tag = tag + " " + extraTag;
                    }
                    sink.print(priority, tag, log);
                }
            };
        }
    }
}
