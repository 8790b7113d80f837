/*
 * Settings screen for the signed-in user. It shows the app version and the size of four local
 * cache directories, and lets the user clear those directories. It also opens the about, feedback
 * and agreement screens, checks the server for a newer build, and signs out. Directory sizing and
 * deletion run on plain worker threads and report back through MyHandler, which updates the views
 * on the main thread. The update path moves from a version request, to a forced or optional
 * dialog, to an xUtils download with a progress dialog, and finally to an install intent.
 */
package com.evnetix.gywo.activity.personal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.LoginNewActivity;
import com.evnetix.gywo.base.BaseActivity;
import com.evnetix.gywo.dialog.DialogNoticeTwoButton;
import com.evnetix.gywo.entity.CommodityBean;
import com.evnetix.gywo.entity.UpdateBean;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.staticclass.StaticFileName;
import com.evnetix.gywo.staticclass.UserShared;
import com.evnetix.gywo.util.DialogUtils;
import com.evnetix.gywo.util.JsonUtils;
import com.evnetix.gywo.util.PackageUtils;
import com.evnetix.gywo.util.SizeConverter;
import com.evnetix.gywo.util.TimeUtils;
import com.evnetix.gywo.view.HeadView;
import com.nortalin.sdk.util.FileUtil;
import com.nortalin.sdk.util.InfoUtil;
import com.nortalin.sdk.util.MathUtil;
import com.nortalin.sdk.util.ProveUtil;
import com.nortalin.sdk.util.SharedUtil;

import java.io.File;
import java.lang.ref.SoftReference;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Handles the callbacks of both two-button dialogs; the tag each dialog was given decides which
 * branch runs.
 */
public class SetActivity extends BaseActivity implements DialogNoticeTwoButton.DialogTwobuttonCallback {
    HeadView headView;
    LinearLayout clearchach;
    LinearLayout about;
    LinearLayout feedback;
    LinearLayout agremment;
    TextView version;
    TextView cache;

    private Context context;
    /**
     * Tags that identify which dialog raised a callback; each dialog gets its tag in
     * initViewMethod.
     */
    private final int DIALOG_CLEAR_CACHE = 1;
    private final int DIALOG_EXITE_LOGIN = 2;
    private DialogNoticeTwoButton dialogClearCache, dialogexitelogin;

    /**
     * Total size in bytes of the four cache directories. It stays 0 until the first sizing thread
     * finishes, and the cache row treats 0 as nothing to clear.
     */
    private long totlecache = 0;

