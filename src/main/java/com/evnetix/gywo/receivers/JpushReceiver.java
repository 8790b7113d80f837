/*
 * Handles JPush broadcasts by branching on the intent action. For a custom message, it first sends
 * an in-app local broadcast with a fixed action string. It then turns the message into a JPush
 * local notification, filling in a default title and id when those are absent. The other actions
 * read values from the extras or do nothing, and none of them sends a broadcast.
 */
package com.evnetix.gywo.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

/**
 * 自定义JpushReceiver,接收极光推送过来的消息
 */
public class JpushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String id = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // Sent through LocalBroadcastManager, so only receivers registered inside this app
            // process get it.
            LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(new Intent
                    ("com.evnetix.gywo.merchant.home.news.recive"));

            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            String extras_message = bundle.getString(JPushInterface.EXTRA_EXTRA);
            String extras_title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            int extras_id = bundle.getInt(JPushInterface.EXTRA_MSG_ID);

            JPushLocalNotification notification = new JPushLocalNotification();

            // A missing or empty title falls back to the fixed app title string.
            if (TextUtils.isEmpty(extras_title)) {
                notification.setTitle("鲜货通");
            } else {
                notification.setTitle(extras_title);
            }
            // getInt returns 0 when the id is absent, and 1 is used in that case.
            if (extras_id == 0) {
                notification.setNotificationId(1);
            } else {
                notification.setNotificationId(extras_id);
            }

            // The content is whatever string the message extra held, and may be null if it is
            // absent.
            notification.setContent(message);

            // The notification is posted through JPush using the application context rather than
            // the receiver's context.
            JPushInterface.addLocalNotification(context.getApplicationContext(), notification);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            String content = bundle.getString(JPushInterface.EXTRA_ALERT);
            String extraJson = bundle.getString(JPushInterface.EXTRA_EXTRA);
            int id = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Defaults to false when the extra is missing.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
        }
    }
}
