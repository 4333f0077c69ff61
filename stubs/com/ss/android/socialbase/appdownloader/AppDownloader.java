// Stand-in for the download library's API type of this name (outside code): called members only.
package com.ss.android.socialbase.appdownloader;

public class AppDownloader {
    private static final AppDownloader INSTANCE = new AppDownloader();
    private String mFileProviderAuthority;

    public static AppDownloader getInstance() {
        return INSTANCE;
    }

    public void setFileProviderAuthority(String fileProviderAuthority) {
        mFileProviderAuthority = fileProviderAuthority;
    }
}
