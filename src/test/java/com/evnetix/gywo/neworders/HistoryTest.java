/*
 * Walks the old-API history screens, reached through the tv_right button of the current order and
 * return lists. The order test goes from list to detail to the payment screen, then cancels and
 * waits for the stored order status to become UCANCEL and the detail screen to finish. The return
 * test opens a return's detail and checks its fields. recyclerRow polls a RecyclerView for a row
 * holding a given text.
 */
package com.evnetix.gywo.neworders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.activity.order.old.OldOrderBackDetailsActivity;
import com.evnetix.gywo.a_new.activity.order.old.OldOrderBackListActivity;
import com.evnetix.gywo.a_new.activity.order.old.OldOrderDetailActivity;
import com.evnetix.gywo.a_new.activity.order.old.OldOrderListActivity;
import com.evnetix.gywo.activity.shopcart.GoToPaymenyOrderActivity;
import com.evnetix.gywo.entity.shopcart.PaymentEntity;

import org.junit.Test;

import java.util.Arrays;

/** History orders and returns on the old API - list, detail, cancel, the old payment screen. */
public class HistoryTest extends OrdersTest {

    @Test
    public void historyOrderIsPaidOrCancelled() {
        Activity orders = open(me(), R.id.tv_order_all);
        click(orders.findViewById(R.id.tv_right));
        Activity history = nextScreen();
        assertTrue(history instanceof OldOrderListActivity);
        // Opening the history list finishes the current order list, so it does not stay beneath.
        assertTrue(orders.isFinishing());

        RecyclerView list = (RecyclerView) history.findViewById(R.id.underway_recyclerview);
        View row = recyclerRow(list, "鲜丰批发");
        assertTrue(texts(row).containsAll(Arrays.asList("2023-10-10 09:00:00", "待审核")));
        click(row);
        Activity detail = nextScreen();
        assertTrue(detail instanceof OldOrderDetailActivity);
        // Detail data loads asynchronously, so the test waits for the order id before pressing any
        // button.
        await(() -> texts(detail).contains("H0001"));

        click(detail.findViewById(R.id.order_detail_btn_pay));
        Activity pay = nextScreen();
        assertTrue(pay instanceof GoToPaymenyOrderActivity);
        // The payment screen receives the order as a serialized PaymentEntity extra under the key
        // paymentEntity, and its order id must match H0001.
        assertEquals("H0001", ((PaymentEntity) pay.getIntent().getSerializableExtra("paymentEntity")).getOrderId());

        // Cancel is pressed on the detail screen, which is still open beneath the payment screen.
        click(detail.findViewById(R.id.order_detail_btn_cancel));
        awaitDialog("您确定要取消订单吗?");
        dialogButton("确定取消");
        // The cancel has worked once the stored order H0001 shows ordOrderStatus UCANCEL; only
        // after that must the detail screen finish.
        await(() -> "UCANCEL".equals(order("H0001").getString("ordOrderStatus")));
        await(detail::isFinishing);
    }

    @Test
    public void historyReturnOpensItsDetail() {
        Activity returns = open(me(), R.id.tv_order_return);
        click(returns.findViewById(R.id.tv_right));
        Activity history = nextScreen();
        assertTrue(history instanceof OldOrderBackListActivity);

        ListView list = (ListView) history.findViewById(R.id.xlv);
        // The return row is found by its number and tapped through its ll_group child.
        click(row(list, "HR001").findViewById(R.id.ll_group));
        Activity detail = nextScreen();
        assertTrue(detail instanceof OldOrderBackDetailsActivity);
        await(() -> texts(detail).containsAll(Arrays.asList("退单编号:HR001", "关联订单H0002", "待处理", "部分退", "东北大米 10kg")));
    }

    /** Waits until the recycler shows a row holding the text, and returns that row. */
    static View recyclerRow(RecyclerView list, String text) {
        // A one-slot array lets the lambda hand the matching row back, since a lambda can only
        // capture effectively final locals.
        View[] found = new View[1];
        await(() -> {
            // Each poll measures and lays out the recycler at exactly 1080 by 5000 pixels so that
            // rows bound since the last try become child views that can be searched.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 5000);
            // The loop stops at the first child whose texts contain the wanted text.
            for (int i = 0; i < list.getChildCount() && found[0] == null; i++) if (texts(list.getChildAt(i)).contains(text)) found[0] = list.getChildAt(i);
            return found[0] != null;
        });
        return found[0];
    }
}
