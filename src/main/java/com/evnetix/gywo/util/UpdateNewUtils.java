/*
 * Asks a version service for the latest release of this client, shows it in a dialog, and once the
 * user agrees downloads the APK with a progress dialog and hands it to the system installer.
 * showDialogUpdate posts the query. Its success callback may replace HttpUrl.URL_PATH with the
 * returned domain, then calls goDownLoad from either a non-cancellable dialog (forceUpdate == 1)
 * or a two-button dialog, whatever version code the reply carries. goDownLoad saves the file under
 * the public Downloads folder with a timestamped name. Its success callback builds an install
 * intent only after hasAppSignature finds the archive signed like the running app.
 */
package com.evnetix.gywo.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.evnetix.gywo.entity.UpdateBean;
import com.evnetix.gywo.http.HttpUrl;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 下载最新版本APK到指定的路径中(可以选择强制更新新内容)
 */
public class UpdateNewUtils {

    /**
     * Set by goDownLoad and read by its download callbacks; being static it refers to the dialog
     * of the most recently started download.
     */
    static ProgressDialog progressDialog;

    /**
     * Posts appClientsType=servicer to the version service. All handling is in onSuccess; the
     * error, cancel and progress callbacks are empty, so a failed query shows nothing.
     */
    public static void showDialogUpdate(final Activity mActivity) {
        RequestParams params = new RequestParams("http://saasversion.vendor.example/api/versionsPlus?");
        params.addBodyParameter("appClientsType", "servicer");

        x.http().post(params, new Callback.ProgressCallback<String>() {

            @Override
            public void onSuccess(String result) {
                MLog.e(result);
                // The outer parsed object carries productDetailDomain, while its data field
                // carries the release details used below (forceUpdate, versionCode, versionName,
                // fileSize, url, updateMsg, updateTime).
                UpdateBean updateBean = JsonUtils.parseJson(result, UpdateBean.class);
                // TextUtils.isEmpty is true for null as well as empty, so only a real domain
                // replaces the shared HttpUrl.URL_PATH used by later requests.
                if(!TextUtils.isEmpty(updateBean.productDetailDomain)){
                    HttpUrl.URL_PATH = updateBean.productDetailDomain;
                }
                //强制更新的逻辑,直接关联更新
                final UpdateBean finalUpdateBean = updateBean.data;
                // Only the value 1 selects the mandatory dialog; any other value, such as 0, falls
                // through to the dialog that offers a skip button.
                if (finalUpdateBean.forceUpdate == 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setTitle("\u53d1\u73b0\u65b0\u7248\u672c:\u6700\u65b0\u65f6\u95f4 (" + TimeUtils.getTime(finalUpdateBean.updateTime) + ")");
                    // The forced dialog shows versionCode, while the optional one below shows
                    // versionName; the size goes through SizeConverter.BTrim and the release notes
                    // follow.
                    builder.setMessage("\u4e0d\u66f4\u65b0\u53ef\u80fd\u5f71\u54cd\u5230\u60a8\u4f7f\u7528\n\u672c\u6b21\u7248\u672c:" + finalUpdateBean.versionCode + "\n\u6587\u4ef6\u5927\u5c0f:" + SizeConverter.BTrim.convert(finalUpdateBean.fileSize) + "\n" + finalUpdateBean.updateMsg);
                    // With cancel disabled and only a positive button, the update button is the
                    // single way out of this dialog.
                    builder.setCancelable(false);//不可直接取消
                    builder.setPositiveButton("\u66f4\u65b0", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // AlertDialog dismisses itself when a button is clicked, so the
                            // download's progress dialog replaces it on screen.
                            goDownLoad(finalUpdateBean,mActivity);
                        }
                    }).create().show();
                } else {
                    //非强制更新的逻辑如下
                    DialogUtils.twoDialog(mActivity, "\u66f4\u65b0\u63d0\u793a:\u6700\u65b0\u65f6\u95f4 (" + TimeUtils.getTime(finalUpdateBean.updateTime) + ")", "\u672c\u6b21\u7248\u672c:" + finalUpdateBean.versionName + "\n\u6587\u4ef6\u5927\u5c0f:" + SizeConverter.BTrim.convert(finalUpdateBean.fileSize) + "\n" + finalUpdateBean.updateMsg, "\u66f4\u65b0", "\u8df3\u8fc7\u672c\u6b21", new DialogUtils.ButtomCallBack() {

                        @Override
                        public void right() { }

                        @Override
                        public void left() {
                            //选择更新
                            goDownLoad(finalUpdateBean,mActivity);
                        }

                        @Override
                        public void min() {

                        }
                    });
                }

            }

            // A failed version query is silent: no dialog, no retry and no message.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }
        });

    }

    /**
     * Shows a horizontal progress dialog, downloads finalUpdateBean.url to a timestamped file, and
     * passes a signature-checked file to the installer.
     */
    private static void goDownLoad(UpdateBean finalUpdateBean, final Activity mActivity) {
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setTitle("\u5546\u6237\u7aef\u4e0b\u8f7d\u6700\u65b0APK");
        progressDialog.setMessage("\u5546\u6237\u7aef\u6b63\u5728\u4e0b\u8f7d\u4e2d...");
        progressDialog.setCancelable(false);
        // Max is fileSize cast to int and onLoading sets progress from the received byte count, so
        // both are in bytes; a size above Integer.MAX_VALUE would wrap when cast.
        progressDialog.setMax((int) finalUpdateBean.fileSize);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        RequestParams requestParams = new RequestParams(finalUpdateBean.url);
        requestParams.setAutoResume(true);//设置断点续传
        // Public Downloads directory with a trailing slash so the file name can be appended
        // directly.
        String urlpath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/";
        // The name changes every second, so successive downloads do not land on an earlier file;
        // urlpath and urlTrue are reused in the completion message.
        final String urlTime =  TimeUtils.getTime(System.currentTimeMillis(),new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss"));
        final String urlTrue = urlTime+ ".apk";
        requestParams.setSaveFilePath(urlpath + urlTrue);
        x.http().get(requestParams, new Callback.ProgressCallback<File>() {

            @Override
            public void onSuccess(File result) {
                // If the archive's signatures do not match the running app, the file is deleted
                // and the dialog closed before any install intent is built.
                if (!hasAppSignature(mActivity, result)) {
                    result.delete();
                    progressDialog.dismiss();
                    Toast.makeText(mActivity, "\u5b89\u88c5\u5305\u6821\u9a8c\u5931\u8d25,\u8bf7\u91cd\u65b0\u4e0b\u8f7d", Toast.LENGTH_SHORT).show();
                    return;
                }
                // On success the progress dialog is left open, and its text now points to the
                // saved path for a manual install.
                progressDialog.setMessage("\u4e0b\u8f7d\u5df2\u5b8c\u6210\u8bf7\u786e\u8ba4\u5b89\u88c5,\u5982\u679c\u6ca1\u6709\u5f39\u51fa\u81ea\u52a8\u5b89\u88c5,\u5219\u8bf7\u5230:\n" + urlpath + urlTrue + " \u624b\u52a8\u5b89\u88c5");
                MLog.e(result.getPath());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
                    // getUriForFile throws IllegalArgumentException if this authority does not
                    // match a declared provider, or if the file lies outside its configured paths.
                    Uri uri = FileProvider.getUriForFile(mActivity, "com.evnetix.gywo.fileProvider", result);//在AndroidManifest中的android:authorities值
                    MLog.e(uri.toString());
                    intent.setDataAndType(uri,
                            "application/vnd.android.package-archive");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                    if (result.exists()) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        String type = getMIMEType(result);
                        intent.setDataAndType(Uri.fromFile(result), type);
                    }
                }else {
                    intent.setDataAndType(Uri.parse("file://" + result.getPath().toString()),
                            "application/vnd.android.package-archive");
                }
                // startActivity throws ActivityNotFoundException when no app handles the intent;
                // catching it ends the callback with a toast instead of a crash.
                try {
                    mActivity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mActivity, "\u6ca1\u6709\u627e\u5230\u6253\u5f00\u6b64\u7c7b\u6587\u4ef6\u7684\u7a0b\u5e8f:\u8bf7\u624b\u52a8\u5b89\u88c5\u6216\u8005\u91cd\u65b0\u4e0b\u8f7d", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed download prints the trace and closes the dialog without telling the
                // user.
                ex.printStackTrace();
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // current is the number of bytes received so far, cast to int to match the max set
                // from fileSize.
                progressDialog.setProgress((int) current);
            }
        });
    }

    /**
     * 判断APK与当前应用的签名是否一致
     */
    private static boolean hasAppSignature(Activity activity, File apk) {
        try {
            PackageManager pm = activity.getPackageManager();
            // Reads the signatures of the downloaded archive without installing it, and those of
            // the running app by its own package name.
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            // True only when the archive parsed, has at least one signature, and its signature
            // array equals the installed one element by element in order; an unparsable or
            // unsigned archive gives false.
            return archive != null && archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // If the running package cannot be found, the archive is treated as not matching.
            return false;
        }
    }

    /**
     * 获取文件的MIME类型
     */
    public static String getMIMEType(File result) {
        String type = "";
        // The extension is the text after the last dot, lower-cased, so "Update.APK" gives "apk";
        // with no dot, lastIndexOf is -1 and the whole name is used. getMimeTypeFromExtension
        // returns null for an unknown extension, so the initial empty string is always replaced
        // and the result may be null.
        String name = result.getName();
        //文件的后缀名
        String fileEnds =  name.substring(name.lastIndexOf(".") + 1, name.length()).toLowerCase();
        //获取单例的MimeTypeMap;
        //获取文件的MIME类型
         type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileEnds);
        return type;
    }
}
