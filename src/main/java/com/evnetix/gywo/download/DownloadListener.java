/*
 * Reports a download's start, byte progress, saved path or failure, keyed by URL.
 */
package com.evnetix.gywo.download;

/**
 * 下载进度与结果 (在主线程回调)
 */
public interface DownloadListener {
    void onDownloadStart(String urlPath);

    void onDownloadProgress(String urlPath, long max, long progress);

    void onDownloadComplete(String localPath);

    void onDownloadFailed(String urlPath, Exception e);
}
