// Stand-in for the download library's API type of this name (outside code): called members only.
package com.ss.android.downloadad.api.download;

import com.ss.android.download.api.download.DownloadController;

public class AdDownloadController implements DownloadController {

    public static class Builder {
        public AdDownloadController build() {
            return new AdDownloadController();
        }
    }
}
