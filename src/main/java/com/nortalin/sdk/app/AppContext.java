package com.nortalin.sdk.app;

import android.content.Context;

/**
 * SDK 全局上下文：应用启动时由 Application 设置一次，SDK 工具类通过它读取资源、偏好设置和网络状态
 */
public class AppContext {

    /**
     * 应用上下文（Application 本身）
     */
    public static Context mMainContext;

    /**
     * 服务器证书文本（PEM），启动页取得后写入；非空时 XOkHttpManage 的 https 请求只信任该证书
     */
    public static String sslStr;

    public static void initContext(Context context) {
        mMainContext = context;
    }
}
