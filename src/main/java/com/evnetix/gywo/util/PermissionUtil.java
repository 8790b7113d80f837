/*
 * Wraps one activity for runtime-permission work. Checks go through ContextCompat and requests go
 * through ActivityCompat with a caller-chosen request code. When a permission is still missing,
 * the dialog or startAppSettings takes the user to this app's system details page.
 */
package com.evnetix.gywo.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.List;

/**
 * 运行时权限: checks, requests (the result arrives in the activity's
 * onRequestPermissionsResult) and the way to the app's settings page.
 */
public class PermissionUtil {
    private Activity activity;

    public PermissionUtil(Activity activity) {
        this.activity = activity;
    }

    public boolean checkPermission(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Stops at the first permission that is not granted. With no arguments the loop is skipped and
     * the result is true.
     */
    public boolean checkPermissions(String... permissions) {
        for (String permission : permissions) {
            if (!checkPermission(permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only asks, without checking first. The request code comes back with the result, so the
     * caller can tell its requests apart.
     */
    public void permissionsCheck(String permission, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /**
     * Converts the list to an array sized to the list before requesting.
     */
    public void permissionsCheck(List<String> permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions.toArray(new String[permissions.size()]), requestCode);
    }

    /**
     * 缺少权限提示: offers to open the app's settings.
     */
    public void showMissingPermissionDialog() {
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("当前应用缺少必要权限,请点击\"设置\"-\"权限\"打开所需权限")
                .setNegativeButton("取消", null)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startAppSettings();
                    }
                }).show();
    }

    /**
     * 打开本应用的设置页
     */
    public void startAppSettings() {
        // The package: URI names this app, so system settings opens this app's details page, where
        // its permissions can be turned on.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
