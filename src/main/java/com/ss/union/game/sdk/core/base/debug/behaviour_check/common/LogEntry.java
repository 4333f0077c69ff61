/*
 * Holds one log line: its severity as a plain int constant, its module, its creation time, its
 * message and an optional rule error.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.common;

/**
 * One line of the behaviour check's log; entries with a detail are check results.
 */
public class LogEntry {

    public static class Type {
        public static final int ERROR = 1;
        public static final int WARNING = 2;
        public static final int GUIDE = 3;
        public static final int INFO = 4;
    }

    public int type;
    public ModuleType module;
    /**
     * Taken when the entry is constructed.
     */
    public long time = System.currentTimeMillis();
    public String message;
    public BehaviourCheckError detail;
    public int totalCount;
    public int pendingCount;

    /**
     * Package-private, so only code in the common package creates entries.
     */
    LogEntry(int type, ModuleType module, String message, BehaviourCheckError detail) {
        this.type = type;
        this.module = module;
        this.message = message;
        this.detail = detail;
    }
}
