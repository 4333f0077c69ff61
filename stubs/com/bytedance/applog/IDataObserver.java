// Stand-in for the analytics SDK's id observer (outside code): called members only.
package com.bytedance.applog;

public interface IDataObserver {
    void onIdLoaded(String did, String iid, String ssid);
}
