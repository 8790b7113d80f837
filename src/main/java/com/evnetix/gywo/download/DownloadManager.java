/*
 * Downloads a URL to a file in the app's Download directory on a new thread per request. Bytes go
 * to a .tmp file, which is renamed to the target name only after the whole body is read. Each
 * listener callback is posted to the main looper's handler, so callbacks arrive on the main thread
 * in the order posted. The running set, guarded by its own lock, lets at most one download per tag
 * run; the tag is freed when the thread ends, whether it succeeded or failed.
 */
package com.evnetix.gywo.download;

import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * 文件下载: 在后台线程下载到下载目录 (先写 .tmp 文件, 完成后改名), 进度与结果在主线程通知
 */
public class DownloadManager {

    private static final DownloadManager instance = new DownloadManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** 正在进行的下载, 同一 tag 同时只下载一次 */
    private final Set<String> running = new HashSet<String>();

    public static DownloadManager getInstance() {
        return instance;
    }

    public void download(final String tag, final DownloadListener listener, final String url, final String fileName) {
        synchronized (running) {
            // A duplicate tag returns at once and gets no callback at all, not even
            // onDownloadFailed.
            if (!running.add(tag)) {
                return;
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(StorageUtils.getDirectory("Download"));
                // Only a trailing ".apk" is stripped before adding ".tmp". For example, "app.apk"
                // uses "app.tmp", while "a.zip" uses "a.zip.tmp".
                String baseName = fileName.endsWith(".apk") ? fileName.substring(0, fileName.length() - 4) : fileName;
                File tmp = new File(dir, baseName + ".tmp");
                File target = new File(dir, fileName);
                HttpURLConnection connection = null;
                InputStream in = null;
                OutputStream out = null;
                try {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadStart(url);
                        }
                    });
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // getContentLength gives -1 when the server sends no length, so listeners can
                    // receive max = -1.
                    final long max = connection.getContentLength();
                    in = connection.getInputStream();
                    out = new FileOutputStream(tmp);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        // Copied into a final local so the posted Runnable sees this chunk's
                        // total. One progress post is made per read of up to 8192 bytes.
                        final long progress = done;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onDownloadProgress(url, max, progress);
                            }
                        });
                    }
                    // Closed before the rename so all written bytes are in the file when it is
                    // moved.
                    out.close();
                    in.close();
                    connection.disconnect();
                    // An older file with the target name is removed first, because renameTo's
                    // behaviour with an existing target depends on the platform.
                    if (target.exists()) {
                        target.delete();
                    }
                    if (!tmp.renameTo(target)) {
                        throw new Exception("下载文件保存失败");
                    }
                    final String path = target.getAbsolutePath();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadComplete(path);
                        }
                    });
                } catch (final Exception e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadFailed(url, e);
                        }
                    });
                } finally {
                    // Closing again after the normal path is harmless. These calls matter when an
                    // exception skipped the closes above.
                    closeQuietly(out);
                    closeQuietly(in);
                    if (connection != null) {
                        connection.disconnect();
                    }
                    synchronized (running) {
                        // Freed last, so the same tag can be downloaded again once this thread is
                        // finished.
                        running.remove(tag);
                    }
                }
            }
        }).start();
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Ignores null and swallows IOException, so cleanup in finally cannot replace the original
     * exception.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
