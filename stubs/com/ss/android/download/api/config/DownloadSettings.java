// Stand-in for the download library's API type of this name (outside code): called members only.
package com.ss.android.download.api.config;

import org.json.JSONObject;

public interface DownloadSettings {
    JSONObject get();
}
