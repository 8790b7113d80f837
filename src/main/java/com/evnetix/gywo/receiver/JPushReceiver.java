/*
 * Reacts to JPush SDK broadcasts according to their action. A registration broadcast only logs the
 * id. A custom message is logged, turned into a local notification and recorded in two
 * SharedPreferences entries. A tapped notification opens NewsActivity with fields taken from its
 * JSON extras. Notification-arrival, rich-push and connection-change broadcasts reach their
 * branches but change no stored state.
 */
package com.evnetix.gywo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.news.NewsActivity;
import com.evnetix.gywo.staticclass.NewsShared;
import com.evnetix.gywo.staticclass.UserShared;
import com.evnetix.gywo.util.MLog;
import com.nortalin.sdk.util.LogUtil;
import com.nortalin.sdk.util.ProveUtil;
import com.nortalin.sdk.util.SharedUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = JPushReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            LogUtil.e(LOG_TAG, "[MyReceiver] 接收Registration Id : " + regId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // This runs first, before the message is parsed, so the news read flag becomes false
            // even if a later step throws. Its key comes from NewsShared and changes with the app
            // version.
            SharedUtil.writeBooleanMethod(NewsShared.FILE_NAME, NewsShared.JPUSH_MESSAGE_ISREAD, false);
            //接收到推送下来的自定义消息
            String content = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            String jsonExtr = bundle.getString(JPushInterface.EXTRA_EXTRA);
            String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            // The message id arrives as a string. A missing or non-numeric value makes
            // Long.valueOf throw, which ends the handler before any notification is built.
            long msgid = Long.valueOf(bundle.getString(JPushInterface.EXTRA_MSG_ID));
            LogUtil.e(LOG_TAG, "[MyReceiver] 自定义消息 接收到消息内容: " + content);
            LogUtil.e(LOG_TAG, "[MyReceiver] 自定义消息 接收到附加字段: " + jsonExtr);
            LogUtil.e(LOG_TAG, "[MyReceiver] 自定义消息 接收到title: " + title);
            LogUtil.e(LOG_TAG, "[MyReceiver] 自定义消息 接收到消息id1: " + msgid);
            JPushLocalNotification jpn = new JPushLocalNotification();
            // An empty title falls back to the app name, so the local notification always gets a
            // title.
            if (ProveUtil.isTextEmpty(title)) {
                jpn.setTitle(context.getString(R.string.app_name));
            } else {
                jpn.setTitle(title);
            }
            // Id 0 is swapped for 1. For example, msgid 0 gives notification id 1, while msgid 42
            // stays 42.
            if (msgid == 0) {
                jpn.setNotificationId(1);
            } else {
                jpn.setNotificationId(msgid);
            }
            jpn.setContent(content);
            jpn.setExtras(jsonExtr);
            JPushInterface.addLocalNotification(context.getApplicationContext(), jpn);
            // Stores "1" in the user preferences once a custom message has been turned into a
            // local notification.
            SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_JPUSH_MSG, "1");
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            // 通知到来 （通知抽屉中的显示列表）
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {//点击通知
            String jsonExtr = bundle.getString(JPushInterface.EXTRA_EXTRA);
            MLog.e("用户点击打开了通知 扩展参数" + jsonExtr);

            // 打开消息页面
            Intent i = new Intent(context, NewsActivity.class);
            // If the extras are not valid JSON or lack a key, the JSONException is caught and the
            // activity still opens with whatever was put before the failure. For example, extras
            // holding id but no msgType pass only id.
            JSONObject extrasJson = null;
            try {
                extrasJson = new JSONObject(jsonExtr);
                i.putExtra("id", extrasJson.getString("id"));
                i.putExtra("msgType", extrasJson.getString("msgType"));
                // Only "orderMsg" and "commonMsg" set isDetails to true. Any other msgType leaves
                // that extra absent.
                if (extrasJson.getString("msgType").equals("orderMsg")) {
                    i.putExtra("isDetails", true);
                } else if (extrasJson.getString("msgType").equals("commonMsg")) {
                    i.putExtra("isDetails", true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Needed because the activity is started from a receiver's context rather than from an
            // Activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            // 富媒体推送回调，不做处理
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
        }
    }
}
