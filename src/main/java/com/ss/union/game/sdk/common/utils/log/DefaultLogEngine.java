/*
 * Every logging method funnels into printLevel with an Android priority. The format variants run
 * String.format first, printObject expands object arrays, and printThrowable appends the stack
 * trace. Handlers can be added at any time into a copy-on-write list, so a line being printed sees
 * a stable snapshot while another thread registers. withTag must be called on the same thread just
 * before the log call it is meant for.
 */
package com.ss.union.game.sdk.common.utils.log;

import android.util.Log;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The engine behind both managers: formats each line and hands it to every handler that accepts it.
 */
class DefaultLogEngine implements LogEngine {

    private final List<LogHandler> handlers = new CopyOnWriteArrayList<>();
    /**
     * Tag for the next line only, set by withTag on the calling thread.
     */
    private final ThreadLocal<String> oneShotTag = new ThreadLocal<>();

    @Override
    public void debug(String message) {
        printLevel(Log.DEBUG, null, message, null);
    }

    @Override
    public void debugFormat(String format, Object... args) {
        // A format that does not match its args throws before any handler runs.
        printLevel(Log.DEBUG, null, String.format(format, args), null);
    }

    @Override
    public void info(String message) {
        printLevel(Log.INFO, null, message, null);
    }

    @Override
    public void infoFormat(String format, Object... args) {
        printLevel(Log.INFO, null, String.format(format, args), null);
    }

    @Override
    public void warnFormat(String format, Object... args) {
        printLevel(Log.WARN, null, String.format(format, args), null);
    }

    @Override
    public void errorFormat(String format, Object... args) {
        printLevel(Log.ERROR, null, String.format(format, args), null);
    }

    @Override
    public void assertFormat(String format, Object... args) {
        printLevel(Log.ASSERT, null, String.format(format, args), null);
    }

    @Override
    public void verboseFormat(String format, Object... args) {
        printLevel(Log.VERBOSE, null, String.format(format, args), null);
    }

    @Override
    public void printObject(Object object) {
        // For example, new String[]{"a", "b"} prints "[a, b]" rather than an identity string.
        String text = object instanceof Object[] ? Arrays.toString((Object[]) object) : String.valueOf(object);
        printLevel(Log.DEBUG, null, text, null);
    }

    @Override
    public void printThrowable(Throwable throwable, String format, Object... args) {
        printLevel(Log.ERROR, null, String.format(format, args), throwable);
    }

    @Override
    public void printLevel(int priority, String tag, String message, Throwable throwable) {
        String once = oneShotTag.get();
        if (once != null) {
            // Removing the tag before use makes it apply to one line only.
            oneShotTag.remove();
            // An explicit tag wins over the one-shot tag, and the one-shot tag is still consumed.
            if (tag == null) {
                tag = once;
            }
        }
        // For example, "load failed" with an IOException becomes "load failed", a newline, then
        // the trace.
        String text = throwable == null ? message : message + "\n" + Log.getStackTraceString(throwable);
        for (LogHandler handler : handlers) {
            if (handler.isLoggable(priority, tag)) {
                handler.print(priority, tag, text);
            }
        }
    }

    @Override
    public void addHandler(LogHandler handler) {
        handlers.add(handler);
    }

    @Override
    public LogEngine withTag(String tag) {
        oneShotTag.set(tag);
        return this;
    }

    /**
     * No lines are buffered here, so flush has nothing to write.
     */
    @Override
    public void flush() {
    }
}
