/*
 * Drives the order detail screen from the first fragment of OrderListActivity. It checks the
 * finished order O1001's texts, that the call icon starts a dial intent for the courier, that buy
 * again adds items to the cart held by the stub server, and that the return icon opens
 * OrderDetailsReturnActivity showing the return's fields.
 */
package com.evnetix.gywo.neworders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.activity.order.OrderDetailsActivity;
import com.evnetix.gywo.a_new.activity.order.OrderDetailsReturnActivity;
import com.evnetix.gywo.a_new.activity.order.OrderListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** Order detail - buy again, dial the courier, open the return detail. */
public class OrderDetailTest extends OrdersTest {

    @Test
    public void finishedOrderDialsTheCourierAndOpensItsReturn() {
        OrderListActivity orders = (OrderListActivity) open(me(), R.id.tv_order_all);
        // mFragment[0] is the first tab's fragment, and the list sits inside its view.
        ListView list = (ListView) orders.mFragment[0].getView().findViewById(R.id.xlv);
        // The order row is found by its summary line and tapped through its ll child.
        click(row(list, "共 26.0 件 合计金额：￥98.00").findViewById(R.id.ll));

        Activity detail = nextScreen();
        assertTrue(detail instanceof OrderDetailsActivity);
        // Detail data arrives asynchronously, so the later checks wait for the finished status
        // text.
        await(() -> texts(detail).contains("订单已完成"));
        List<String> texts = texts(detail);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("订单号码：O1001", "配送员小刘 13700000001", "实付金额￥98.00", "再次购买")));
        // 鲜榨橙汁 1L was returned twice, and its row says so
        assertTrue(texts.toString(), texts.contains("退x2.0"));

        click(detail.findViewById(R.id.iv_call));
        Intent dial = nextIntent();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700000001", dial.getDataString());

        // withText finds the buy-again button by its label anywhere in the window.
        click(withText(detail.getWindow().getDecorView(), "再次购买"));
        await(() -> "加入购物车成功,请到购物车查看".equals(ShadowToast.getTextOfLatestToast()));
        // The test reads the stub server's stored cart line for S1001 directly, and its quantity
        // must reach 12 + 24 = 36.
        assertEquals(12 + 24, StubServer.store().find("carts", "ssuCode", "S1001").getIntValue("quantity"));

        click(detail.findViewById(R.id.iv_return_order));
        Activity back = nextScreen();
        assertTrue(back instanceof OrderDetailsReturnActivity);
        await(() -> texts(back).containsAll(Arrays.asList("退单编号：R1001", "关联订单：O1001", "部分退", "退单备注：包装破损")));
    }
}
