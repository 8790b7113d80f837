/*
 * Resolves an app root directory from the context in AppContext.mMainContext, which must be set
 * before any root-based call. The root is the app-specific external files directory, or the
 * internal files directory when external is unavailable. Named subdirectories and the free-space
 * check build on that root. The other helpers take any path: recursive size and delete, reading a
 * file into bytes, and writing a bitmap as JPEG.
 */
package com.nortalin.sdk.util;

import android.graphics.Bitmap;
import android.os.StatFs;

import com.nortalin.sdk.app.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具：应用根目录下的子目录、目录大小与清理、文件读写
 */
public class FileUtil {

    /**
     * 应用根目录（外部存储的应用目录，不可用时用内部 files 目录）
     */
    private static File getRootDir() {
        File root = AppContext.mMainContext.getExternalFilesDir(null);
        if (root == null) {
            // getExternalFilesDir returns null when shared storage isn't available, so the
            // internal directory takes its place.
            root = AppContext.mMainContext.getFilesDir();
        }
        return root;
    }

    /**
     * 返回根目录下名为 dirName 的目录路径，目录不存在时创建
     */
    public static String creatRootLogFile(String dirName) {
        File dir = new File(getRootDir(), dirName);
        if (!dir.exists()) {
            // Creates missing parent directories too; the path is returned either way.
            dir.mkdirs();
        }
        return dir.getPath();
    }

    /**
     * 删除目录下的全部文件和子目录（目录本身保留）
     */
    public static void deleteAllData(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        // listFiles gives null for a path that isn't a readable directory, which also ends the
        // recursion.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Each child directory is emptied first because File.delete does not remove a
                // non-empty directory; the starting dirPath itself is kept.
                deleteAllData(file.getPath());
            }
            file.delete();
        }
    }

    /**
     * 目录下全部文件的字节数（含子目录）
     */
    public static long getTotalSizeOfFilesInDir(File file) {
        // A file adds its length, a directory adds its children recursively, and a missing or
        // unreadable path adds 0.
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += getTotalSizeOfFilesInDir(child);
            }
        }
        return total;
    }

    /**
     * 读出文件的全部字节
     */
    public static byte[] convertToBytes(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[2048];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            // The input stream is closed even when a read throws, and the exception then goes to
            // the caller.
            in.close();
        }
        return out.toByteArray();
    }

    /**
     * 根目录所在存储的可用空间是否大于 sizeMb 兆
     */
    public static boolean isHasMoreAvaliableSpace(int sizeMb) {
        StatFs statFs = new StatFs(getRootDir().getPath());
        // The 1024L factors keep the product in long, so 3000 MB becomes 3145728000 bytes without
        // int overflow; exactly equal space gives false.
        return statFs.getAvailableBytes() > sizeMb * 1024L * 1024L;
    }

    /**
     * 按 JPEG 质量 quality 把图片写到 path
     */
    public static void writeImage(Bitmap bitmap, String path, int quality) {
        if (bitmap == null) {
            return;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
        } catch (IOException e) {
            // Write failures are logged instead of thrown, so the caller gets no signal.
            LogUtil.e(FileUtil.class.getName(), e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogUtil.e(FileUtil.class.getName(), e);
                }
            }
        }
    }
}
