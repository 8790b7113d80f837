/*
 * Drives the order list through the app's screens against the stub server. One test opens the
 * approving tab, checks a row's labels and both prices, then tries pay, buy again and cancel in
 * turn. The other adds orders so the list pages, makes one page fail, and loads it again. Both
 * reach the lists through the helpers inherited from OrdersTest, and read and change server state
 * through StubServer's store.
 */
package com.evnetix.gywo.neworders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.activity.commodity.ConfirmOrderPayTwoActivity;
import com.evnetix.gywo.a_new.activity.order.OrderListActivity;
import com.evnetix.gywo.a_new.bean.OrderListBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.StubServer;

/** Orders by status - cancel, buy again, pay; the "partial payment received" guard. */
public class OrderListTest extends OrdersTest {

    @Test
    public void approvingOrderIsPaidBoughtAgainAndCancelled() {
        // bought at 60.00 below its price of 66.00: the row shows both
        order("O1002").getJSONArray("products").getJSONObject(0).put("salePrice", 66);
        Activity orders = open(me(), R.id.tv_order_approving);
        assertTrue(orders instanceof OrderListActivity);
        // Gives the list's first request time to run before the fragment's view is read.
        idleFor(200);
        // Index 1 is the fragment this test reads for the approving orders; its list is reached
        // directly through the activity's fragment array.
        ListView list = (ListView) ((OrderListActivity) orders).mFragment[1].getView().findViewById(R.id.xlv);
        View row = row(list, "鲜丰批发");
        assertTrue(texts(row).containsAll(Arrays.asList("待审核", "青岛啤酒 500ml*12", "取消订单", "再次购买", "去支付", "￥60.00", "￥66.00")));

        click(withText(row, "去支付"));
        Activity pay = nextScreen();
        assertTrue(pay instanceof ConfirmOrderPayTwoActivity);
        // The pay screen receives the whole order bean as a serializable extra, and its order
        // number ties it to the row that was tapped.
        assertEquals("O1002", ((OrderListBean) pay.getIntent().getSerializableExtra("orderListBean")).ordOrderNo);

        click(withText(row, "再次购买"));
        await(() -> "加入购物车成功,请到购物车查看".equals(ShadowToast.getTextOfLatestToast()));
        // The cart already held 2 of S4001 and the order adds 1, so the row's quantity becomes 3.
        assertEquals(2 + 1, StubServer.store().find("carts", "ssuCode", "S4001").getIntValue("quantity"));

        click(withText(row, "取消订单"));
        awaitDialog("您确定要取消这笔订单吗");
        dialogButton("确定");
        // The cancel is checked on the server record first, whose status must become UCANCEL, and
        // only then on the list.
        await(() -> "UCANCEL".equals(order("O1002").getString("ordOrderStatus")));
        // The list counts as empty once only its header and footer views remain, so the cancelled
        // order has left the approving tab.
        await(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount());
    }

    @Test
    public void pageThatFailedIsAskedForAgain() {
        // 12 orders: a first page of 10 and a second of 2
        for (int i = 1; i <= 7; i++) {
            // Each copy is a clone of O1005 with its own order number and creation time; with the
            // orders already in the store this gives the 12 counted above.
            JSONObject copy = (JSONObject) order("O1005").clone();
            copy.remove("id");
            copy.put("ordOrderNo", "O900" + i);
            // With i running from 1 to 7, each copy gets a distinct creation time one day apart.
            copy.put("createTime", "2024-05-0" + i + " 08:00:00");
            StubServer.store().insert("orders", copy);
        }
        OrderListActivity orders = (OrderListActivity) open(me(), R.id.tv_order_all);
        ListView list = (ListView) orders.mFragment[0].getView().findViewById(R.id.xlv);
        // rows leaves out the header and footer, so 10 means the first page is full.
        await(() -> rows(list) == 10);
        // The last adapter position is the footer, and getView builds a view for it that the test
        // can click.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);

        // the second page fails once on the server, then the user loads more again
        order("O9001").put("ordCommodityPrice", "-");
        // The test relies on the second page holding O9001, so its price of "-" makes that page's
        // request fail.
        click(footer);
        await(() -> "数据请求失败,请联系服务人员".equals(ShadowToast.getTextOfLatestToast()));
        // Restoring a numeric price lets the same page succeed, so the second tap shows a failed
        // page is asked for again rather than skipped.
        order("O9001").put("ordCommodityPrice", 74);
        click(footer);
        // 12 rows means the retried page added the last 2.
        await(() -> rows(list) == 12);
    }

    /**
     * Counts data rows only, as the adapter count minus header and footer views, or 0 while the
     * list has no adapter yet, so await can poll it before the first load.
     */
    static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
