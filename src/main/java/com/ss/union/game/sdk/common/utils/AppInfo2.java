/*
 * Answers app, device and locale questions from the application context in AppContext, from Build
 * and from the default Locale and TimeZone. Version data comes from one PackageManager lookup per
 * call, and the client id is kept through SpHelper.
 */
package com.ss.union.game.sdk.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * App, device and locale facts sent as common request parameters.
 */
public class AppInfo2 {
    private static final String KEY_UUID = "lg_sdk_uuid";

    public static String getPackageName() {
        return AppContext.getContext().getPackageName();
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        // 0 when the package info cannot be found.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        // Empty rather than null, also when the package has no version name.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppDisplayName() {
        Context context = AppContext.getContext();
        // The label from the manifest, resolved to text through the package manager.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static int getOsApi() {
        return Build.VERSION.SDK_INT;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The install's client id: a random UUID made on first use and kept in the default SpHelper
     * file.
     */
    public static synchronized String getUuid() {
        // Synchronized so that two first calls cannot each make and store a different UUID.
        SpHelper sp = SpHelper.getInstance();
        String uuid = sp.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.putString(KEY_UUID, uuid);
        }
        return uuid;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getTimeZoneName() {
        return TimeZone.getDefault().getID();
    }

    /**
     * Looks up its own package; NameNotFoundException is turned into null rather than thrown.
     */
    private static PackageInfo packageInfo() {
        try {
            return AppContext.getContext().getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
