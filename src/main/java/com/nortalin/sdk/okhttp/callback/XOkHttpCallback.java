package com.nortalin.sdk.okhttp.callback;

/**
 * XOkHttpManage 请求回调，threadId 为发起请求时传入的标识；全部在主线程回调
 */
public interface XOkHttpCallback {

    /**
     * 请求开始
     */
    void preXOkHttp(String threadId);

    /**
     * 请求被取消
     */
    void cancelXOkHttp(String threadId);

    /**
     * 请求成功，result 为响应文本
     */
    void succeedXOkHttp(String threadId, String result);

    /**
     * 请求失败：0 无网络，4 编码失败，5 连接超时，6 读取超时，7 连接断开，8 其他网络错误或非 2xx 响应
     */
    void failXOkHttp(String threadId, int code, Exception e);
}
