/*
 * Holds the download library's process-wide configuration in static fields. The host app passes in
 * its collaborators through setters, such as the event logger, network factory, settings,
 * listeners and monitors, and the rest of the download code reads them back through getters.
 * Several getters fill an empty slot on first read with a do-nothing implementation or a library
 * default and keep it, so later reads return that same object until a setter replaces it. A
 * context must be stored through setContext or makeSureContext before getContext or
 * getDownloadDirPath is used, because getContext throws while none is stored. initCheck reports
 * whether five required collaborators have been set.
 */
package com.ss.android.downloadlib.addownload;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ss.android.download.api.common.DefaultDownloadUIFactory;
import com.ss.android.download.api.common.DefaultPermissionChecker;
import com.ss.android.download.api.config.AppStatusChangeListener;
import com.ss.android.download.api.config.DownloadActionListener;
import com.ss.android.download.api.config.DownloadAutoInstallInterceptListener;
import com.ss.android.download.api.config.DownloadClearSpaceListener;
import com.ss.android.download.api.config.DownloadEventLogger;
import com.ss.android.download.api.config.DownloadNetworkFactory;
import com.ss.android.download.api.config.DownloadPermissionChecker;
import com.ss.android.download.api.config.DownloadSettings;
import com.ss.android.download.api.config.DownloadTLogger;
import com.ss.android.download.api.config.DownloadUIFactory;
import com.ss.android.download.api.config.IApkUpdateHandler;
import com.ss.android.download.api.config.ICleanManager;
import com.ss.android.download.api.config.IDownloadCustomChecker;
import com.ss.android.download.api.config.IDownloaderMonitor;
import com.ss.android.download.api.config.IEncryptor;
import com.ss.android.download.api.config.IOpenAppListener;
import com.ss.android.download.api.config.IUrlHandler;
import com.ss.android.download.api.config.IUserInfoListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.guide.IInstallGuideViewListener;
import com.ss.android.download.api.inner.ITTDownloaderMonitor;
import com.ss.android.download.api.model.AppInfo;
import com.ss.android.socialbase.appdownloader.AppDownloader;
import com.ss.android.socialbase.appdownloader.depend.IAppDownloadMonitorListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.logger.Logger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;

import org.json.JSONObject;

/**
 * All members are static, so every caller in the process shares a single set of values, and a
 * setter called anywhere affects all later readers.
 */
public class GlobalInfo {

    /**
     * Always holds an application context, never the caller's own, because both writers store
     * getApplicationContext(); it stays for the life of the process.
     */
    private static Context sContext;
    private static IAppDownloadMonitorListener sMonitorListener;
    private static DownloadActionListener sDownloadActionListener;
    private static DownloadEventLogger sDownloadEventLogger;
    private static DownloadPermissionChecker sDownloadPermissionChecker;
    private static IApkUpdateHandler sApkUpdateHandler;
    private static IDownloaderMonitor sDownloaderMonitor;
    private static IDownloadCustomChecker sDownloadCustomChecker;
    private static DownloadUIFactory sDownloadUIFactory;
    private static DownloadNetworkFactory sDownloadNetworkFactory;
    private static DownloadSettings sDownloadSettings;
    private static DownloadAutoInstallInterceptListener mDownloadAutoInstallInterceptListener;
    private static DownloadClearSpaceListener sDownloadClearSpaceListener;
    private static AppInfo sAppInfo;
    private static AppStatusChangeListener sAppStatusChangeListener;
    private static IUserInfoListener sUserInfoListener;
    private static ICleanManager sCleanManager;
    private static IInstallGuideViewListener sInstallGuideViewListener;
    private static DownloadTLogger sDownloadTLogger;
    private static IEncryptor sEncryptor;
    private static IUrlHandler sUrlHandler;
    private static ITTDownloaderMonitor sTTDownloaderMonitor;
    private static IOpenAppListener sOpenAppListener;
    private static final String SDK_VERSION = "1.7.0";
    /**
     * A single shared instance returned whenever no settings JSON is available. JSONObject is
     * mutable, so anything put into it would be seen by every later caller, and readers should
     * only query it.
     */
    public static final JSONObject EMPTY_JSON = new JSONObject();


