package com.evnetix.gywo.view.photo.log;

/**
 * 应用日志接口
 */
public interface Logger {

    /**
     * 发送一条详细的log信息.
     *
     * @param tag 执行的父类或者model的简单名称.
     * @param msg 调试信息.
     */
    public int v(String tag, String msg);

    /**
     * 发送一条详细的log信息.
     *
     * @param tag 执行的父类或者model的简单名称.
     * @param msg 调试信息.
     * @param tr  异常信息.
     */
    public int v(String tag, String msg, Throwable tr);

    /**
     * 发送一条调试的log信息.
     *
     * @param tag 执行的父类或者model的简单名称.
     * @param msg 调试信息.
     */
    public int d(String tag, String msg);

    /**
     * 发送一条调试的log信息.
     *
     * @param tag 执行的父类或者model的简单名称.
     * @param msg 调试信息.
     * @param tr  异常信息.
     */
    public int d(String tag, String msg, Throwable tr);

    /**
     * 发送一条抽象的log信息,抽象面很广泛主要是应用程序中用到的地方.
     *
     * @param tag 执行的父类或者model的简单名称.
     * @param msg 调试信息.
     */
    public int i(String tag, String msg);

    /**
     * 发送一条抽象的log信息,抽象面很广泛主要是应用程序中用到的地方.
     *
     * @param tag 执行的父类或者model的简单名称.
     * @param msg 调试信息.
     * @param tr  异常信息.
     */
    public int i(String tag, String msg, Throwable tr);

    /**
     * 发送一条警告的log信息.
     *
     * @param tag 执行的父类或者model的简单名称.
     * @param msg 调试信息.
     */
    public int w(String tag, String msg);

    /**
     * 发送一条警告的log信息.
     *
     * @param tag 执行的父类或者model的简单名称.
     * @param msg 提示的内容.
     * @param tr  异常信息.
     */
    public int w(String tag, String msg, Throwable tr);

    /**
     * 发送一条错误的log信息.
     *
     * @param tag 执行的父类或者model的简单名称.
     * @param msg 错误信息.
     */
    public int e(String tag, String msg);

    /**
     * 发送一条错误的log信息.
     *
     * @param tag 执行的父类或者model的简单名称.
     * @param msg 错误信息.
     * @param tr  异常信息.
     */
    public int e(String tag, String msg, Throwable tr);
}
