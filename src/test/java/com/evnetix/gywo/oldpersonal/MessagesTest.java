/*
 * Logs in, opens messages from the personal tab and waits for the first tab and then the second
 * page to show their server texts. A JPush custom message is then broadcast. The app must raise
 * one local notification with the given title and show the unread dot on the home tab. Opening
 * that notification leads through one screen to the order detail, whose cart button starts the
 * cart screen.
 */
package com.evnetix.gywo.oldpersonal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.main.MainActivity;
import com.evnetix.gywo.activity.shopcart.CartActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

/** Messages: both tabs from the server; a push sets the unread dot and opens its order, which can be bought again. */
public class MessagesTest extends OldAppTest {

    @Test
    public void tabsPushAndOpenedMessage() {
        // Cleared so that get(0) below is the notification raised by this test's own push.
        JPushInterface.localNotifications.clear();
        MainActivity main = login(ACCOUNT, PASSWORD);
        main.findViewById(R.id.main_personal).performClick();
        Activity news = open(personalOf(main), R.id.person_news_layout);
        awaitText(news, "订单已作废");
        ((ViewPager) news.findViewById(R.id.container)).setCurrentItem(1);
        awaitText(news, "新品上架");
        // a push arrives: the JPush service hands the app its custom message
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "您的订单O2003已作废")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"id\":\"O2003\",\"msgType\":\"orderMsg\"}")
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "订单通知")
                .putExtra(JPushInterface.EXTRA_MSG_ID, "7"));
        // Idles so the broadcast receiver runs on the main looper before the notification list is
        // read.
        idleFor(100);
        assertEquals("订单通知", JPushInterface.localNotifications.get(0).getTitle());
        // The home tab is shown and idled so that its unread dot can be read.
        main.findViewById(R.id.main_home).performClick();
        idleFor(100);
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_read_msg).getVisibility());
        // the user opens the notification
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, JPushInterface.localNotifications.get(0).getExtras()));
        // Opening the notification starts one screen. After 600 ms of idle, that screen starts the
        // order detail in turn.
        Activity opened = next();
        idleFor(600);
        Activity order = next();
        awaitText(order, "商品缺货,订单已作废");
        assertTrue(texts(order).contains("已作废")); // status 11 (void), not 未知状态
        // A width above zero means the order id's value view was laid out with room next to its
        // label.
        assertTrue(order.findViewById(R.id.order_detail_txt_orderid).getWidth() > 0); // the value beside its label shows
        order.findViewById(R.id.btn_go_cart).performClick();
        assertEquals(CartActivity.class.getName(), started().getComponent().getClassName());
        // The first opened screen must have been started with isDetails set to true.
        assertTrue(opened.getIntent().getBooleanExtra("isDetails", false));
    }
}
