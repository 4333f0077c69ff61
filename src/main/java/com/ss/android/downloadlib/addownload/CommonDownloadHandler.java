package com.ss.android.downloadlib.addownload;

import com.ss.android.download.api.download.DownloadModel;

/**
 * Runs the ordinary button or item click of a download after its quick-app try failed.
 */
public class CommonDownloadHandler {
    private final DownloadModel mModel;

    public CommonDownloadHandler(DownloadModel model) {
        mModel = model;
    }

    public void tryPerformButtonClick(boolean fromQuickApp) {
        // A button click reaches the global action listener as an item start, with null as the
        // last argument.
        GlobalInfo.getDownloadActionListener().onItemStart(GlobalInfo.getContext(), mModel, null);
    }

    public void tryPerformItemClick(boolean fromQuickApp) {
        GlobalInfo.getDownloadActionListener().onItemClick(GlobalInfo.getContext(), mModel, null, null);
    }
}
