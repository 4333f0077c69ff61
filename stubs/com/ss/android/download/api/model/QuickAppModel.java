// Stand-in for the download library's API type of this name (outside code): called members only.
package com.ss.android.download.api.model;

public class QuickAppModel {
    private final String mQuickOpenUrl;

    public QuickAppModel(String quickOpenUrl) {
        mQuickOpenUrl = quickOpenUrl;
    }

    public String getQuickOpenUrl() {
        return mQuickOpenUrl;
    }
}
