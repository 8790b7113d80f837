/*
 * Checks the unpaid-order list opened from the home screen's tv_order view, then types a keyword
 * into et_msg, presses tv_next and waits until the list narrows to the matching order.
 */
package com.evnetix.gywo.neworders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.activity.order.CreditOrderListActivity;

import org.junit.Test;

/** Orders awaiting payment, with keyword search. */
public class CreditOrderListTest extends OrdersTest {

    @Test
    public void unpaidOrdersAreListedAndSearched() {
        Activity credit = open(home(), R.id.tv_order);
        assertTrue(credit instanceof CreditOrderListActivity);
        ListView list = (ListView) credit.findViewById(R.id.xlv);
        row(list, "订单号：O1002");
        assertTrue(texts(row(list, "订单号：O1005")).contains("共 4.0 件 合计金额：￥74.00(已付 ￥20.00)"));
        // Only data rows are counted: header and footer views are subtracted from the adapter
        // count, so exactly three orders must be shown.
        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        ((EditText) credit.findViewById(R.id.et_msg)).setText("酱油");
        click(credit.findViewById(R.id.tv_next));
        // The search result arrives asynchronously, so await polls until one order remains, and
        // that order's row must list the searched product.
        await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        assertTrue(texts(row(list, "订单号：O1005")).contains("海天酱油 1.9L"));
    }
}
