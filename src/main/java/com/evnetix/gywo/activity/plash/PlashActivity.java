/*
 * Runs the start screen: it shows any cached launch advert, downloads certificate text into
 * App.sslStr and AppContext.sslStr, then, on success or error, calls judgeIntent, which asks the
 * version service for updates. If offerUpdate shows no update dialog, mHandler gets message 1000
 * after 2.5 seconds, and that message opens login, MainActivity or HomeActivity from app.oldSystem
 * and app.token and finishes this screen. Tapping the advert removes the pending message and opens
 * its link instead. The static update path downloads the APK, compares its signing certificates
 * with the installed app's, launches the installer, and offers a retry on failure.
 */
package com.evnetix.gywo.activity.plash;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.HomeActivity;
import com.evnetix.gywo.a_new.LoginNewActivity;
import com.evnetix.gywo.a_new.bean.HomeBean;
import com.evnetix.gywo.a_new.config.AppConfig;
import com.evnetix.gywo.activity.App;
import com.evnetix.gywo.activity.main.MainActivity;
import com.evnetix.gywo.base.BaseActivity;
import com.evnetix.gywo.entity.OpenScreen;
import com.evnetix.gywo.entity.UpdateBean;
import com.evnetix.gywo.http.HttpUrl;
import com.evnetix.gywo.staticclass.SystemShared;
import com.evnetix.gywo.staticclass.UserShared;
import com.evnetix.gywo.util.DialogUtils;
import com.evnetix.gywo.util.JsonUtils;
import com.evnetix.gywo.util.MLog;
import com.evnetix.gywo.util.PackageUtils;
import com.evnetix.gywo.util.SizeConverter;
import com.evnetix.gywo.util.TextUtil;
import com.evnetix.gywo.util.TimeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nortalin.sdk.app.AppContext;
import com.nortalin.sdk.util.SharedUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashSet;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 启动界面
 */
public class PlashActivity extends BaseActivity {
    /**
     * PlashActivity$$ViewBinder assigns this field directly during ButterKnife.bind, so it must
     * stay non-private; it shows the advert image and carries the advert click listener.
     */
    @Bind(R.id.splash_image)
    ImageView plashImg;
    private final int GUIDE_INT = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android throws if a window feature is requested
        // after content is set; with the fullscreen flag below it hides both the title bar and the
        // status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);

        // Runs after setContentView so PlashActivity$$ViewBinder can find R.id.splash_image;
        // plashImg stays null until this call.
        ButterKnife.bind(this);


