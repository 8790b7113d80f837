/*
 * Checks the message list opened from the home screen's iv_home_msg_one icon, that its HTML
 * content is shown as plain text, and that tapping a message starts MsWebActivity with a detail
 * URL.
 */
package com.evnetix.gywo.neworders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.MsWebActivity;
import com.evnetix.gywo.a_new.activity.NewsNewActivity;

import org.junit.Test;

/** Messages - the list, and the detail web page. */
public class MessagesTest extends OrdersTest {

    @Test
    public void siteMessagesOpenTheirDetailPage() {
        Activity news = open(home(), R.id.iv_home_msg_one);
        assertTrue(news instanceof NewsNewActivity);
        ListView list = (ListView) news.findViewById(R.id.xlv);
        // the content is HTML: a paragraph
        assertTrue(texts(row(list, "新品上架")).contains("鲜榨橙汁已上架,欢迎选购。\n\n"));
        row(list, "端午节配送安排");
        // The list must not show a message with this title at all.
        assertFalse(texts(list).contains("上海站开业"));

        click(row(list, "新品上架").findViewById(R.id.ll_group));
        Activity web = nextScreen();
        assertTrue(web instanceof MsWebActivity);
        // The expected URL is built from the gywo.server system property and carries id M2 for the
        // tapped message.
        assertEquals(System.getProperty("gywo.server") + "/web/#/merchantMessageDetail?server=M&id=M2", web.getIntent().getStringExtra("webUrl"));
    }
}
