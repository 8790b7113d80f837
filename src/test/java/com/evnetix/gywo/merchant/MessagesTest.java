package com.evnetix.gywo.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.merchant.activity.MainMerchantActivity;
import com.evnetix.gywo.merchant.fragment.news.MerchantNewsFragment;

import org.junit.Test;

import stubserver.StubServer;

/** The message centre (no screen opens it): system and order messages; reading one marks it read. */
public class MessagesTest extends MerchantTest {

    @Test
    public void systemAndOrderMessages() {
        MainMerchantActivity main = login();
        // nothing in the app opens the message centre: it is opened over the home page as a caller would
        main.getSupportFragmentManager().beginTransaction().add(R.id.merchant_home_layout, new MerchantNewsFragment()).addToBackStack(null).commit();
        main.getSupportFragmentManager().executePendingTransactions();
        ListView list = main.findViewById(R.id.mearchant_news_listview);
        await(() -> rows(list).containsAll(java.util.Arrays.asList("春节配送安排", "未读", "新品上架")));

        tapRow(list, 0);
        assertTrue(texts(main).containsAll(java.util.Arrays.asList("系统消息", "春节配送安排")));
        await(() -> "1".equals(StubServer.store().find("mpMessages", "id", "MN1").getString("readState")));
        head(main.getWindow().getDecorView(), R.id.merchant_newsdetail_head, true);

        click(main.findViewById(R.id.mearchant_news_order));
        await(() -> rows(list).contains("订单已送达") && !rows(list).contains("春节配送安排"));
    }
}
