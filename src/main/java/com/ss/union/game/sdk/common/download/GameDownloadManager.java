package com.ss.union.game.sdk.common.download;

import android.app.Application;

import com.ss.android.downloadlib.addownload.GlobalInfo;

/**
 * Hands the application to the download library.
 */
public class GameDownloadManager {

    public static void init(Application application) {
        GlobalInfo.makeSureContext(application);
    }
}
