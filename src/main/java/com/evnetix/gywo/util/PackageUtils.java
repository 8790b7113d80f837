/*
 * Reads this app's installed package info from the package manager and returns its versionCode or
 * versionName. When the lookup fails it falls back to 0 or an empty string.
 */
package com.evnetix.gywo.util;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用版本信息
 */
public class PackageUtils {

    /**
     * Looks up the activity's own package with no extra flags. Returns null when the package
     * manager cannot find it, and both getters check for that.
     */
    private static PackageInfo getPackageInfo(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 版本号 (versionCode), 0 when unknown
     */
    public static int getAppVersionCode(Activity activity) {
        PackageInfo info = getPackageInfo(activity);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 版本名 (versionName), "" when unknown
     */
    public static String getAppVersionName(Activity activity) {
        PackageInfo info = getPackageInfo(activity);
        return info == null ? "" : info.versionName;
    }
}
