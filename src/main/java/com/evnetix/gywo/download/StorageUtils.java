/*
 * Returns the path of a named directory in the app's external files area. It falls back to the
 * internal files directory when external storage gives none, and creates the directory if missing.
 */
package com.evnetix.gywo.download;

import com.nortalin.sdk.app.AppContext;

import java.io.File;

/**
 * 应用的下载目录
 */
public class StorageUtils {

    /**
     * 应用外部存储下的目录 (不存在时创建), 路径
     */
    public static String getDirectory(String name) {
        File dir = AppContext.mMainContext.getExternalFilesDir(name);
        if (dir == null) {
            dir = new File(AppContext.mMainContext.getFilesDir(), name);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
