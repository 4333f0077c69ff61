package com.ss.union.game.sdk.common.d.c;

/**
 * Final output step used by PrefixedLogHandler.
 */
interface LogPrinter {
    void print(int priority, String tag, String log);
}