    /**
     * Replaces any context already stored. Throws IllegalArgumentException when the argument or
     * its application context is null, so a bad call fails here rather than later in getContext.
     */
    public static void setContext(Context context) {
        if (context != null && context.getApplicationContext() != null) {
            sContext = context.getApplicationContext();
        } else {
            throw new IllegalArgumentException("Context is null");
        }
    }

    /**
     * Unlike setContext, this never overwrites a stored context and does nothing on null input.
     * Repeated calls therefore keep whichever context was stored first.
     */
    public static void makeSureContext(Context context) {
        if (sContext != null) {
            return;
        }
        if (context != null && context.getApplicationContext() != null) {
            sContext = context.getApplicationContext();
        }
    }

    /**
     * Throws instead of returning null. This makes code that runs before any context setter fail
     * immediately; getDownloadDirPath catches the exception and returns null.
     */
    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalArgumentException("Context is null");
        }
        return sContext;
    }

    public static void setDownloadEventLogger(@NonNull DownloadEventLogger downloadEventLogger) {
        sDownloadEventLogger = downloadEventLogger;
    }

    public static void setDownloadActionListener(@NonNull DownloadActionListener downloadActionListener) {
        sDownloadActionListener = downloadActionListener;
    }

    public static void setDownloadUIFactory(@NonNull DownloadUIFactory downloadUIFactory) {
        sDownloadUIFactory = downloadUIFactory;
    }

    public static void setDownloadNetworkFactory(@NonNull DownloadNetworkFactory downloadNetworkFactory) {
        sDownloadNetworkFactory = downloadNetworkFactory;
    }

    public static void setDownloadPermissionChecker(@NonNull DownloadPermissionChecker downloadPermissionChecker) {
        sDownloadPermissionChecker = downloadPermissionChecker;
    }

    public static void setMonitorListener(@NonNull IAppDownloadMonitorListener listener) {
        sMonitorListener = listener;
    }

    public static void setApkUpdateHandler(IApkUpdateHandler apkUpdateHandler) {
        sApkUpdateHandler = apkUpdateHandler;
    }

    public static void setDownloadSettings(@NonNull DownloadSettings settings) {
        sDownloadSettings = settings;
    }

    public static void setAppInfo(@NonNull AppInfo appInfo) {
        sAppInfo = appInfo;
    }

    public static void setAppStatusChangeListener(@NonNull AppStatusChangeListener appStatusChangeListener) {
        sAppStatusChangeListener = appStatusChangeListener;
    }

    public static void setCleanManager(ICleanManager cleanManager) {
        sCleanManager = cleanManager;
    }

    public static void setInstallGuideViewListener(IInstallGuideViewListener installGuideViewListener) {
        sInstallGuideViewListener = installGuideViewListener;
    }

    public static void setUserInfoListener(IUserInfoListener userInfoListener) {
        sUserInfoListener = userInfoListener;
    }

    public static IUserInfoListener getUserInfoListener() {
        return sUserInfoListener;
    }

    public static DownloadEventLogger getDownloadEventLogger() {
        return sDownloadEventLogger;
    }

    /**
     * On first read with nothing set, creates a listener whose three callbacks do nothing and
     * caches it. Callers can then invoke it without a null check, and a later
     * setDownloadActionListener replaces the placeholder.
     */
    @NonNull
    public static DownloadActionListener getDownloadActionListener() {
        if (sDownloadActionListener == null) {
            sDownloadActionListener = new DownloadActionListener() {
                @Override
                public void onItemClick(@Nullable Context context, @NonNull DownloadModel model, @Nullable DownloadController controller, @Nullable DownloadEventConfig eventConfig) {
                }

                @Override
                public void onItemStart(@Nullable Context context, @NonNull DownloadModel model, @Nullable DownloadController controller) {
                }

                @Override
                public void onOpenApp(@Nullable Context context, @NonNull DownloadModel model, @Nullable DownloadController controller, @Nullable DownloadEventConfig config, String openUrl, @NonNull String via) {

                }
            };
        }
        return sDownloadActionListener;
    }

    /**
     * Falls back to DefaultDownloadUIFactory on first read when none was set. The instance is
     * cached, so every later call returns the same factory.
     */
    @NonNull
    public static DownloadUIFactory getDownloadUIFactory() {
        if (sDownloadUIFactory == null) {
            sDownloadUIFactory = new DefaultDownloadUIFactory();
        }
        return sDownloadUIFactory;
    }

    /**
     * Has no fallback and returns null until setDownloadNetworkFactory runs. This is one of the
     * fields that initCheck requires.
     */
    public static DownloadNetworkFactory getDownloadNetworkFactory() {
        return sDownloadNetworkFactory;
    }

    /**
     * Creates and caches a DefaultPermissionChecker when none has been set, so the result is never
     * null.
     */
    @NonNull
    public static DownloadPermissionChecker getDownloadPermissionChecker() {
        if (sDownloadPermissionChecker == null) {
            sDownloadPermissionChecker = new DefaultPermissionChecker();
        }
        return sDownloadPermissionChecker;
    }

    /**
     * Creates and caches a listener whose single callback ignores the download info, exception and
     * scene it receives, so callers need no null check.
     */
    public static IAppDownloadMonitorListener getMonitorListener() {
        if (sMonitorListener == null) {
            sMonitorListener = new IAppDownloadMonitorListener() {
                @Override
                public void onAppDownloadMonitorSend(DownloadInfo downloadInfo, BaseException baseException, int scene) {
                }
            };
        }
        return sMonitorListener;
    }

    public static void setDownloadCustomChecker(IDownloadCustomChecker downloadCustomChecker) {
        sDownloadCustomChecker = downloadCustomChecker;
    }

    public static IDownloadCustomChecker getDownloadCustomChecker() {
        return sDownloadCustomChecker;
    }

    public static void setDownloaderMonitor(IDownloaderMonitor downloaderMonitor) {
        sDownloaderMonitor = downloaderMonitor;
    }

    /**
     * Creates and caches a monitor whose three methods discard their arguments. Code that reports
     * durations and status rates can then call it unconditionally.
     */
    @NonNull
    public static IDownloaderMonitor getDownloaderMonitor() {
        if (sDownloaderMonitor == null) {
            sDownloaderMonitor = new IDownloaderMonitor() {
                @Override
                public void monitorDuration(String serviceName, JSONObject duration, JSONObject logExtra) {
                }

                @Override
                public void monitorStatusAndDuration(String serviceName, int status, JSONObject duration, JSONObject logExtra) {
                }

                @Override
                public void monitorStatusRate(String serviceName, int status, JSONObject logExtra) {
                }
            };
        }
        return sDownloaderMonitor;
    }

    /**
     * Calls get() up to twice, once for the null test and once for the result. When no settings
     * object is set, or it yields null, EMPTY_JSON is returned, so opt lookups such as the one in
     * getDownloadDirPath fall back to their own defaults.
     */
    @NonNull
    public static JSONObject getDownloadSettings() {
        return (sDownloadSettings != null && sDownloadSettings.get() != null) ? sDownloadSettings.get() : EMPTY_JSON;
    }

    /**
     * Builds an AppInfo from an empty builder on first read and keeps it. A later setAppInfo
     * replaces it.
     */
    @NonNull
    public static AppInfo getAppInfo() {
        if (sAppInfo == null) {
            sAppInfo = new AppInfo.Builder().build();
        }
        return sAppInfo;
    }

    public static IApkUpdateHandler getApkUpdateHandler() {
        return sApkUpdateHandler;
    }

    /**
     * Returns null until a listener is set, so every caller must check the result.
     */
    @Nullable
    public static AppStatusChangeListener getAppStatusChangeListener() {
        return sAppStatusChangeListener;
    }

    @Nullable
    public static ICleanManager getCleanManager() {
        return sCleanManager;
    }

    /**
     * Stores nothing here; the value goes straight to the AppDownloader singleton.
     */
    public static void setFileProviderAuthority(String fileProviderAuthority) {
        AppDownloader.getInstance().setFileProviderAuthority(fileProviderAuthority);
    }

    /**
     * Forwards to the static Logger, so the level applies to all logging that goes through Logger,
     * not just this class.
     */
    public static void setLogLevel(int logLevel) {
        Logger.setLogLevel(logLevel);
    }

    /**
     * Despite its m prefix, this setter writes a static field, so the listener is shared
     * process-wide like the others.
     */
    public static void setDownloadAutoInstallInterceptListener(DownloadAutoInstallInterceptListener downloadAutoInstallInterceptListener) {
        mDownloadAutoInstallInterceptListener = downloadAutoInstallInterceptListener;
    }

    public static DownloadAutoInstallInterceptListener getDownloadAutoInstallInterceptListener() {
        return mDownloadAutoInstallInterceptListener;
    }

    public static void setDownloadClearSpaceListener(DownloadClearSpaceListener listener) {
        sDownloadClearSpaceListener = listener;
    }

    public static DownloadClearSpaceListener getDownloadClearSpaceListener() {
        return sDownloadClearSpaceListener;
    }

    public static void setDownloadTLogger(DownloadTLogger tLogger) {
        sDownloadTLogger = tLogger;
    }

    public static DownloadTLogger getDownloadTLogger() {
        return sDownloadTLogger;
    }

    public static void setEncryptor(IEncryptor encryptor) {
        sEncryptor = encryptor;
    }

    @NonNull
    public static IEncryptor getEncryptor() {
        return sEncryptor;
    }

    public static IUrlHandler getUrlHandler() {
        return sUrlHandler;
    }

    public static void setUrlHandler(IUrlHandler urlHandler) {
        sUrlHandler = urlHandler;
    }

    public static void setTTDownloaderMonitor(ITTDownloaderMonitor ttDLMonitor) {
        sTTDownloaderMonitor = ttDLMonitor;
    }

    /**
     * Creates and caches a monitor in which all six report methods, with and without the isPatch
     * flag, are empty. Exception, data and path reports are then dropped when no monitor is set.
     */
    @NonNull
    public static ITTDownloaderMonitor getTTMonitor() {
        if (sTTDownloaderMonitor == null) {
            sTTDownloaderMonitor = new ITTDownloaderMonitor() {
                @Override
                public void monitorException(Throwable ex, String log) {

                }

                @Override
                public void monitorException(boolean isPatch, Throwable ex, String log) {

                }

                @Override
                public void monitorDataError(String reason) {

                }

                @Override
                public void monitorDataError(boolean isPatch, String reason) {

                }

                @Override
                public void monitorPathError(String reason) {

                }

                @Override
                public void monitorPathError(boolean isPatch, String reason) {

                }
            };
        }
        return sTTDownloaderMonitor;
    }

    public static void setOpenAppListener(IOpenAppListener openAppListener) {
        sOpenAppListener = openAppListener;
    }

    /**
     * Creates and caches a listener whose onOpenApp ignores the model, URL and result code, so
     * callers need no null check.
     */
    @NonNull
    public static IOpenAppListener getOpenAppListener() {
        if (sOpenAppListener == null) {
            sOpenAppListener = new IOpenAppListener() {
                @Override
                public void onOpenApp(@Nullable Context context, @NonNull DownloadModel downloadModel, @Nullable DownloadController downloadController, @Nullable DownloadEventConfig downloadEventConfig, String url, int result) {

                }
            };
        }
        return sOpenAppListener;
    }

    public static String getDownloadDirPath() {
        // Any Throwable returns null, for example getContext throwing with no context stored or
        // getExternalFilesDir returning null. Callers must handle a null path.
        try {
            int targetSdkVersion = getContext().getApplicationInfo().targetSdkVersion;
            // The app-specific Downloads directory is used on Android Q or later when the app
            // targets exactly Q without legacy external storage, or targets above Q. Otherwise the
            // path is the external storage root plus the default_save_dir_name setting or its
            // literal default. Example: on API 30 with targetSdkVersion 28 the second branch is
            // taken; with targetSdkVersion 30 the first.
            return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) && (
                    (targetSdkVersion == Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy())
                            || (targetSdkVersion > Build.VERSION_CODES.Q)
            ) ? getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                    : (Environment.getExternalStorageDirectory().getPath()
                    + File.separator
                    + getDownloadSettings().optString("default_save_dir_name", "ByteDownload"));
        } catch (Throwable throwable) {
            return null;
        }
    }

    /**
     * True only when the event logger, network factory, settings, app status listener and
     * encryptor are all non-null. The getters for these five create no default, so each returns
     * null until its setter runs.
     */
    public static boolean initCheck() {
        return sDownloadEventLogger != null && sDownloadNetworkFactory != null
                 && sDownloadSettings != null && sAppStatusChangeListener != null && sEncryptor != null;
    }

    /**
     * Returns the fixed SDK_VERSION constant; no setter changes it.
     */
    public static String getSdkVersion() {
        return SDK_VERSION;
    }


}
