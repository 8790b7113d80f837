/*
 * Opens the phone dialer for the number passed in the "tel" extra, once the phone-state and call
 * permissions are granted, then closes itself. With both already held it dials at once; otherwise
 * it requests them, and onRequestPermissionsResult either dials or, on any denial, shows a message
 * and opens the app settings.
 */
package com.evnetix.gywo.activity.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.evnetix.gywo.R;
import com.evnetix.gywo.util.PermissionUtil;

import java.util.ArrayList;

public class CallActivity extends Activity {
    private static final int CALL_RESULT_CODE = 1;// 请求码
    private static final String CALL_PER = Manifest.permission.CALL_PHONE;
    private static final String READ_STATE_PER = Manifest.permission.READ_PHONE_STATE;
    private String tel;
    private PermissionUtil permissionUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tel = getIntent().getStringExtra("tel");
        permissionUtil = new PermissionUtil(this);
        final ArrayList<String> list = new ArrayList<String>();
        list.add(READ_STATE_PER);
        list.add(CALL_PER);
        // If either permission is missing, both are requested under CALL_RESULT_CODE.
        if (!permissionUtil.checkPermission(list.get(0)) || !permissionUtil.checkPermission(list.get(1))) {
            permissionUtil.permissionsCheck(list, CALL_RESULT_CODE);
        } else {
            callDirectly(tel);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case CALL_RESULT_CODE:
                // Fewer than two results, as when the request is cancelled and the arrays are
                // empty, also counts as a denial.
                if (grantResults.length < 2 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, R.string.home_call_permission_denied, Toast.LENGTH_SHORT).show();
                    permissionUtil.startAppSettings();
                    finish();
                } else {
                    callDirectly(tel);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void callDirectly(String tel) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + tel);
        intent.setData(data);
        startActivity(intent);
        // Finishing right after handing off to the dialer keeps this screen from staying on the
        // back stack.
        finish();
    }
}