    /**
     * Created in onCreate on the main thread, so messages sent from the worker threads are handled
     * there and may touch views.
     */
    private MyHandler myHandler;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler must exist before initViewMethod starts the sizing thread that posts to it.
        myHandler = new MyHandler(SetActivity.this);
        context = this;
        setContentView(R.layout.activity_user_set);
        ButterKnife.bind(this);
        initViewMethod();
    }


    private void initViewMethod() {
        headView.setBack(HeadView.LEFT_BACK, getString(R.string.set_title), new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick headClick) {
                finish();
            }
        });
        version.setText(getResources().getString(R.string.set_current_version) + InfoUtil.getVersionName());
        // Sizing starts in the background before the dialogs are built; the result arrives later
        // as message 0.
        getCacheMethod();
        dialogClearCache = new DialogNoticeTwoButton(this);
        dialogClearCache.setCancleText(getString(R.string.dialog_cancle));
        dialogClearCache.setEnsureText(getString(R.string.dialog_ok));
        dialogClearCache.setTag(DIALOG_CLEAR_CACHE);
        dialogClearCache.setContentText(getString(R.string.activity_set_cache_clearnotice));
        dialogClearCache.setDialogTwobuttonCallback(this);

        // Unlike the cache dialog, no button texts are set on the logout dialog.
        dialogexitelogin = new DialogNoticeTwoButton(this);
        dialogexitelogin.setTag(DIALOG_EXITE_LOGIN);
        dialogexitelogin.setContentText(getString(R.string.activity_set_cache_exiteotice));
        dialogexitelogin.setDialogTwobuttonCallback(this);
    }

    /**
     * 获取缓存大小
     */
    private void getCacheMethod() {
        // Sums the sizes of the image, download, crash-log and log directories off the main
        // thread. It then stores the total and posts message 0 so the handler can format it into
        // the cache label.
        new Thread(new Runnable() {
            @Override
            public void run() {
                long size = 0;
                size = size + FileUtil.getTotalSizeOfFilesInDir(new
                        File(FileUtil.creatRootLogFile(StaticFileName.IMAGE_DIR)));//图片缓存地址
                size = size + FileUtil.getTotalSizeOfFilesInDir(new
                        File(FileUtil.creatRootLogFile(StaticFileName.DOWNLOAD_DIR)));//文件缓存地址
                size = size + FileUtil.getTotalSizeOfFilesInDir(new
                        File(FileUtil.creatRootLogFile(StaticFileName.ERROR_DIR)));//崩溃日志地址
                size = size + FileUtil.getTotalSizeOfFilesInDir(new
                        File(FileUtil.creatRootLogFile(StaticFileName.LOG_DIR)));//日志地址
                totlecache = size;
                // The field is written before the message is sent, so the handler reads the new
                // total.
                myHandler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * 清理缓存
     */
    private void clearCacheMethod() {
        // The shared loading dialog stays visible until message 1 dismisses it once deletion
        // finishes.
        if (!loading.isShowing()) {
            loading.show();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtil.deleteAllData(FileUtil.creatRootLogFile(StaticFileName.IMAGE_DIR));//图片缓存地址
                FileUtil.deleteAllData(FileUtil.creatRootLogFile(StaticFileName.DOWNLOAD_DIR));//文件缓存地址
                FileUtil.deleteAllData(FileUtil.creatRootLogFile(StaticFileName.ERROR_DIR)); //崩溃日志地址
                FileUtil.deleteAllData(FileUtil.creatRootLogFile(StaticFileName.LOG_DIR));   //日志地址
                // Message 1 hides the loading dialog, shows a toast and re-runs sizing, so the
                // label reflects what remains after deletion.
                myHandler.sendEmptyMessage(1);
            }
        }).start();
    }

    /**
     * 设置按钮监听
     *
     * @param v
     */
    public void onClickMethod(View v) {
        // This fast-click guard applies to all six rows routed here, on top of the binder's
        // debouncing.
        if (ProveUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.activity_user_set_cachelay:
                // A size of 0 or less, including before the first sizing result arrives, shows a
                // nothing-to-clear toast instead of the confirmation dialog.
                if (totlecache <= 0) {
                    Toast.makeText(context, getString(R.string.activity_set_cache_null), Toast.LENGTH_SHORT).show();
                    break;
                }
                if (!dialogClearCache.isShowing()) {
                    dialogClearCache.show();
                }
                break;
            case R.id.activity_user_set_aboutmelay://关于我们
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.activity_user_set_feedbacklay:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.activity_user_set_agreementlay:
                startActivity(new Intent(this, AgreementActivity.class));
                break;
            case R.id.activity_user_set_update:
                getUpdateVersin();
                break;
            case R.id.activity_user_set_exite:
                if (!dialogexitelogin.isShowing()) {
                    dialogexitelogin.show();
                }
                break;
        }
    }

    /**
     * 提升更新App版本
     */
    private void getUpdateVersin() {
        Map<String, String> params = new HashMap<>();
        // The request identifies this client type so the server returns the version record for
        // this app.
        params.put("appClientsType", "servicer");
        getNetData("/api/common/versionsPlus", params, new MyRequestCallBack() {
            @Override
            public void error(String message) {
                toast("网络请求错误,请稍后重试");
            }

            @Override
            public void succeed(String json) {
                // The data field of the parsed response holds the latest version's code, name,
                // size, URL, message, time and force flag.
                final UpdateBean finalUpdateBean = JsonUtils.parseJson(json, UpdateBean.class).data;
                // Only a strictly higher server versionCode offers an update; an equal or lower
                // code shows the already-latest toast.
                if (finalUpdateBean.versionCode > PackageUtils.getAppVersionCode(mActivity)) {
                    // A forceUpdate of 1 shows a non-cancelable dialog whose only button starts
                    // the download; any other value shows the optional two-button dialog.
                    if (finalUpdateBean.forceUpdate == 1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                        builder.setTitle("强制更新:最新时间 (" + TimeUtils.getTime(finalUpdateBean.updateTime) + ")");
                        builder.setMessage("本次版本:" + finalUpdateBean.versionCode + "\n"
                                + "文件大小:" + SizeConverter.BTrim.convert(finalUpdateBean.fileSize) + "\n"
                                + finalUpdateBean.updateMsg);
                        builder.setCancelable(false);
                        builder.setPositiveButton("更新",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        goDownLoad(finalUpdateBean);
                                    }
                                }).create().show();
                    } else {//一般更新
                        // The optional dialog shows versionName, while the forced one shows
                        // versionCode.
                        DialogUtils.twoDialog(mActivity, "更新提示:最新时间 (" + TimeUtils.getTime(finalUpdateBean.updateTime) + ")",
                                "本次版本:" + finalUpdateBean.versionName + "\n" +
                                        "文件大小:" + SizeConverter.BTrim.convert(finalUpdateBean.fileSize) + "\n" +
                                        finalUpdateBean.updateMsg, "更新", "跳过本次", new DialogUtils.ButtomCallBack() {
                            @Override
                            public void right() {

                            }

                            // Only the left callback starts the download; right and min do
                            // nothing, so the dialog just closes.
                            @Override
                            public void left() {
                                goDownLoad(finalUpdateBean);
                            }

                            @Override
                            public void min() {

                            }

                        });
                    }
                } else {
                    toast("已经是最新版本拉！");
                }
            }
        });
    }

    /**
     * Downloads the APK named by the update record and opens an installer once the download
     * succeeds.
     */
    private void goDownLoad(final UpdateBean finalUpdateBean) {
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setTitle("商户端下载最新APK");
        progressDialog.setMessage("商户端正在下载中...");
        progressDialog.setCancelable(false);// 点击后返回不可用
        // The progress bar is scaled in bytes: its maximum is the reported fileSize, and onLoading
        // sets progress to the bytes received so far.
        progressDialog.setMax((int) finalUpdateBean.fileSize);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        // Auto-resume lets xUtils continue a partial download of the same target instead of
        // starting over.
        RequestParams params = new RequestParams(finalUpdateBean.url);
        //请求自动恢复下载
        params.setAutoResume(true);
        // The file name is a timestamp to the second, so each download writes a new file, for
        // example a name ending in _14_05_09.apk, inside the download folder on external storage.
        final String savePath = Environment.getExternalStorageDirectory() +
                "/download/"
                + TimeUtils.getTime(System.currentTimeMillis(), new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss")) + ".apk";
        params.setSaveFilePath(savePath);//下载路径
        x.http().get(params, new Callback.ProgressCallback<File>() {
            //请求等待
            @Override
            public void onWaiting() {
            }

            //请求开始->访问网络
            @Override
            public void onStarted() {
            }

            //下载中
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Progress comes from the current byte count cast to int, matching the int maximum
                // set above.
                progressDialog.setProgress((int) current);
            }

            //请求成功
            @Override
            public void onSuccess(File result) {
                progressDialog.setMessage("下载已完成请确认安装,如果没有弹出自动安装,则请到:\n" + savePath + " 手动安装");
                // A forced update keeps the dialog non-cancelable even after the download
                // completes, while an optional one becomes dismissable.
                if (finalUpdateBean.forceUpdate != 1) {
                    progressDialog.setCancelable(true);
                }
                // Below Android M the install intent is built with the package-archive MIME type
                // set explicitly.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    Intent localIntent = new Intent();
                    localIntent.setAction("android.intent.action.VIEW");
                    localIntent.addCategory("android.intent.category.DEFAULT");
                    localIntent.setType("application/vnd.android.package-archive");
                    localIntent.setData(Uri.fromFile(result));
                    localIntent.setDataAndType(Uri.fromFile(result), "application/vnd.android.package-archive");
                    localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(localIntent);
                } else {
                    // From M on, the MIME type is taken from the file's extension, and a missing
                    // file skips the install entirely.
                    if (result.exists()) {
                        Intent localIntent = new Intent();
                        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        localIntent.setAction(Intent.ACTION_VIEW);
                        String type = getMIMEType(result);
                        localIntent.setDataAndType(Uri.fromFile(result), type);
                        // Starting the intent is guarded so that a device with no handler for the
                        // type shows a toast instead of crashing.
                        try {
                            startActivity(localIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            toast("没有找到打开此类文件的程序");
                        }
                    }
                }
            }

            //网络请求错误
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure the progress dialog is dismissed if showing, which also releases a
                // forced update's non-cancelable dialog.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                toast("下载失败,请稍后重试");
            }

            //用户取消
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            //网络请求完成 成功，失败都会调用
            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 根据文件后缀名获得对应的MIME类型。
     *
     * @param file
     */
    public String getMIMEType(File file) {
        String type = "";
        // The extension is the text after the last dot, lowercased, so "app.APK" yields "apk". A
        // name with no dot makes lastIndexOf return -1 and the whole name is used. MimeTypeMap
        // returns null for an extension it does not know.
        String fName = file.getName();
        /* 取得扩展名 */
        String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();
        /* 依扩展名的类型决定MimeType */
        type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(end);
        return type;
    }

    /**
     * A static nested class holds the activity only through a SoftReference rather than as an
     * implicit outer instance.
     */
    private static class MyHandler extends Handler {
        private SoftReference<SetActivity> mActivity;
        private SetActivity activitySet;

        public MyHandler(SetActivity activitySet) {
            mActivity = new SoftReference<>(activitySet);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivity == null) {
                mActivity = new SoftReference<>(activitySet);
            }
            // If the activity has been collected, the message is dropped.
            SetActivity theActivity = mActivity.get();
            if (theActivity == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // Bytes are divided by 1024 twice to get megabytes, so 3145728 bytes gives
                    // 3.0. The string form is passed with 2 and true to
                    // MathUtil.saveFloatPointMethod, and "M" is appended.
                    BigDecimal bigDecimal = new BigDecimal(theActivity.totlecache / 1024f / 1024f);
                    String megabytes = bigDecimal.toString();
                    theActivity.cache.setText(MathUtil.saveFloatPointMethod(megabytes, 2, true) + "M");
                    break;
                case 1:
                    if (theActivity.loading.isShowing()) {
                        theActivity.loading.dismiss();
                    }
                    Toast.makeText(theActivity, theActivity.getString(R.string.activity_set_cache_clearsucced), Toast.LENGTH_SHORT).show();
                    // Re-measuring after deletion refreshes totlecache and the label through
                    // message 0.
                    theActivity.getCacheMethod();
                    break;
            }
        }
    }

    @Override
    public void onCancleDialogTwobutton(int tag) {
        // Cancel only dismisses whichever dialog matches the tag; no state changes.
        switch (tag) {
            case DIALOG_CLEAR_CACHE:
                if (dialogClearCache.isShowing()) {
                    dialogClearCache.dismiss();
                }
                break;
            case DIALOG_EXITE_LOGIN:
                if (dialogexitelogin.isShowing()) {
                    dialogexitelogin.dismiss();
                }
                break;
        }
    }

    @Override
    public void onEnsureDialogTwobutton(int tag) {
        switch (tag) {
            case DIALOG_CLEAR_CACHE:
                // Deletion is started before the dialog is dismissed; it runs on its own thread,
                // so dismissal is not delayed.
                clearCacheMethod();
                if (dialogClearCache.isShowing()) {
                    dialogClearCache.dismiss();
                }
                break;
            case DIALOG_EXITE_LOGIN:
                try {
                    // Removes every stored CommodityBean row. A database error is only logged, and
                    // sign-out continues.
                    app.getDB().delete(CommodityBean.class);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                if (dialogexitelogin.isShowing()) {
                    dialogexitelogin.dismiss();
                }
                // Removing the token and user id clears the stored session before the login screen
                // opens.
                SharedUtil.removeSharedMethod(UserShared.FILE_NAME, UserShared.USER_TOKEN);
                SharedUtil.removeSharedMethod(UserShared.FILE_NAME, UserShared.USER_ID);
                // Broadcasts the "finish" action, so any receiver registered for it can close
                // itself before the login screen starts.
                sendBroadcast(new Intent("finish"));
                startActivity(new Intent(this, LoginNewActivity.class));
                break;
        }
    }
}
