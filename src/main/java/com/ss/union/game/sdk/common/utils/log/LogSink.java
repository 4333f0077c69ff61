/*
 * Output for one priority-tagged line; ConsoleLogSink and HandlerLogSink implement it.
 */
package com.ss.union.game.sdk.common.utils.log;

/**
 * 日志输出窗口
 */
interface LogSink {

    void print(int priority, String tag, String log);

}