        // The current time in the query makes each request URL distinct, so a cached copy of the
        // certificate text is not reused.
        RequestParams params = new RequestParams("https://b2img.shop.example/app.cer?time=" + System.currentTimeMillis());
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String sslStr) {
                MLog.e("证书数据" + sslStr.toString());
                // Both static holders are set before judgeIntent is called, so the version request
                // starts only after they hold the fetched text.
                App.sslStr = sslStr;
                AppContext.sslStr = sslStr;
                // The choice only checks whether an advert JSON string was cached under
                // openScreen; judgeIntent(true) later shows it again and schedules navigation.
                if (!(TextUtil.isEmpty(SharedUtil.readStringMethod(UserShared.FILE_NAME, "openScreen", "")))) {
                    MLog.e("检查到有开屏广告：" + SharedUtil.readStringMethod(UserShared.FILE_NAME, "openScreen", ""));
                    judgeIntent(true);
                } else {
                    judgeIntent(false);
                }
            }

            // A failed certificate download still continues the splash with the same advert check,
            // leaving the static certificate holders unchanged.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!(TextUtil.isEmpty(SharedUtil.readStringMethod(UserShared.FILE_NAME, "openScreen", "")))) {
                    MLog.e(SharedUtil.readStringMethod(UserShared.FILE_NAME, "openScreen", ""));
                    judgeIntent(true);
                } else {
                    judgeIntent(false);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
        // Shows the cached advert at once, without waiting for any network reply; app.oldSystem
        // decides whether the JSON is read as OpenScreen or HomeBean and which screen a click
        // opens, and any other oldSystem value shows nothing here.
        if (!(TextUtil.isEmpty(SharedUtil.readStringMethod(UserShared.FILE_NAME, "openScreen", "")))) {
            MLog.e("检查到有开屏广告：" + SharedUtil.readStringMethod(UserShared.FILE_NAME, "openScreen", ""));
            if (app.oldSystem.equals("true")) {

                final OpenScreen openScreen = JsonUtils.parseJson(SharedUtil.readStringMethod(UserShared.FILE_NAME, "openScreen", ""), OpenScreen.class);
                ImageLoader.getInstance().displayImage(HttpUrl.PingJieQiNiu(openScreen.picture), plashImg);
                // The click handler is attached only when the advert has a link; an advert without
                // one is display-only and the splash waits for message 1000.
                if (!(TextUtil.isEmpty(openScreen.url))) {
                    plashImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(mActivity, MainActivity.class).putExtra("webUrl", openScreen.url));
                            // Removing the pending message 1000 stops the handler from starting a
                            // second screen after this one; finish() then closes the splash.
                            mHandler.removeMessages(1000);
                            finish();
                        }
                    });
                }
            } else if (app.oldSystem.equals("false")) {
                final HomeBean openScreen = JsonUtils.parseJson(SharedUtil.readStringMethod(UserShared.FILE_NAME, "openScreen", ""), HomeBean.class);
                ImageLoader.getInstance().displayImage(AppConfig.QiUrl(openScreen.bannerImageUrl), plashImg);
                if (!(TextUtil.isEmpty(openScreen.bannerImageLinkUrl))) {
                    plashImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(mActivity, HomeActivity.class).putExtra("webUrl", openScreen.bannerImageLinkUrl));
                            mHandler.removeMessages(1000);
                            finish();
                        }
                    });
                }
            }
        }
    }

    /**
     * Advertising is true when an advert string was cached. On Android 6.0 and later the storage
     * permission request is not waited on: the version request below starts at once, whatever the
     * user answers.
     */
    private void judgeIntent(final boolean Advertising) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

            // Only WRITE_EXTERNAL_STORAGE is checked, but read and write are requested together
            // under request code 8; the APK download later saves into the public Downloads
            // directory.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(
                        this,
                        PERMISSIONS_STORAGE,
                        8
                );
            }

        }

        //版本更新接口
        versionsPlus(new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

            @Override
            public void onSuccess(String result) {
                // offerUpdate returns true when it showed an update dialog, and then that dialog
                // alone decides what happens next; only a false result schedules navigation here.
                if (!offerUpdate(mActivity, result, mHandler)) {
                    if (!(Advertising)) {//未使用过启动广告
                        // Both branches of the VERSION_USER check schedule the same message with
                        // the same 2500 ms delay, so the flag does not change the outcome here.
                        if (!SharedUtil.readBooleanMethod(SystemShared.FILE_NAME, SystemShared.VERSION_USER, false)) {
                            mHandler.sendEmptyMessageDelayed(1000, 2500);
                        } else {
                            mHandler.sendEmptyMessageDelayed(1000, 2500);
                        }
                    } else {

                        // With an advert, it is displayed again and its click handler reattached
                        // before navigation is scheduled; any exception while parsing or
                        // displaying lands in the catch, which still schedules message 1000, so a
                        // bad advert does not stop the splash from moving on.
                        try {
                            if (app.oldSystem.equals("true")) {

                                final OpenScreen openScreen = JsonUtils.parseJson(SharedUtil.readStringMethod(UserShared.FILE_NAME, "openScreen", ""), OpenScreen.class);
                                ImageLoader.getInstance().displayImage(HttpUrl.PingJieQiNiu(openScreen.picture), plashImg);
                                if (!(TextUtil.isEmpty(openScreen.url))) {
                                    plashImg.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            startActivity(new Intent(mActivity, MainActivity.class).putExtra("webUrl", openScreen.url));
                                            mHandler.removeMessages(1000);
                                            finish();
                                        }
                                    });
                                }
                            } else if (app.oldSystem.equals("false")) {
                                final HomeBean openScreen = JsonUtils.parseJson(SharedUtil.readStringMethod(UserShared.FILE_NAME, "openScreen", ""), HomeBean.class);
                                ImageLoader.getInstance().displayImage(AppConfig.QiUrl(openScreen.bannerImageUrl), plashImg);
                                if (!(TextUtil.isEmpty(openScreen.bannerImageLinkUrl))) {
                                    plashImg.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            startActivity(new Intent(mActivity, HomeActivity.class).putExtra("webUrl", openScreen.bannerImageLinkUrl));
                                            mHandler.removeMessages(1000);
                                            finish();
                                        }
                                    });
                                }
                            }

                            // 2500 ms is how long the advert stays on screen before navigation,
                            // unless it is tapped first.
                            mHandler.sendEmptyMessageDelayed(1000, 2500);//启动广告
                        } catch (Exception e) {
                            mHandler.sendEmptyMessageDelayed(1000, 2500);//启动广告
                            e.printStackTrace();
                        }

                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // This path does not check Advertising; with nothing cached, either the display
                // code runs or an exception reaches the catch, and both end by scheduling message
                // 1000.
                try {
                    if (app.oldSystem.equals("true")) {

                        final OpenScreen openScreen = JsonUtils.parseJson(SharedUtil.readStringMethod(UserShared.FILE_NAME, "openScreen", ""), OpenScreen.class);
                        ImageLoader.getInstance().displayImage(HttpUrl.PingJieQiNiu(openScreen.picture), plashImg);
                        if (!(TextUtil.isEmpty(openScreen.url))) {
                            plashImg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(mActivity, MainActivity.class).putExtra("webUrl", openScreen.url));
                                    mHandler.removeMessages(1000);
                                    finish();
                                }
                            });
                        }
                    } else if (app.oldSystem.equals("false")) {
                        final HomeBean openScreen = JsonUtils.parseJson(SharedUtil.readStringMethod(UserShared.FILE_NAME, "openScreen", ""), HomeBean.class);
                        ImageLoader.getInstance().displayImage(AppConfig.QiUrl(openScreen.bannerImageUrl), plashImg);
                        if (!(TextUtil.isEmpty(openScreen.bannerImageLinkUrl))) {
                            plashImg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(mActivity, HomeActivity.class).putExtra("webUrl", openScreen.bannerImageLinkUrl));
                                    mHandler.removeMessages(1000);
                                    finish();
                                }
                            });
                        }
                    }

                    mHandler.sendEmptyMessageDelayed(1000, 2500);//启动广告
                } catch (Exception e) {
                    mHandler.sendEmptyMessageDelayed(1000, 2500);//启动广告
                    e.printStackTrace();
                }

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /** 版本更新接口: the splash's version request; Settings → 检查更新 makes it too. */
    public static void versionsPlus(Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams("http://version.shop.example/api/versionsPlus?");
        // The request is a form POST whose only body field names the client type; the caller's
        // callback receives the raw JSON string that offerUpdate parses.
        params.addBodyParameter("appClientsType", "servicer");//服务商
        x.http().post(params, callback);
    }

    /**
     * Shows the update dialog when the version reply names a newer version than the installed one,
     * and says whether it did; skipping the update sends mHandler 1000 (the splash goes on).
     */
    public static boolean offerUpdate(final Activity mActivity, String result, final Handler mHandler) {
        MLog.e(result);
        // The top-level object carries an optional productDetailDomain, and its data field holds
        // the version record compared below.
        UpdateBean updateBean = JsonUtils.parseJson(result, UpdateBean.class);
        if (!TextUtils.isEmpty(updateBean.productDetailDomain)) {
            // A non-empty domain replaces the static HttpUrl.URL_PATH for the rest of the process,
            // even when no update is offered.
            HttpUrl.URL_PATH = updateBean.productDetailDomain;
        }
        final UpdateBean finalUpdateBean = updateBean.data;

        // Only a strictly higher versionCode counts: with 12 installed, a reply of 13 shows a
        // dialog and returns true, while 12 or 11 returns false and the caller proceeds.
        if (finalUpdateBean.versionCode > PackageUtils.getAppVersionCode(mActivity)) {
            // A one-element array lets the anonymous callbacks change the flag, since captured
            // locals must be effectively final; it stays true unless the user chooses to update.
            final boolean[] isGoMain = {true};
            // forceUpdate == 1 builds a non-cancelable dialog whose only button downloads, so this
            // path sends no message 1000 and the user cannot reach the next screen from here.
            if (finalUpdateBean.forceUpdate == 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle("强制更新:最新时间 (" + TimeUtils.getTime(finalUpdateBean.updateTime) + ")");
                builder.setMessage("本次版本:" + finalUpdateBean.versionCode + "\n文件大小:" + SizeConverter.BTrim.convert(finalUpdateBean.fileSize) + "\n" + finalUpdateBean.updateMsg);
                builder.setCancelable(false);
                builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goDownLoad(mActivity, finalUpdateBean);
                    }
                }).create().show();
            } else {
                // For an optional update, left() clears isGoMain before starting the download; any
                // other way the dialog closes leaves the flag true, and the dismiss listener then
                // sends message 1000 at once with no delay.
                DialogUtils.twoDialog(mActivity, "更新提示:最新时间 (" + TimeUtils.getTime(finalUpdateBean.updateTime) + ")",
                        "本次版本:" + finalUpdateBean.versionName + "\n文件大小:" + SizeConverter.BTrim.convert(finalUpdateBean.fileSize) + "\n" + finalUpdateBean.updateMsg, "更新",
                        "跳过本次", new DialogUtils.ButtomCallBack() {

                            @Override
                            public void right() {

                            }

                            @Override
                            public void min() {

                            }

                            @Override
                            public void left() {
                                isGoMain[0] = false;
                                goDownLoad(mActivity, finalUpdateBean);
                            }
                        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (isGoMain[0]) {
                            mHandler.sendEmptyMessage(1000);
                        }
                    }
                });
            }
            // True means a dialog now owns the flow, so the caller must not schedule its own
            // navigation.
            return true;
        }
        return false;
    }

    private static void goDownLoad(final Activity mActivity, final UpdateBean updateBean) {
        // The progress dialog cannot be cancelled; its max and progress are byte counts cast to
        // int, so the bar moves from 0 to fileSize as onLoading reports downloaded bytes.
        final ProgressDialog progressDialog = new ProgressDialog(mActivity);
        progressDialog.setTitle("商户端下载最新APK");
        progressDialog.setMessage("商户端正在下载中...");
        progressDialog.setCancelable(false);
        progressDialog.setMax((int) updateBean.fileSize);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        RequestParams params = new RequestParams(updateBean.url);
        params.setAutoResume(true);

        final String urlpath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/";
        // Each attempt, including each retry, saves to a new name in the public Downloads
        // directory, built from the current time with the yyyy_MM_dd_HH_mm_ss pattern plus .apk.
        final String urlTime = TimeUtils.getTime(System.currentTimeMillis(), new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss")) + ".apk";
        params.setSaveFilePath(urlpath + urlTime);
        x.http().get(params, new Callback.ProgressCallback<File>() {


            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                progressDialog.setProgress((int) current);
            }

            @Override
            public void onSuccess(File result) {

                // The file goes to the installer only if its package name and signing certificates
                // match the running app; otherwise the progress dialog closes and the retry dialog
                // appears.
                if (!isSignedLikeThisApp(mActivity, result)) {
                    progressDialog.setMessage("安装包校验失败,请重新下载");
                    DialogUtils.showToast(mActivity, "安装包校验失败,请重新下载");
                    progressDialog.dismiss();
                    showRetry(mActivity, updateBean);
                    return;
                }
                // On success the progress dialog stays open showing the saved path, so the user
                // can install by hand if no installer opens.
                progressDialog.setMessage("下载已完成请确认安装,如果没有弹出自动安装,则请到:\n" + urlpath + urlTime + " 手动安装");
                MLog.e(result.getPath());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String type;
                // Android 7.0 and later reject file URIs handed to other apps, so a FileProvider
                // content URI with read and write grants is used; the authority string must match
                // the provider authority configured for this app.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) { //7.0以上
                    Uri contentUri = FileProvider.getUriForFile(mActivity.getApplicationContext(), "com.evnetix.gywo.fileProvider", result);
                    MLog.e(contentUri.toString());
                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.M) {
                    if (result.exists()) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        type = getMIMEType(result);
                        intent.setDataAndType(Uri.fromFile(result), type);
                    }
                } else {
                    intent.setDataAndType(Uri.parse("file://" + result.getPath().toString()), "application/vnd.android.package-archive");
                }
                // If no activity can handle the install intent, the exception is caught and a
                // toast asks for a manual install or a new download.
                try {
                    mActivity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtils.showToast(mActivity, "没有找到打开此类文件的程序:请手动安装或者重新下载");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or file errors close the progress dialog and offer the same retry dialog
                // as a failed signature check.
                progressDialog.dismiss();
                showRetry(mActivity, updateBean);
            }


            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    private static void showRetry(final Activity mActivity, final UpdateBean updateBean) {
        // A finishing activity can no longer show a dialog, so in that case the retry offer is
        // dropped.
        if (mActivity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("下载失败");
        builder.setCancelable(false);
        // Retrying calls goDownLoad again, which opens a fresh progress dialog and saves under a
        // new file name.
        builder.setPositiveButton("重新下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                goDownLoad(mActivity, updateBean);
            }
        });
        // Forced updates get no skip button, so their retry dialog offers only another download.
        if (updateBean.forceUpdate != 1) {
            builder.setNegativeButton("跳过本次", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the splash moves on after a skip; when the caller is any other
                    // activity, skipping just closes the dialog.
                    if (mActivity instanceof PlashActivity) {
                        ((PlashActivity) mActivity).mHandler.sendEmptyMessage(1000);
                    }
                }
            });
        }
        builder.create().show();
    }

    private static boolean isSignedLikeThisApp(Activity mActivity, File apk) {
        try {
            PackageManager pm = mActivity.getPackageManager();
            // Reads the signatures stored in the downloaded archive without installing it; a
            // missing archive record, no signatures or a different package name fails at once.
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !mActivity.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(mActivity.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Comparing sets makes certificate order and duplicates irrelevant, but both sides
            // must hold exactly the same certificates: an archive with {A} against an installed
            // {A, B} fails.
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            // Any exception during the check counts as a mismatch, so the caller shows the retry
            // dialog.
            e.printStackTrace();
            return false;
        }
    }

    public static String getMIMEType(File f) {
        // With no dot, lastIndexOf gives -1 and the whole name becomes the extension; a name
        // ending in .APK yields apk, which MimeTypeMap maps to the package-archive type, while an
        // unknown extension gives null.
        String fName = f.getName();
        /* 取得扩展名 */
        String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();

        /* 依扩展名的类型决定MimeType */
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(end);
    }

    /**
     * Created with the activity on the main thread, so its messages run there, where startActivity
     * and finish must be called.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1000 is the single navigation step; pending copies are removed by an advert
            // click and by onDestroy, and any other message code is ignored.
            switch (msg.what) {
                case 1000:
                    // oldSystem "true" routes to MainActivity or to login depending on the token;
                    // an empty oldSystem goes to login; any other value, such as "false", goes to
                    // HomeActivity when a token exists and to login otherwise.
                    if (app.oldSystem.equals("true")) {

                        //跳本地
                        if (TextUtils.isEmpty(app.token)) {
                            startActivity(new Intent(mActivity, LoginNewActivity.class));//跳转到登陆页面
                        } else {
                            startActivity(new Intent(mActivity, MainActivity.class));
                        }
                    } else if (TextUtils.isEmpty(app.oldSystem)) {
                        startActivity(new Intent(mActivity, LoginNewActivity.class));//跳转到登陆页面
                    } else if (TextUtils.isEmpty(app.token)) {
                        startActivity(new Intent(mActivity, LoginNewActivity.class));//跳转到登陆页面
                    } else {
                        startActivity(new Intent(mActivity, HomeActivity.class));
                    }
                    // finish() runs after each route, so the splash does not stay on the back
                    // stack.
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dropping all pending messages stops a delayed 1000 from starting another screen after
        // this activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

}
