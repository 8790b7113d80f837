/*
 * Reads the screen width in pixels from the display metrics and the app's version name from its
 * own package info, both through AppContext.mMainContext.
 */
package com.nortalin.sdk.util;

import android.content.pm.PackageManager;

import com.nortalin.sdk.app.AppContext;

/**
 * 设备与应用信息
 */
public class InfoUtil {

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth() {
        return AppContext.mMainContext.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 应用版本名，取不到时为空串
     */
    public static String getVersionName() {
        try {
            String name = AppContext.mMainContext.getPackageManager()
                    .getPackageInfo(AppContext.mMainContext.getPackageName(), 0).versionName;
            // A missing versionName and an unknown package both give "", so callers never get
            // null.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
