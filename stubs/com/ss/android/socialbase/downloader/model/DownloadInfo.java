// Stand-in for the download library's API type of this name (outside code): called members only.
package com.ss.android.socialbase.downloader.model;

public class DownloadInfo {
    private final int mStatus;

    public DownloadInfo(int status) {
        mStatus = status;
    }

    public int getStatus() {
        return mStatus;
    }
}
