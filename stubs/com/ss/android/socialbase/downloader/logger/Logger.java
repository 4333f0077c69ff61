// Stand-in for the download library's API type of this name (outside code): called members only.
package com.ss.android.socialbase.downloader.logger;

public class Logger {
    private static int sLogLevel;

    public static void setLogLevel(int logLevel) {
        sLogLevel = logLevel;
    }
}
