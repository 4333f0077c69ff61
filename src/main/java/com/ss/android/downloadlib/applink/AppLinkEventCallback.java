/*
 * Receives whether the monitor judged an app link opened after its delay.
 */
package com.ss.android.downloadlib.applink;

public interface AppLinkEventCallback {
    void onResult(boolean opened);
}
