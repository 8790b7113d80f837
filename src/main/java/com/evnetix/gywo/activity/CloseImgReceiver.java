/*
 * Finishes the activity it was built with when an intent with action "com.closeImg" arrives; any
 * other action is ignored.
 */
package com.evnetix.gywo.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the image zoom screen when "com.closeImg" is broadcast.
 */
public class CloseImgReceiver extends BroadcastReceiver {
    private Activity activity;

    public CloseImgReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Comparing from the literal side keeps a null action from throwing.
        if ("com.closeImg".equals(intent.getAction())) {
            activity.finish();
        }
    }
}
