/*
 * Reviews orders as the manager. The list is filtered to the orders awaiting review; the first is
 * opened, phoned, has a line quantity raised, gets a payment recorded and is approved, and the
 * second is voided. The list view found first stays in use throughout, so its row counts trace the
 * filter: 6 orders, then 2 awaiting review, then 1 once the first is approved. Server state is
 * checked through order by key.
 */
package com.evnetix.gywo.partner;

import android.Manifest;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.partnership.activity.MainPartnershipActivity;
import com.evnetix.gywo.partnership.fragment.orders.ParOrderAddRecordFragment;
import com.evnetix.gywo.partnership.fragment.orders.ParOrderCommodityListFragment;
import com.evnetix.gywo.partnership.fragment.orders.ParOrderFragment;
import com.evnetix.gywo.partnership.fragment.orders.ParOrdersDetailFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;

public class PartnerOrderReviewTest extends PartnerTest {

    /**
     * The orders awaiting review are filtered out; one gets an item line changed, a payment
     * recorded and is approved, the other is voided; the void tab then lists it.
     */
    @Test
    public void reviewOrders() {
        MainPartnershipActivity main = login(MANAGER);
        click(main.findViewById(R.id.main_partnership_btn_order));
        View orders = top(main, ParOrderFragment.class).getView();
        ListView list = (ListView) orders.findViewById(R.id.partnership_orders_listview);
        awaitRows(list, 6);
        click(orders.findViewById(R.id.partnership_orders_screen));
        // The filter offers three choices, and index 1 keeps only the orders awaiting review.
        assertEquals("[全部, 待审核, 已审核]", rowTexts((ListView) inDialog(R.id.area_picker_list)).toString());
        pickInDialog(R.id.area_picker_list, 1);
        awaitUi(() -> rows(list) == 2);
        // After partnership_orders_no is tapped and the list is refreshed, the filter still holds
        // two rows.
        click(orders.findViewById(R.id.partnership_orders_no));
        top(main, ParOrderFragment.class).onHeaderRefresh();
        settle();
        assertEquals(2, rows(list));

        tapRow(list, 0);
        View detail = top(main, ParOrdersDetailFragment.class).getView();
        TextView state = (TextView) detail.findViewById(R.id.par_order_detail_state);
        awaitUi(() -> "待审核".contentEquals(state.getText()));
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        // CALL_PHONE is granted so the dial can start. Activities started earlier are drained so
        // that the next one read is the phone call, whose tel: URI is built from deliveryPhone.
        app.grantPermissions(Manifest.permission.CALL_PHONE);
        while (app.getNextStartedActivity() != null) ;
        click(detail.findViewById(R.id.par_order_detail_phone));
        assertEquals("tel:" + order("PO1").getString("deliveryPhone"), app.getNextStartedActivity().getData().toString());

        click(detail.findViewById(R.id.par_order_detail_detailed_layout));
        ListView lines = (ListView) top(main, ParOrderCommodityListFragment.class).getView().findViewById(R.id.order_commodity_list_listview);
        awaitRows(lines, 2);
        TextView pieces = (TextView) lines.getRootView().findViewById(R.id.order_commodity_list_count);
        TextView sum = (TextView) lines.getRootView().findViewById(R.id.order_commodity_list_pric_count);
        int piecesBefore = Integer.parseInt(pieces.getText().toString());
        // substring(1) drops the leading ￥ so the rest parses as a BigDecimal.
        BigDecimal sumBefore = new BigDecimal(sum.getText().toString().substring(1));
        click(row(lines, 0).findViewById(R.id.item_par_plus));
        // the totals follow the changed quantity before it is sent
        assertEquals(String.valueOf(piecesBefore + 1), pieces.getText().toString());
        // Example: with the sum at ￥100.00 and the first line's price at "12.50", one plus press
        // must show ￥112.50. setScale(2) matches the two decimals shown.
        assertEquals("￥" + sumBefore.add(new BigDecimal(order("PO1").getJSONArray("lines").getJSONObject(0).getString("price"))).setScale(2), sum.getText().toString());
        click(top(main, ParOrderCommodityListFragment.class).getView().findViewById(R.id.order_commodity_list_placeorder));
        awaitClosed(main, ParOrderCommodityListFragment.class);
        assertEquals("11", order("PO1").getJSONArray("lines").getJSONObject(0).getString("qty"));

        click(detail.findViewById(R.id.par_order_detail_payment_layout));
        View record = top(main, ParOrderAddRecordFragment.class).getView();
        text(record.findViewById(R.id.paradd_record_name), "王老板");
        click(record.findViewById(R.id.paradd_record_type_layout));
        pickInDialog(R.id.area_picker_list, 0);
        // The first payment type is picked. Saving marks the order paid on screen and sets
        // paymentStatus "1" on the server.
        click(record.findViewById(R.id.paradd_record_save));
        awaitUi(() -> "已付款".contentEquals(((TextView) detail.findViewById(R.id.par_order_payment)).getText()));
        assertEquals("1", order("PO1").getString("paymentStatus"));

        // Confirming approves the order: orderStatus becomes "2" and the state label shows 待装箱.
        click(detail.findViewById(R.id.par_order_detail_confirm));
        awaitUi(() -> "2".equals(order("PO1").getString("orderStatus")));
        awaitUi(() -> "待装箱".contentEquals(state.getText()));
        click(headBack(detail.findViewById(R.id.order_detail_heand)));

        // Once approved, the first order drops out of the filtered list, leaving PO201612150008.
        awaitUi(() -> rows(list) == 1);
        tapRow(list, 0);
        View second = top(main, ParOrdersDetailFragment.class).getView();
        awaitUi(() -> "PO201612150008".contentEquals(((TextView) second.findViewById(R.id.par_order_detail_number)).getText()));
        // Voiding after confirmation shows 订单已作废 and sets the status to "8"; the void tab then
        // lists the order.
        click(second.findViewById(R.id.par_order_detail_cancellation));
        click(inDialog(R.id.dialog_confirm_ok));
        awaitUi(() -> ShadowToast.showedToast("订单已作废"));
        assertEquals("8", order("PO8").getString("orderStatus"));
        click(headBack(second.findViewById(R.id.order_detail_heand)));

        click(orders.findViewById(R.id.partnership_orders_tovoid));
        awaitUi(() -> rowTexts(list).toString().contains("PO201612150008"));
    }
}
