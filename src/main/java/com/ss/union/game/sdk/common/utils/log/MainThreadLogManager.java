/*
 * Second static holder of a LogEngine, with the same forwarding methods as BackgroundLogManager.
 * It has its own engine and handlers, so setImpl or addHandler here leaves the other manager
 * untouched. LogUtil.LoggerDelegate calls into it without the enabled check.
 */
package com.ss.union.game.sdk.common.utils.log;

final class MainThreadLogManager {

    /**
     * Initialized before the static block below runs, so the engine exists when addHandler is
     * called.
     */
    private static LogEngine impl = new DefaultLogEngine();

    static {
        // At class init the engine gets a PrefixedLogHandler, which prefixes each tag with
        // LogUtil.TAG.
        addHandler(new PrefixedLogHandler(true));
    }

    private MainThreadLogManager() {
    }

    /**
     * A null argument is ignored. Handlers registered on the previous engine, including the one
     * from the static block, are not moved to the new engine.
     */
    public static void setImpl(LogEngine impl) {
        if (impl != null) {
            MainThreadLogManager.impl = impl;
        }
    }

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
     * Same as printThrowable with a null throwable.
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
