/*
 * Public entry point for SDK logging. Each top-level method checks the enabled flag and, only when
 * it is set, forwards to BackgroundLogManager. The nested LoggerDelegate forwards the same kinds
 * of calls to MainThreadLogManager without checking the flag. TAG is read by PrefixedLogHandler on
 * each line, so changing it affects later output through both managers.
 */
package com.ss.union.game.sdk.common.utils.log;

public class LogUtil implements LogModule {
    /**
     * Volatile, so a change made on one thread is seen by logging calls on others. Defaults to
     * off, so the gated methods print nothing until it is set.
     */
    public static volatile boolean enabled = false;
    public static volatile String TAG = "LG_LOGGER";

    /**
     * 打印调试信息
     */
    public static void print(String message) {
        if (enabled) {
            // The message goes through printObject, the same route as printObject(Object).
            BackgroundLogManager.printObject(message);
        }
    }

    public static void printWithTag(String tag, String message) {
        if (enabled) {
            // Priority is fixed at DEBUG; PrefixedLogHandler later prefixes the given tag with
            // TAG.
            BackgroundLogManager.printLevel(BackgroundLogManager.DEBUG, tag, message, null);
        }
    }

    public static void printFormat(String format, Object... args) {
        if (enabled) {
            BackgroundLogManager.verboseFormat(format, args);
        }
    }

    public static void printObject(Object o) {
        if (enabled) {
            BackgroundLogManager.printObject(o);
        }
    }

    public static void printThrowable(Throwable throwable) {
        if (enabled) {
            // Passes an empty format string with no arguments alongside the throwable.
            BackgroundLogManager.printThrowable(throwable, "");
        }
    }

    public static void printThrowableFormat(Throwable throwable, String format, Object... args) {
        if (enabled) {
            BackgroundLogManager.printThrowable(throwable, format, args);
        }
    }

    public static void printLevel(int priority, String tag, String message, Throwable throwable) {
        if (enabled) {
            BackgroundLogManager.printLevel(priority, tag, message, throwable);
        }
    }

    public static void debug(String message) {
        if (enabled) {
            BackgroundLogManager.debug(message);
        }
    }

    public static void error(String message) {
        if (enabled) {
            BackgroundLogManager.info(message);
        }
    }

    /**
     * These methods skip the enabled check and call MainThreadLogManager directly, leaving any
     * gating to its engine and handlers.
     */
    public static class LoggerDelegate {

        public static void print(String message) {
            MainThreadLogManager.printObject(message);
        }

        public static void printFormat(String format, Object... args) {
            MainThreadLogManager.verboseFormat(format, args);
        }

        public static void printObject(Object o) {
            MainThreadLogManager.printObject(o);
        }

        public static void printThrowable(Throwable throwable) {
            MainThreadLogManager.printThrowable(throwable, "");
        }

        public static void printThrowableFormat(Throwable throwable, String format, Object... args) {
            MainThreadLogManager.printThrowable(throwable, format, args);
        }

        public static void printLevel(int priority, String tag, String message, Throwable throwable) {
            MainThreadLogManager.printLevel(priority, tag, message, throwable);
        }

        public static void debug(String message) {
            MainThreadLogManager.debug(message);
        }

        public static void error(String message) {
            MainThreadLogManager.info(message);
        }
    }

}
