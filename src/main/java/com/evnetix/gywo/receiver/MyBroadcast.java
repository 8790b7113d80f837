/*
 * Listens for the "com.evnetix.gywo" action and, when asked, swaps the app's base network URL at
 * runtime for the one sent in the "xxxUrlxxx" extra, showing a toast when it does.
 */
package com.evnetix.gywo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.evnetix.gywo.a_new.config.AppConfig;

public class MyBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals("com.evnetix.gywo")) {

            String newUrl = intent.getStringExtra("xxxUrlxxx");
            String receiverType = intent.getStringExtra("updateType");

            // Both checks must pass: updateType must equal "商户端" exactly and the URL must be
            // non-empty, otherwise nothing changes.
            if (receiverType.equals("商户端")) {

                if (!TextUtils.isEmpty(newUrl)) {

                    Toast.makeText(context, "商户端新版 URL 更新", Toast.LENGTH_SHORT).show();

                    AppConfig.BASE_NET_URL = newUrl;
                }
            }
        }

    }

}
