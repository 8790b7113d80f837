/*
 * Listener for download status and progress. Every callback receives the resource URL path, and
 * the failure callback also receives the exception that caused it.
 */
package com.nortalin.sdk.myinterface;

/**
 * 下载状态回显接口 + 进度回调接口
 */
public interface XDownLoadCallback {
	public void onXDownLoadStart(String downLoadFileUrlPath);//下载开始
	public void onXDownLoadFinish(String downLoadFileUrlPath);//下载结束
	public void onXDownLoadCancel(String downLoadFileUrlPath);//下载被取消（停止）
	public void onXDownLoadFailed(String downLoadFileUrlPath, Exception e);//下载失败
	public void onXDownLoadLoad(String downLoadFileUrlPath,long loadSize, long totalSize);//下载进度回调参数（返回的资源路径，当前已下载的大小，资源总大小）
}
