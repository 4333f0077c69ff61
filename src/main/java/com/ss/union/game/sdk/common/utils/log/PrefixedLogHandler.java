/*
 * Prefixes every tag with LogUtil.TAG and passes the line to a LogPrinter built once from
 * LogConfig.
 */
package com.ss.union.game.sdk.common.utils.log;

class PrefixedLogHandler implements LogHandler {
    private final LogPrinter printer;

    public PrefixedLogHandler(boolean enabled) {
        this.printer = LogConfig.builder()
                .threadMode(LogConfig.ThreadMode.EXPECT_MAIN_THREAD)
                .tag("")
                .logEnabled(enabled)
                .methodOffset(0)
                .build();
    }

    @Override
    public void print(int priority, String tag, String message) {
        if (printer != null) {
            // TAG is read on each call. Example: with TAG "LG_LOGGER", tag "Pay" becomes
            // "LG_LOGGER Pay", and a null tag becomes just "LG_LOGGER".
            String newTag = tag == null ? LogUtil.TAG : LogUtil.TAG + " " + tag;
            printer.print(priority, newTag , message);
        }
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        // Accepts every priority and tag.
        return true;
    }
}
