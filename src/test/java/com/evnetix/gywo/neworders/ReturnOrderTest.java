/*
 * Covers the return-order screens opened from the me tab. One test reads a row in the pending
 * list, switches to the processed tab, opens a return's detail, and from there the related order's
 * detail. The other removes the return from the stub server before its detail is requested, then
 * checks that tapping the related-order link opens nothing.
 */
package com.evnetix.gywo.neworders;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.activity.order.OrderDetailsActivity;
import com.evnetix.gywo.a_new.activity.order.OrderDetailsReturnActivity;
import com.evnetix.gywo.a_new.activity.order.OrderReturnListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import stubserver.StubServer;

/** Return orders - pending and processed lists, detail. */
public class ReturnOrderTest extends OrdersTest {

    @Test
    public void pendingAndProcessedReturnsOpenTheirDetail() {
        OrderReturnListActivity returns = (OrderReturnListActivity) open(me(), R.id.tv_order_return);
        // mFragment[0] holds the pending returns.
        ListView pending = (ListView) returns.mFragment[0].getView().findViewById(R.id.xlv);
        assertTrue(texts(row(pending, "好再来餐馆")).containsAll(Arrays.asList("部分退", "可口可乐 330ml听装", "x 4.0", "共 4.0 件 退单金额：￥14.00")));

        // The tab's label is a TextView inside its clickable container, so the tap goes to the
        // label's parent.
        click((View) withText(returns.tabs, "已处理").getParent());
        ListView done = (ListView) returns.mFragment[1].getView().findViewById(R.id.xlv);
        // The processed row is found by its item count and amount, and is opened through its
        // R.id.ll child.
        click(row(done, "共 2.0 件 退单金额：￥24.00").findViewById(R.id.ll));
        Activity detail = nextScreen();
        assertTrue(detail instanceof OrderDetailsReturnActivity);
        // Detail fields arrive from a request, so the labels are polled until all of them show.
        await(() -> texts(detail).containsAll(Arrays.asList("退单编号：R1001", "部分退", "退单备注：包装破损", "处理时间：2024-06-02 15:00:00", "￥24.00", "订单 通过")));

        // The order number on the return detail is tappable and opens that order's detail screen.
        click(detail.findViewById(R.id.tv_ordOrderNo));
        Activity order = nextScreen();
        assertTrue(order instanceof OrderDetailsActivity);
        await(() -> texts(order).contains("订单号码：O1001"));
    }

    @Test
    public void relatedOrderWaitsForTheReturnDetail() {
        OrderReturnListActivity returns = (OrderReturnListActivity) open(me(), R.id.tv_order_return);
        click((View) withText(returns.tabs, "已处理").getParent());
        ListView done = (ListView) returns.mFragment[1].getView().findViewById(R.id.xlv);
        View row = row(done, "共 2.0 件 退单金额：￥24.00");
        // the return is withdrawn before its detail is asked for, so the detail never comes
        StubServer.store().remove("returns", StubServer.store().find("returns", "returnNo", "R1001"));
        click(row.findViewById(R.id.ll));
        Activity detail = nextScreen();
        // With the record gone, the detail request finds no return and the app shows its not-found
        // dialog.
        awaitDialog("退单不存在");
        click(detail.findViewById(R.id.tv_ordOrderNo));
        // Half a second of idle time lets any pending start get queued before the check that none
        // was.
        idleFor(500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
