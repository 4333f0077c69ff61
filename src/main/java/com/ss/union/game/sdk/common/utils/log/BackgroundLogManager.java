/*
 * Keeps one process-wide LogEngine in a static field and forwards every static call to it, so
 * callers log without holding an engine. The engine starts as a DefaultLogEngine and receives a
 * PrefixedLogHandler when the class initializes. setImpl can swap the engine later, but handlers
 * already added, including that first one, stay with the old engine.
 */
package com.ss.union.game.sdk.common.utils.log;

/**
 * Static facade used by LogUtil. It mirrors MainThreadLogManager; LogUtil applies its enabled
 * switch before each call.
 */
final class BackgroundLogManager {

    /**
     * These priorities use the same numbers as the android.util.Log constants, from VERBOSE at 2
     * up to ASSERT at 7.
     */
    public static final int VERBOSE = 2;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;
    public static final int ASSERT = 7;

    /**
     * This field sits above the static block, so it is assigned first during class initialization.
     * Without that order, the block's addHandler call would reach a null engine.
     */
    private static LogEngine impl = new DefaultLogEngine();

    static {
        // Runs when the class is first used.
        addHandler(new PrefixedLogHandler(true));
    }

    private BackgroundLogManager() {

    }

    /**
     * A null argument is ignored and the current engine is kept. Handlers are not copied over to
     * the new engine.
     */
    public static void setImpl(LogEngine impl) {
        if (impl != null) {
            BackgroundLogManager.impl = impl;
        }
    }

    /**
     * A null handler is skipped instead of being passed to the engine.
     */
    public static void addHandler(LogHandler handler) {
        if (handler != null) {
            impl.addHandler(handler);
        }
    }

    public static void flush() {
        impl.flush();
    }

    public static LogEngine withTag(String tag) {
        return impl.withTag(tag);
    }

    public static void printLevel(int priority, String tag, String text, Throwable throwable) {
        impl.printLevel(priority, tag, text, throwable);
    }

    public static void verboseFormat(String format, Object... args) {
        impl.verboseFormat(format, args);
    }

    public static void printObject(Object object) {
        impl.printObject(object);
    }

    /**
     * Routes through printThrowable with a null throwable, so it behaves as a formatted print with
     * no exception attached.
     */
    public static void printFormatted(String format, Object... args) {
        impl.printThrowable(null, format, args);
    }

    public static void printThrowable(Throwable throwable, String format, Object... args) {
        impl.printThrowable(throwable, format, args);
    }

    public static void warnFormat(String format, Object... args) {
        impl.warnFormat(format, args);
    }

    public static void errorFormat(String format, Object... args) {
        impl.errorFormat(format, args);
    }

    public static void infoFormat(String format, Object... args) {
        impl.infoFormat(format, args);
    }

    public static void assertFormat(String format, Object... args) {
        impl.assertFormat(format, args);
    }

    public static void debug(String message) {
        impl.debug(message);
    }

    public static void info(String message) {
        impl.info(message);
    }

}
