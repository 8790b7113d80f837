/*
 * Downloads an update APK in a bound service and installs it. onBind reads a BeanUpdate parcelable
 * from the intent, keeps its URL and version, and starts the download at once with this service as
 * the DownloadListener. Progress is shown in a notification keyed by the app icon resource id,
 * refreshed at 5 percent steps. On completion, the archive's package name and signatures are
 * compared with the installed app. A match installs the APK and reports code 1 to every registered
 * UpdateCallBack; a mismatch deletes the file and takes the failure path, which reports code 2,
 * shows a toast and stops the service.
 */
package com.evnetix.gywo.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.App;
import com.evnetix.gywo.download.DownloadListener;
import com.evnetix.gywo.download.DownloadManager;
import com.evnetix.gywo.download.StorageUtils;
import com.evnetix.gywo.merchant.bean.update.BeanUpdate;
import com.evnetix.gywo.update.UpdateCallBack;
import com.evnetix.gywo.update.UpdateService;
import com.evnetix.gywo.util.AppUtils;

import java.io.File;
import java.util.Arrays;

/**
 * 软件更新下载服务
 */
public class ServiceUpdate extends Service implements DownloadListener {
    /**
     * Holds the UpdateCallBack listeners that get results; kill in onDestroy drops them all.
     */
    RemoteCallbackList<UpdateCallBack> callbacks = new RemoteCallbackList<>();

    private UpdateService.Stub binder = new UpdateBinderImpl(this);

    private String updateUrl;
    private String updateVersion;

    //通知管理者
    NotificationManager notificationManager;
    //通知栏消息Builder
    NotificationCompat.Builder notificationBuilder;

    //调用此方法开启下载
    private void startDownload() {
        // The name is built from the version, so version 2.1 gives dph2.1.apk; onDownloadComplete
        // rebuilds the same path.
        String fileName = "dph" + updateVersion + ".apk";
        apkPath = "file://" + new File(StorageUtils.getDirectory
                ("Download"), fileName).toString();
        //如果之前下载了文件,删除之前下载的临时文件
        File file = new File(StorageUtils.getDirectory("Download"), "dph" + updateVersion + ".tmp");
        // Removes a leftover .tmp file for the same version before a new download begins.
        if (file.exists()) {
            file.delete();
        }
        //开启下载
        DownloadManager.getInstance().download("versionupdate", ServiceUpdate.this, updateUrl, fileName);
    }

    private String apkPath;

    //上次通知的下载进度
    private int lastProgress = -1;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Clears any progress notification left from an earlier run under the same id.
        notificationManager.cancel(R.mipmap.app_icon);
        notificationBuilder = new NotificationCompat.Builder(this);
        // The binding intent must carry a BeanUpdate parcelable under "beanUpdate".
        BeanUpdate beanUpdate = intent.getExtras().getParcelable("beanUpdate");
        updateUrl = beanUpdate.getUpdateurl();
        updateVersion = beanUpdate.getUpdateversion();
        startDownload();
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        callbacks.kill();
    }

    @Override
    public void onDownloadStart(String urlPath) {
    }

    @Override
    public void onDownloadProgress(String urlPath, long max, long progress) {
        // The percent is progress / (max / 100), so 3 of 6 MB gives 50. Only multiples of 5 that
        // differ from lastProgress post an update, so repeated 50s post once, and a jump from 49
        // to 51 posts nothing.
        float show = progress / (max / 100f);
        int curProgress = (int) show;
        if (curProgress % 5 == 0) {
            if (lastProgress != curProgress) {
                lastProgress = curProgress;
                notificationBuilder.setContentTitle("鲜货通");
                notificationBuilder.setContentText("正在更新中...");
                notificationBuilder.setSmallIcon(R.mipmap.app_icon);
                notificationBuilder.setProgress(100, curProgress, false);
                notificationBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
                notificationBuilder.setWhen(System.currentTimeMillis());
                Notification notification = notificationBuilder.build();
                // Auto-cancel lets the user dismiss the progress notification by tapping it.
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notificationManager.notify(R.mipmap.app_icon, notification);
            }
        }
    }

    @Override
    public void onDownloadFailed(String urlPath, Exception e) {
        notificationManager.cancel(R.mipmap.app_icon);
        // beginBroadcast is paired with finishBroadcast below, and the loop stops at the first
        // RemoteException, so later callbacks miss the result.
        int count = callbacks.beginBroadcast();
        for (int i = 0; i < count; i++) {
            try {
                UpdateCallBack listener = callbacks.getBroadcastItem(i);
                // Code 2 signals failure, together with the intended APK path.
                listener.onUpdateResult(2, apkPath);
            } catch (RemoteException e1) {
                break;
            }
        }
        callbacks.finishBroadcast();
        // The toast shows the exception message, such as the signature-check message set in
        // onDownloadComplete.
        Toast.makeText(App.appContext, e.getMessage(), Toast.LENGTH_SHORT).show();
        stopSelf();
    }

    private void installApk() {
        AppUtils.installApk(this, apkPath);
    }

    //校验安装包的包名与签名是否与当前应用一致
    private boolean isSignedAsInstalledApp(File apk) {
        // Returns false when the archive can't be parsed, carries no signatures or has another
        // package name; otherwise both signature arrays must match element by element.
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onDownloadComplete(String localPath) {
        // The check uses the path built from updateVersion, not the localPath passed in by the
        // downloader.
        File apkFile = new File(StorageUtils.getDirectory("Download"), "dph" + updateVersion + ".apk");
        if (!isSignedAsInstalledApp(apkFile)) {
            if (apkFile.exists()) {
                apkFile.delete();
            }
            // Reusing the failure handler cancels the notification, reports code 2, shows the
            // message and stops the service.
            onDownloadFailed(localPath, new Exception("安装包签名校验失败"));
            return;
        }
        notificationManager.cancel(R.mipmap.app_icon);
        //安装
        installApk();
        int count = callbacks.beginBroadcast();
        for (int i = 0; i < count; i++) {
            try {
                UpdateCallBack listener = callbacks.getBroadcastItem(i);
                listener.onUpdateResult(1, apkPath);
            } catch (RemoteException e) {
                break;
            }
        }
        callbacks.finishBroadcast();
        // The service stops itself after either outcome, so each bind handles a single download.
        stopSelf();
    }
}
