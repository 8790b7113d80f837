/*
 * Seeds an order and its payment, both dated now, then checks the manager's report screen. The
 * income page must show the payment as today's income, and the order page must show today's order
 * count, customers and total. The report's pages are child fragments, so page finds them by type
 * instead of going through the activity's top screen.
 */
package com.evnetix.gywo.partner;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evnetix.gywo.R;
import com.evnetix.gywo.partnership.activity.MainPartnershipActivity;
import com.evnetix.gywo.partnership.fragment.Report.PartnershipReportFragment;
import com.evnetix.gywo.partnership.fragment.Report.PartnershipReportIncomeFragment;
import com.evnetix.gywo.partnership.fragment.Report.PartnershipReportOrderFragment;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

public class PartnerReportTest extends PartnerTest {

    /** Today's income and order statistics come from the orders and payments the server holds. */
    @Test
    public void todaysIncomeAndOrders() {
        // One Date serves both records so both fall on the same day. createTime uses a zero-padded
        // format, while paymentTimeStamp uses an unpadded one.
        Date now = new Date();
        StubServer.store().insert("mpOrders", JSON.parseObject("{\"id\":\"T1\",\"orderNo\":\"MO_TODAY\",\"endClientId\":\"E2\",\"partnerId\":\"MP1\","
                + "\"orderStatus\":\"6\",\"paymentStatus\":\"1\",\"cashReceiptStatus\":\"1\",\"createTime\":\"" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now)
                + "\",\"lines\":[{\"id\":\"T1-1\",\"productId\":\"G1\",\"price\":\"28.50\",\"qty\":2,\"num\":0}]}"));
        StubServer.store().insert("mpPayments", JSON.parseObject("{\"id\":\"PAYT\",\"orderId\":\"T1\",\"partnerId\":\"MP1\",\"fromAcctName\":\"王二\","
                + "\"method\":\"现金\",\"paymentTimeStamp\":\"" + new SimpleDateFormat("yyyy-M-d H:m").format(now) + "\",\"paymentAmount\":\"57.00\"}"));

        MainPartnershipActivity main = login(MANAGER);
        click(main.findViewById(R.id.main_partnership_btn_report));
        PartnershipReportFragment report = top(main, PartnershipReportFragment.class);
        View income = page(report, PartnershipReportIncomeFragment.class).getView();
        TextView todayIncome = (TextView) income.findViewById(R.id.today_income);
        awaitUi(() -> "￥57.00".contentEquals(todayIncome.getText()));
        ListView incomeList = (ListView) income.findViewById(R.id.par_finance_listview);
        awaitRows(incomeList, 1);
        // The income row is titled with the name of the merchant whose id is endClientId E2.
        assertEquals("老王烧烤", rowTitle(incomeList, 0));

        View orders = page(report, PartnershipReportOrderFragment.class).getView();
        TextView count = (TextView) orders.findViewById(R.id.partnership_statement_count);
        awaitUi(() -> "1笔".contentEquals(count.getText()));
        assertEquals("1位", ((TextView) orders.findViewById(R.id.partnership_statement_customers)).getText().toString());
        assertEquals("￥57.00", ((TextView) orders.findViewById(R.id.partnership_statement_price)).getText().toString());
        ListView days = (ListView) orders.findViewById(R.id.partnership_statement_listview);
        // The order page lists three day rows, with today's date first.
        awaitRows(days, 3);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(now), rowTitle(days, 0));
    }

    /** A page of the report screen (its pages are its own child fragments). */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(PartnershipReportFragment report, Class<T> type) {
        // Returns the first child fragment of the given type. When none matches, it fails with the
        // list of child fragments.
        for (Fragment f : report.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return (T) f;
        throw new AssertionError("no " + type.getSimpleName() + " in " + report.getChildFragmentManager().getFragments());
    }
}
