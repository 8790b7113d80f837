/*
 * Once bound to the update service, registers a callback for the download result. The result
 * closes the forced-update dialog and shows a toast for any code other than 1; disconnection does
 * nothing.
 */
package com.evnetix.gywo.partnership.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.evnetix.gywo.update.UpdateCallBack;
import com.evnetix.gywo.update.UpdateService;

/**
 * 连接下载服务后登记结果回调: 下载结束时关闭强制更新的等待框, 失败时提示
 */
class UpdateConnection implements ServiceConnection {
    private final MainPartnershipActivity activity;

    UpdateConnection(MainPartnershipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The generated asInterface gives null for a null binder, and no callback is then
        // registered.
        UpdateService updateService = UpdateService.Stub.asInterface(service);
        if (updateService == null) {
            return;
        }
        try {
            updateService.registerCallback(new UpdateCallBack.Stub() {
                @Override
                public void onUpdateResult(final int code, String apkPath) {
                    // The AIDL callback arrives on a binder thread, so the dialog and toast work
                    // is posted to the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked first, so a dialog that is already closed is left alone.
                            if (activity.forceUpdateDialog.isShowing()) {
                                activity.forceUpdateDialog.dismiss();
                            }
                            if (code != 1) {
                                Toast.makeText(activity, "更新失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
        } catch (RemoteException e) {
            // A RemoteException means the service could not be reached, and no callback is
            // registered for this connection.
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
