/*
 * Line writer that PrefixedLogHandler obtains from LogConfig's builder and calls once per message.
 */
package com.ss.union.game.sdk.common.utils.log;

interface LogPrinter {
    void print(int priority, String tag, String log);
}
