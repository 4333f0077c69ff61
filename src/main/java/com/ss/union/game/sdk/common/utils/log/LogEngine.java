/*
 * Contract for the engine behind both log managers: level and formatted prints, object and
 * throwable printing, raw printLevel, handler registration, tagging and flush.
 */
package com.ss.union.game.sdk.common.utils.log;

/**
 * 核心操作
 */
interface LogEngine {

    void debug(String message);

    void debugFormat(String format, Object... args);

    void info(String message);

    void infoFormat(String format, Object... args);

    void warnFormat(String format, Object... args);

    void errorFormat(String format, Object... args);

    void assertFormat(String format, Object... args);

    void verboseFormat(String format, Object... args);

    void printObject(Object object);

    void printThrowable(Throwable throwable, String format, Object... args);

    void printLevel(int priority, String tag, String message, Throwable throwable);

    void addHandler(LogHandler handler);

    /**
     * Both managers return this result straight to their callers.
     */
    LogEngine withTag(String tag);

    void flush();
}
