/*
 * Asks a version service for the latest release and, only when its versionCode is higher than the
 * installed one, offers it and downloads the APK for installation. showDialogUpdate posts the
 * client type and the current request base. Its reply may replace HttpUrl.URL_PATH, and then it
 * shows either a non-cancellable forced dialog or a two-button optional one. Only the optional
 * dialog has a dismiss listener, which opens the login or main screen from the stored user id and
 * token and finishes the calling Activity. goDownLoad saves the file under the external storage
 * download folder and installs it only if hasAppSignature finds it signed like the running app.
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
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.evnetix.gywo.a_new.LoginNewActivity;
import com.evnetix.gywo.activity.main.MainActivity;
import com.evnetix.gywo.entity.UpdateBean;
import com.evnetix.gywo.http.HttpUrl;
import com.evnetix.gywo.staticclass.UserShared;
import com.nortalin.sdk.util.ProveUtil;
import com.nortalin.sdk.util.SharedUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 下载最新版本APK到指定的Path中
 */
public class UpdateUtils {

    /**
     * Set by goDownLoad and read by its download callbacks; static, so it refers to the dialog of
     * the most recently started download.
     */
    static ProgressDialog progressDialog;

    /**
     * If the query fails or the server version is not newer, no dialog is shown and this method
     * never navigates away from the Activity.
     */
    public static void showDialogUpdate(final Activity activity) {
        RequestParams params = new RequestParams("https://version.vendor.example/api/versionsPlus");
        params.addBodyParameter("appClientsType", "servicer");
        //给服务器传递当前请求地址
        params.addBodyParameter("reqUrl",HttpUrl.getInstance().PATH);
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MLog.e(result);
                UpdateBean updateBean = JsonUtils.parseJson(result, UpdateBean.class);
                // TextUtils.isEmpty also treats null as empty, so only a real domain replaces the
                // shared HttpUrl.URL_PATH for later requests.
                if(!TextUtils.isEmpty(updateBean.productDetailDomain)){
                    HttpUrl.URL_PATH = updateBean.productDetailDomain;
                }
                final UpdateBean finalUpdateBean =  updateBean.data;
                // Compares integer version codes: a server 12 against an installed 11 shows a
                // dialog, while a server 11 or less shows nothing at all.
                int currentCode = PackageUtils.getAppVersionCode(activity);
                if (finalUpdateBean.versionCode>currentCode){
                    //强制更新的逻辑,直接关联更新
                    if (finalUpdateBean.forceUpdate == 1) { //强制更新的话必须更新,可以用户区分新版本的更新内容
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle("\u5f3a\u5236\u66f4\u65b0:\u6700\u65b0\u65f6\u95f4 (" + TimeUtils.getTime(finalUpdateBean.updateTime) + ")");
                        // The forced message shows versionCode, while the optional one shows
                        // versionName.
                        builder.setMessage("\u672c\u6b21\u7248\u672c:" + finalUpdateBean.versionCode + "\n\u6587\u4ef6\u5927\u5c0f:" + SizeConverter.BTrim.convert(finalUpdateBean.fileSize) + "\n" + finalUpdateBean.updateMsg);
                        builder.setCancelable(false);//不可直接取消
                        builder.setPositiveButton("\u66f4\u65b0", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                //跳转APK下载界面
                                goDownLoad(finalUpdateBean,activity);
                            }
                        }).create().show();
                    } else {
                        //非强制更新的逻辑如下
                        DialogUtils.twoDialog(activity, "\u66f4\u65b0\u63d0\u793a:\u6700\u65b0\u65f6\u95f4 (" + TimeUtils.getTime(finalUpdateBean.updateTime) + ")", "\u672c\u6b21\u7248\u672c:" + finalUpdateBean.versionName + "\n\u6587\u4ef6\u5927\u5c0f:" + SizeConverter.BTrim.convert(finalUpdateBean.fileSize) + "\n" + finalUpdateBean.updateMsg, "\u66f4\u65b0", "\u8df3\u8fc7\u672c\u6b21", new DialogUtils.ButtomCallBack() {

                            // Skipping does nothing in the callback itself; any move to another
                            // screen comes from the dismiss listener.
                            @Override
                            public void right() {
                                //跳过本次界面
                            }

                            @Override
                            public void left() {
                                //选择更新
                                goDownLoad(finalUpdateBean,activity);
                            }

                            @Override
                            public void min() {
                                //未定义
                            }
                        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                            // Runs on dismiss whichever button led there, so choosing update can
                            // start a download and also leave this Activity. The forced dialog has
                            // no such listener and stays on the current screen.
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                //不管选择何种状态都跳转界面，根据的是Preferences是否有值
                                String userID = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");
                                String userToken = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_TOKEN, "");
                                // If either stored value counts as empty to ProveUtil.isTextEmpty
                                // the login screen opens; only when both are present does
                                // MainActivity open.
                                if (ProveUtil.isTextEmpty(userID) || ProveUtil.isTextEmpty(userToken)){
                                    //显示登录界面
                                    Intent intent = new Intent(activity, LoginNewActivity.class);
                                    // Calling finish() right after startActivity removes this
                                    // screen from the back stack, so pressing back from the next
                                    // screen does not return here.
                                    activity.startActivity(intent);
                                    //销毁此Activity
                                    activity.finish();
                                }else {
                                    //显示首页界面
                                    Intent intent = new Intent(activity, MainActivity.class);
                                    activity.startActivity(intent);
                                    //销毁此Activity
                                    activity.finish();
                                }
                            }
                        });
                    }
                }
            }

            // A failed version query is silent and leaves the caller on its current screen.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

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

            }
        });

    }

    /**
     * Public entry to the same download flow the dialogs use: a progress dialog, a timestamped
     * save path, a signature check, then the installer.
     */
    public static void goDownLoad(UpdateBean finalUpdateBean,final Activity activity) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle("\u5546\u6237\u7aef\u4e0b\u8f7d\u6700\u65b0APK");
        progressDialog.setMessage("\u5546\u6237\u7aef\u6b63\u5728\u4e0b\u8f7d\u4e2d...");
        progressDialog.setCancelable(false);
        // Max is fileSize cast to int and onLoading sets progress from the received byte count, so
        // both are in bytes; a size above Integer.MAX_VALUE would wrap.
        progressDialog.setMax((int) finalUpdateBean.fileSize);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        RequestParams requestParams = new RequestParams(finalUpdateBean.url);
        requestParams.setAutoResume(true);//设置断点续传
        // Built from the external storage root plus a download folder, with a trailing slash
        // before the timestamped name.
        String urlList = Environment.getExternalStorageDirectory() + "/download/";
        String urlTime = TimeUtils.getTime(System.currentTimeMillis(),new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss"));
        // Here urlTrue is the full path, so the completion message below shows it as is.
        String urlTrue = urlList+urlTime + ".apk";
        requestParams.setSaveFilePath(urlTrue);
        x.http().get(requestParams, new Callback.ProgressCallback<File>() {

            @Override
            public void onSuccess(File result) {
                // A mismatched or unreadable archive is deleted and the dialog closed before any
                // intent is built.
                if (!hasAppSignature(activity, result)) {
                    result.delete();
                    progressDialog.dismiss();
                    Toast.makeText(activity, "\u5b89\u88c5\u5305\u6821\u9a8c\u5931\u8d25,\u8bf7\u91cd\u65b0\u4e0b\u8f7d", Toast.LENGTH_SHORT).show();
                    return;
                }
                // On success the progress dialog stays open with the saved path for a manual
                // install.
                progressDialog.setMessage("\u4e0b\u8f7d\u5df2\u5b8c\u6210\u8bf7\u786e\u8ba4\u5b89\u88c5,\u5982\u679c\u6ca1\u6709\u5f39\u51fa\u81ea\u52a8\u5b89\u88c5,\u5219\u8bf7\u5230:\n" + urlTrue + " \u624b\u52a8\u5b89\u88c5");
                Intent intent = new Intent();
                // Below API 23 the intent is started without a catch; from API 23 up it is started
                // only if the file exists, and exceptions become a toast.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // Intent.setType clears the data and setData clears the type, so
                    // setDataAndType two lines down is what leaves both set.
                    intent.setType("application/vnd.android.package-archive");
                    intent.setData(Uri.fromFile(result));
                    intent.setDataAndType(Uri.fromFile(result), "application/vnd.android.package-archive");
                    // setFlags replaces any flags set earlier, leaving FLAG_ACTIVITY_NEW_TASK
                    // alone.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } else {
                    // If the file is missing nothing is started, and the progress dialog stays
                    // open.
                    if (result.exists()) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Intent.ACTION_VIEW);
                        // The type comes from the file extension, which is "apk" for the name
                        // built above.
                        String type = getMIMEType(result);
                        intent.setDataAndType(Uri.fromFile(result), type);
                        try {
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(activity, "\u6ca1\u6709\u627e\u5230\u6253\u5f00\u6b64\u7c7b\u6587\u4ef6\u7684\u7a0b\u5e8f", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed download closes the dialog without a message or a log.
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
                // current is the number of bytes received so far, cast to int to match the max
                // taken from fileSize.
                progressDialog.setProgress((int) current);
            }
        });
    }

    private static boolean hasAppSignature(Activity activity, File apk) {
        try {
            PackageManager pm = activity.getPackageManager();
            // Reads the downloaded archive's signatures without installing it; the running app's
            // are read by package name.
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            // True only for a parsed archive with at least one signature whose array equals the
            // installed one element by element, in order.
            return archive != null && archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // If the running package cannot be found, the archive counts as not matching.
            return false;
        }
    }

    public static String getMIMEType(File result) {
        String type = "";
        // Takes the text after the last dot, lower-cased, so "Update.APK" gives "apk"; with no dot
        // the whole name is used. The lookup returns null for an unknown extension, replacing the
        // initial empty string.
        String name = result.getName();
        //文件的后缀名
        String end = name.substring(name.lastIndexOf(".") + 1, name.length()).toLowerCase();
        //获取单例的MimeTypeMap;
        //获取文件的MIME类型
        type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(end);
        return type;
    }
}
