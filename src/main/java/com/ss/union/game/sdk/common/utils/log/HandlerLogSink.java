/*
 * Hands each log line to an Android Handler so the file write runs on that handler's Looper. print
 * puts the priority in the message's what field and the text in obj. FileWriteHandler takes that
 * text, drops it if MessageFilter rejects it, and appends it to a file named from the current
 * page, the formatted date and a running index. Write errors are caught and ignored.
 */
package com.ss.union.game.sdk.common.utils.log;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ss.union.game.sdk.common.utils.DateUtils;
import com.ss.union.game.sdk.common.utils.MainPageChecker;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

class HandlerLogSink implements LogSink {

    private final Handler handler;

    public HandlerLogSink(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void print(int priority, String tag, String message) {
        if (message == null || message.isEmpty()) {
            return;
        }
        // obtainMessage(what, obj) puts the priority in what and the text in obj; handleMessage
        // reads only obj.
        handler.sendMessage(handler.obtainMessage(priority, message));
    }

    static class FileWriteHandler extends Handler {

        private final String directory;
        private final int maxFileSize;

        FileWriteHandler(Looper looper, String directory, int maxFileSize) {
            super(looper);
            this.directory = directory;
            this.maxFileSize = maxFileSize;
        }

        @Override
        public void handleMessage(Message msg) {
            // Only String payloads are written; any other message arriving on this handler is
            // dropped.
            if (msg == null || !(msg.obj instanceof String)) {
                return;
            }
            String log = (String) msg.obj;

            if(MessageFilter.isFiltered(log)){
                return;
            }

            String date = DateUtils.formatDate(System.currentTimeMillis());

            //获取最新的文件
            File file = openLogFile(directory, date);
            if (file == null) {
                return;
            }
            FileWriter writer = null;
            try {
                // Append mode, so earlier lines in a reused file are kept.
                writer = new FileWriter(file, true);
                writeLine(writer, log);
                writer.flush();
                writer.close();
            } catch (Throwable ignored) {
                // ignored
                if (writer != null) {
                    // After a failure it still tries to flush and close so the file handle is
                    // released; errors from this second attempt are ignored.
                    try {
                        writer.flush();
                        writer.close();
                    } catch (Throwable error) {
                        // ignored
                    }
                }
            }
        }

        private void writeLine(FileWriter out, String line) throws IOException {
            if (out == null || line == null || line.isEmpty()) {
                return;
            }
            out.append(line);
        }

        /**
         * Scans indexes upward until a name is free. Example: page_D_0.l and page_D_1.l exist, so
         * the loop stops at index 2 with lastFile set to _1. If _1 is under maxFileSize it is
         * reused; otherwise the new _2 is returned. With no files, _0 is returned.
         */
        private File openLogFile(String logPath, String date) {
            // get current log file
            File dir = new File(logPath);
            if (!dir.exists()) {
                // mkdirs also creates any missing parent directories.
                dir.mkdirs();
            }

            File logFile;
            File lastFile = null;

            // The current page is part of the file name, so each page gets its own series of
            // files.
            String page = MainPageChecker.getCurrentPage();

            int index = 0;
            logFile = new File(dir, String.format("%s_%s_%s.l", page, date, index));
            while (logFile.exists()) {
                lastFile = logFile;
                logFile = new File(dir, String.format("%s_%s_%s.l", page, date, ++index));
            }

            if (lastFile != null) {
                // File.length() is in bytes, so maxFileSize is a byte limit.
                if (lastFile.length() < maxFileSize) {
                    logFile = lastFile;
                }
            }
            return logFile;
        }
    }
}
