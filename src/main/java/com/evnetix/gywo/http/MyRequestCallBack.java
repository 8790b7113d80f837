/*
 * Callback with a required success hook and an optional no-op error hook.
 */
package com.evnetix.gywo.http;

public abstract class MyRequestCallBack {
    public abstract void succeed(String result);

    //错误回调，默认不做处理
    public void error(String result) {}
}
