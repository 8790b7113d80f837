package com.evnetix.gywo.listener.http;

/**
 * 请求回调: before a request, its reply, its failure.
 */
public interface HttpCallback {
    void preXOkHttp(String tag);

    void succeedXOkHttp(String tag, String result);

    void failXOkHttp(String tag, int code, Exception e);
}
