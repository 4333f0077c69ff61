// Stand-in for the download library's API type of this name (outside code): called members only.
package com.ss.android.download.api.config;

import android.content.Context;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;

public interface IOpenAppListener {
    void onOpenApp(Context context, DownloadModel model, DownloadController controller, DownloadEventConfig eventConfig, String url, int result);
}
