// Stand-in for the download library's API type of this name (outside code): called members only.
package com.ss.android.downloadad.api.download;

import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.QuickAppModel;

public class AdDownloadModel implements DownloadModel {
    private final long mId;
    private final QuickAppModel mQuickAppModel;
    private int mFunnelType;

    public AdDownloadModel(long id, QuickAppModel quickAppModel) {
        mId = id;
        mQuickAppModel = quickAppModel;
    }

    @Override
    public long getId() {
        return mId;
    }

    @Override
    public QuickAppModel getQuickAppModel() {
        return mQuickAppModel;
    }

    public void setFunnelType(int funnelType) {
        mFunnelType = funnelType;
    }
}
