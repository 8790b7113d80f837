package com.evnetix.gywo.oldpersonal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.shopcart.GoToPaymenyOrderActivity;

import org.junit.Test;

import stubserver.StubServer;

/** Orders: the status tabs, detail, call the courier, pay an unpaid order, cancel it. */
public class OrdersTest extends OldAppTest {

    @Test
    public void tabsDetailCallPayAndCancel() {
        Activity orders = open(personal(), R.id.person_doing_layout);
        awaitText(orders, "粮油总汇");
        assertTrue(find(orders.getWindow().getDecorView(), "粮油总汇").getWidth() > 0); // the shop beside the order status shows
        // the finished tab, and the courier of a finished order
        orders.findViewById(R.id.order_radio_refund).performClick();
        View finished = orders.findViewById(R.id.cancle_recyclerview);
        await(() -> find(finished, "鲜丰批发") != null);
        tap(finished, "鲜丰批发");
        Activity done = next();
        awaitText(done, "O2001");
        assertTrue(texts(done).contains("已完成"));
        done.findViewById(R.id.order_detail_call).performClick();
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700000001", dial.getDataString());
        // the unpaid order: pay it, then cancel it
        orders.findViewById(R.id.order_radio_underway).performClick();
        tap(orders.findViewById(R.id.underway_recyclerview), "粮油总汇");
        Activity detail = next();
        awaitText(detail, "O2002");
        detail.findViewById(R.id.order_detail_btn_pay).performClick();
        assertEquals(GoToPaymenyOrderActivity.class.getName(), started().getComponent().getClassName());
        detail.findViewById(R.id.order_detail_btn_cancel).performClick();
        dialogButton("确定取消");
        await(detail::isFinishing);
        assertEquals("UCANCEL", StubServer.store().find("orders", "ordOrderNo", "O2002").getString("ordOrderStatus"));
    }
}
