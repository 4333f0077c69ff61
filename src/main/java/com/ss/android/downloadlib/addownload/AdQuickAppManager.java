/*
 * Opens a quick app from a model's quick-open URL, waits for an app-link check, then reports
 * success or failure and falls back to a normal click or a caller-supplied runnable on failure.
 * bindQuickApp registers the model, its event config, a default controller and the fallback
 * runnable under the download id, then calls check. check asks AppLinkMonitor for the result after
 * a settings-driven delay and routes it to checkResult. The runnable map is shared by
 * bindQuickApp, checkResult and unBindQuickApp, and removing an entry in either of the latter two
 * leaves a later result nothing to run.
 */
package com.ss.android.downloadlib.addownload;

import android.text.TextUtils;

import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadlib.DownloadDispatcher;
import com.ss.android.downloadlib.addownload.model.ModelManager;
import com.ss.android.downloadlib.applink.AppLinkEventCallback;
import com.ss.android.downloadlib.applink.AppLinkMonitor;
import com.ss.android.downloadlib.event.AdEventHandler;
import com.ss.android.downloadlib.utils.OpenAppUtils;
import com.ss.android.downloadlib.utils.TLogger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.concurrent.ConcurrentHashMap;

public class AdQuickAppManager {

    /**
     * Delay passed to the app-link check when settings have no quick_app_check_internal value.
     */
    public static final long DEFAULT_QUICK_APP_CHECK_TIME = 1200;
    //管理快应用调起的结果
    private static volatile AdQuickAppManager sInstance;
    private static String TAG = "AdQuickAppManager";
    /**
     * Fallback runnables keyed by download id, held from bindQuickApp until checkResult or
     * unBindQuickApp removes them.
     */
    private ConcurrentHashMap<Long, Runnable> mQuickAppRunnableMap = null;

    public AdQuickAppManager() {
        mQuickAppRunnableMap = new ConcurrentHashMap<>();
    }

    /**
     * Double-checked locking; the volatile field makes the instance built inside the lock visible
     * to threads that skip the lock.
     */
    public static AdQuickAppManager getsInstance() {
        if (sInstance == null) {
            synchronized (AdQuickAppManager.class) {
                if (sInstance == null) {
                    sInstance = new AdQuickAppManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * what is 4 for a button click, 5 for an item click and 7 for bindQuickApp. Only cases 4 and 5
     * use handler, so it may be null for 7.
     */
    public void checkResult(final CommonDownloadHandler handler, final boolean success, final int what, final DownloadModel model) {
        // Funnel type 3 is set before any event is sent; models that are not AdDownloadModel are
        // left unchanged.
        if (model instanceof AdDownloadModel) {
            ((AdDownloadModel) model).setFunnelType(3);
        }

        final long downloadId = model.getId();
        switch (what) {
            // quick app opened from a button click; fall back to the normal button click on failure
            case 4:
                if (!success) {
                    sendQuickAppEvent(downloadId, false, 2);
                    handler.tryPerformButtonClick(false);
                } else {
                    sendQuickAppEvent(downloadId, true, 2);
                }
                break;
            // quick app opened from an item click; fall back to the normal item click on failure
            case 5:
                if (!success) {
                    sendQuickAppEvent(downloadId, false, 1);
                    handler.tryPerformItemClick(false);
                } else {
                    sendQuickAppEvent(downloadId, true, 1);
                }
                break;
            // quick app opened through bindQuickApp; run the bound runnable on failure
            case 7:
                // Removed on both outcomes so the runnable cannot fire on a later result.
                Runnable runnable = mQuickAppRunnableMap.remove(downloadId);
                if (success) {
                    // Only the bound path also sends a click event on success.
                    AdEventHandler.getInstance().sendClickEvent(downloadId, 1);
                    sendQuickAppEvent(downloadId, true, 1);
                } else {
                    // Posted to the main handler, so the fallback runs on the main thread rather
                    // than in the callback's thread.
                    if (runnable != null)
                        DownloadDispatcher.getInstance().getMainHandler().post(runnable);
                    sendQuickAppEvent(downloadId, false, 1);
                }
                break;
            default:
                break;
        }
    }

    private void sendQuickAppEvent(final long downloadId, boolean isSuccess, int type) {
        AdEventHandler.getInstance().sendQuickAppEvent(downloadId, isSuccess, type);
        // Success also notifies the global open-app listener, with null arguments and type 3.
        if (isSuccess) {
            GlobalInfo.getOpenAppListener().onOpenApp(null, null, null, null, null, 3);
        }
    }

    public void check(final CommonDownloadHandler handler, final int what, final DownloadModel downloadModel) {
        // The callback passes the same handler and what through, so the result is handled by the
        // path that started the check.
        AppLinkMonitor.getInstance().checkAppLinkResult(new AppLinkEventCallback() {
            @Override
            public void onResult(boolean result) {
                checkResult(handler, result, what, downloadModel);
            }
        }, getQuickAppCheckTime());
    }

    public void bindQuickApp(DownloadModel model, DownloadEventConfig downloadEventConfig, Runnable runnable) {
        TLogger.v(TAG, "bindQuickApp start", null);
        // Without a quick-open URL nothing is opened, stored or checked.
        if (model == null || model.getQuickAppModel() == null || TextUtils.isEmpty(model.getQuickAppModel().getQuickOpenUrl()))
            return;
        OpenAppUtils.tryOpenByQuickAppUrl(GlobalInfo.getContext(), model.getQuickAppModel().getQuickOpenUrl());
        TLogger.v(TAG, "bindQuickApp next", null);
        // Replaces any runnable already stored for this id; it is stored before check starts so
        // the result can find it.
        mQuickAppRunnableMap.put(model.getId(), runnable);
        ModelManager.getInstance().addDownloadModel(model);
        ModelManager.getInstance().addDownloadEventConfig(model.getId(), downloadEventConfig);
        ModelManager.getInstance().addDownloadController(model.getId(), new AdDownloadController.Builder().build());
        // A null handler is fine here because case 7 never touches it.
        check(null, 7, model);
    }

    public void unBindQuickApp(long downloadId) {
        TLogger.v(TAG, "unBindQuickApp start", null);
        TLogger.v(TAG, "unBindQuickApp next", null);
        // Dropping the runnable means a pending failed check still sends its event but runs no
        // fallback.
        if (mQuickAppRunnableMap != null)
            mQuickAppRunnableMap.remove(downloadId);
    }

    public long getQuickAppCheckTime() {
        return GlobalInfo.getDownloadSettings().optLong("quick_app_check_internal", DEFAULT_QUICK_APP_CHECK_TIME);
    }

    public static boolean isDownloadTaskClean(DownloadInfo downloadInfo) {
        // A null info, or status 0 or -4, counts as clean.
        return downloadInfo == null || downloadInfo.getStatus() == 0 || downloadInfo.getStatus() == -4;
    }
}
