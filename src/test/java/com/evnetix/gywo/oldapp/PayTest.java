/*
 * Places an order for two cans through the old app's cashier and pays it twice: Alipay ends on the
 * failure screen, and POS from the retry screen completes it. Each step is checked against the
 * stub server, where newOrders picks out U3's orders that carry a guid. After the first attempt
 * the order exists unpaid and the product's row has left the local cart; after the second the same
 * order is marked paid and its number appears on the success screen.
 */
package com.evnetix.gywo.oldapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.main.MainActivity;
import com.evnetix.gywo.activity.shopcart.ConfirmOrderPayActivity;
import com.evnetix.gywo.activity.shopcart.GoToPaymenyOrderActivity;
import com.evnetix.gywo.activity.shopcart.PaymentFailActivity;
import com.evnetix.gywo.activity.shopcart.PaymentSucceedActivity;

import org.junit.Test;

import java.util.List;

import stubserver.StubServer;

/** Pay - Alipay ends unpaid, the failure screen pays again by POS, which completes on the server. */
public class PayTest extends OldAppTest {

    private static List<JSONObject> newOrders() {
        // The test expects exactly one such order, so index 0 is the same order before and after
        // the second payment.
        return StubServer.store().where("orders", o -> "U3".equals(o.getString("userId")) && o.getString("guid") != null);
    }

    @Test
    public void alipayEndsUnpaidThenPosPays() {
        MainActivity main = login("olduser01");
        addToCart(main, "可口可乐 330ml听装", "2");
        Activity confirm = checkout(main, "可口可乐 330ml听装");
        // Waits until the confirm screen has loaded the total for the quantity of 2.
        until(() -> shows(confirm, "合计：￥7.00"));
        tap(confirm.findViewById(R.id.confirm_btn));
        Activity cashier = nextScreen();
        assertTrue(cashier instanceof ConfirmOrderPayActivity);
        assertTrue(shows(cashier, "现金支付") && shows(cashier, "POS机刷卡") && shows(cashier, "微信支付"));
        // Passing 0 to inRow taps the whole list row of the payment method rather than a view
        // inside it.
        tap(inRow(cashier, "支付宝支付", 0));
        tap(cashier.findViewById(R.id.tv_next_pay));
        Activity fail = nextScreen();
        assertTrue(fail instanceof PaymentFailActivity);
        assertEquals(1, newOrders().size());
        assertEquals("N", newOrders().get(0).getString("ordPaymentStatus"));
        // Placing the order removes the product from the local cart table even though the payment
        // failed.
        assertNull(cartRow("S1001"));

        tap(fail.findViewById(R.id.pay_continue_pay));
        Activity again = nextScreen();
        assertTrue(again instanceof GoToPaymenyOrderActivity);
        tap(inRow(again, "POS机刷卡", 0));
        tap(again.findViewById(R.id.tv_next_pay));
        Activity done = nextScreen();
        assertTrue(done instanceof PaymentSucceedActivity);
        assertEquals(5, done.getIntent().getIntExtra("payStyle", 0)); // the chosen POS is handed on
        assertTrue(shows(done, "POS机刷卡") && shows(done, newOrders().get(0).getString("ordOrderNo")));
        // The same order, stored as "N" after Alipay, is now "Y".
        assertEquals("Y", newOrders().get(0).getString("ordPaymentStatus"));
    }
}
