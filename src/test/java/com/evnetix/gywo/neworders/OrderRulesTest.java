/*
 * Checks two order rules through the UI against the stub server's data. A partly paid order is
 * refused online payment both from its list row and from its detail screen. A cancel of an order
 * the server now marks paid is refused, and the order's status and row stay unchanged.
 */
package com.evnetix.gywo.neworders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.activity.order.OrderListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The rules the order jobs rest on: no online payment of a partly paid order; the server refuses to cancel a paid order. */
public class OrderRulesTest extends OrdersTest {

    @Test
    public void partlyPaidOrderIsNotPaidOnline() {
        OrderListActivity orders = (OrderListActivity) open(me(), R.id.tv_order_finished);
        idleFor(200);
        // Index 3 is the fragment behind the tab that tv_order_finished opens; the row is found by
        // its total line, which shows the part already paid.
        ListView list = (ListView) orders.mFragment[3].getView().findViewById(R.id.xlv);
        View row = row(list, "共 4.0 件 合计金额：￥74.00(已付 ￥20.00)");

        click(withText(row, "去支付"));
        awaitDialog("该订单存在部分收款，不支持在线支付！");
        dialogButton("关闭");

        // Tapping the row's body rather than one of its buttons opens the order's detail screen.
        click(row.findViewById(R.id.ll));
        Activity detail = nextScreen();
        await(() -> texts(detail).contains("去支付"));
        click(withText(detail.getWindow().getDecorView(), "去支付"));
        awaitDialog("该订单存在部分收款，不支持在线支付！");
        // No activity was queued, so the refusal dialog is the only outcome of the tap and the pay
        // screen never opens.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void orderPaidMeanwhileIsNotCancelled() {
        OrderListActivity orders = (OrderListActivity) open(me(), R.id.tv_order_all);
        ListView list = (ListView) orders.mFragment[0].getView().findViewById(R.id.xlv);
        View row = row(list, "青岛啤酒 500ml*12");
        // The payment status changes on the server after the row is drawn, so the app still offers
        // cancel and only the server's answer can refuse it.
        order("O1002").put("ordPaymentStatus", "Y");

        click(withText(row, "取消订单"));
        dialogButton("确定");
        await(() -> ShadowDialog.getLatestDialog().isShowing() && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("订单待审核,不能取消"));
        // The status stays APPROVING and the row stays listed, so the refusal changed nothing.
        assertEquals("APPROVING", order("O1002").getString("ordOrderStatus"));
        assertTrue(texts(list).contains("青岛啤酒 500ml*12"));
    }
}
