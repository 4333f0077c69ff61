// Stand-in for the download library's API type of this name (outside code): called members only.
package com.ss.android.download.api.inner;

public interface ITTDownloaderMonitor {
    void monitorException(Throwable ex, String log);

    void monitorException(boolean isPatch, Throwable ex, String log);

    void monitorDataError(String reason);

    void monitorDataError(boolean isPatch, String reason);

    void monitorPathError(String reason);

    void monitorPathError(boolean isPatch, String reason);
}
