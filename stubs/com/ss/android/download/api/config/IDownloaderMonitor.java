// Stand-in for the download library's API type of this name (outside code): called members only.
package com.ss.android.download.api.config;

import org.json.JSONObject;

public interface IDownloaderMonitor {
    void monitorDuration(String serviceName, JSONObject duration, JSONObject logExtra);

    void monitorStatusAndDuration(String serviceName, int status, JSONObject duration, JSONObject logExtra);

    void monitorStatusRate(String serviceName, int status, JSONObject logExtra);
}
