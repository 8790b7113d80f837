/*
 * Declares start, cancel, success and failure callbacks for an upload, each carrying the caller's
 * threadId string.
 */
package com.nortalin.sdk.okhttp.callback;

/**
 * 上传回调（XOkHttpUploadThread），错误码同 XOkHttpCallback
 */
public interface XOkHttpUploadCallback {

    void preXOkHttpUpload(String threadId);

    void cancelXOkHttpUpload(String threadId);

    void succeedXOkHttpUpload(String threadId, String result);

    void failXOkHttpUpload(String threadId, int code, Exception e);
}
