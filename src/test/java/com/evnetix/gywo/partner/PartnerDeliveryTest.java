/*
 * Drives the partner app as the delivery worker through a full delivery round and checks each step
 * against the orders the server holds. One long test walks the screens in order and keeps using
 * the delivery list view it opens first. Later steps therefore depend on what earlier ones left on
 * the server: the order packed early is the one later departed and partly returned. A second test
 * marks an order paid before login, so that returning one of its lines is refused. openDetail
 * links the list to the detail screen and waits for the shown order number, because the detail
 * fills in after it opens.
 */
package com.evnetix.gywo.partner;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.R;
import com.evnetix.gywo.partnership.activity.MainPartnershipActivity;
import com.evnetix.gywo.partnership.fragment.delivery.DeliveryCashFragment;
import com.evnetix.gywo.partnership.fragment.delivery.DeliveryCommodityListFragment;
import com.evnetix.gywo.partnership.fragment.delivery.DeliveryFragment;
import com.evnetix.gywo.partnership.fragment.delivery.DeliveryPackingFragment;
import com.evnetix.gywo.partnership.fragment.delivery.ParDeliveryDetailFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PartnerDeliveryTest extends PartnerTest {

    /**
     * As the delivery worker (no report tab, a delivery tab): packing, sending back for
     * review and clearing the packing list, batch departure, arrival, a line return, a whole-order
     * return and cash collection, each kept by the server.
     */
    @Test
    public void deliverOrders() {
        MainPartnershipActivity main = login(DELIVERY);
        // The report tab must be GONE for this role, not just INVISIBLE.
        assertEquals(View.GONE, main.findViewById(R.id.main_partnership_btn_reportlayout).getVisibility());
        click(main.findViewById(R.id.main_partnership_btn_order));
        View delivery = top(main, DeliveryFragment.class).getView();
        ListView pending = (ListView) delivery.findViewById(R.id.delivery_listview);
        // Two orders wait for delivery before any packing happens.
        awaitRows(pending, 2);

        click(headRight(delivery.findViewById(R.id.delivery_head)));
        View packing = top(main, DeliveryPackingFragment.class).getView();
        ListView packList = (ListView) packing.findViewById(R.id.delivery_packing_listview);
        awaitRows(packList, 3);
        // The row is found by its order number rather than a fixed position, so list order does
        // not matter. Its action sends the order back for review with the first reason offered.
        click(row(packList, rowOf(packList, "PO201612150009")).findViewById(R.id.item_par_action));
        pickInDialog(R.id.reason_list, 0);
        click(inDialog(R.id.reason_ok));
        // The sent-back order leaves the packing list, which goes from 3 rows to 2, and its stored
        // status becomes "1".
        awaitUi(() -> rows(packList) == 2);
        assertEquals("1", order("PO9").getString("orderStatus"));
        // Tapping the row selects it. The packing button then packs it and closes the screen, and
        // the order's stored status becomes "3".
        click(row(packList, rowOf(packList, "PO201612150002")));
        click(packing.findViewById(R.id.delivery_packing_btn));
        awaitClosed(main, DeliveryPackingFragment.class);
        assertEquals("3", order("PO2").getString("orderStatus"));

        click(headRight(delivery.findViewById(R.id.delivery_head)));
        View packing2 = top(main, DeliveryPackingFragment.class).getView();
        ListView packList2 = (ListView) packing2.findViewById(R.id.delivery_packing_listview);
        // Reopened, the packing list holds the one order left. The header's right button clears it
        // after confirmation, and the server records the user in removedBy.
        awaitRows(packList2, 1);
        click(headRight(packing2.findViewById(R.id.delivery_packing_head)));
        click(inDialog(R.id.dialog_confirm_ok));
        awaitUi(() -> rows(packList2) == 0);
        assertEquals("[\"U2\"]", order("PO10").getString("removedBy"));
        click(headBack(packing2.findViewById(R.id.delivery_packing_head)));

        awaitUi(() -> rowOf(pending, "PO201612150002") >= 0);
        // Departure is a batch action: after confirmation, both the packed order and the one
        // already pending reach status "5".
        click(delivery.findViewById(R.id.delivery_btn));
        click(inDialog(R.id.dialog_confirm_ok));
        awaitUi(() -> "5".equals(order("PO2").getString("orderStatus")) && "5".equals(order("PO3").getString("orderStatus")));

        // The detail's service button moves the order to "6", closes the detail and takes the
        // order off the pending list.
        openDetail(main, pending, "PO201612150003");
        click(top(main, ParDeliveryDetailFragment.class).getView().findViewById(R.id.delivery_detail_service));
        awaitUi(() -> "6".equals(order("PO3").getString("orderStatus")));
        awaitClosed(main, ParDeliveryDetailFragment.class);
        awaitUi(() -> rowOf(pending, "PO201612150003") < 0);

        View detail = openDetail(main, pending, "PO201612150002");
        click(detail.findViewById(R.id.delivery_detail_merchantlayout));
        ListView lines = (ListView) top(main, DeliveryCommodityListFragment.class).getView().findViewById(R.id.order_commodity_list_listview);
        awaitRows(lines, 1);
        click(row(lines, 0).findViewById(R.id.item_par_action));
        text(inDialog(R.id.quantity2_count), "1");
        click(inDialog(R.id.quantity2_ok));
        // Returning one piece of a line raises its "num" to 1 while "qty" stays 2, so the ordered
        // quantity and the returned count are stored separately.
        JSONObject line = order("PO2").getJSONArray("lines").getJSONObject(0);
        awaitUi(() -> line.getIntValue("num") == 1);
        assertEquals("2", line.getString("qty"));
        click(headBack(top(main, DeliveryCommodityListFragment.class).getView().findViewById(R.id.order_commodity_list_head)));
        click(headBack(detail.findViewById(R.id.delivery_detail_head)));

        // Returning the whole order with the first reason gives it status "8" and removes it from
        // the pending list.
        View returned = openDetail(main, pending, "PO201612150004");
        click(returned.findViewById(R.id.delivery_detail_backall));
        pickInDialog(R.id.reason_list, 0);
        click(inDialog(R.id.reason_ok));
        awaitUi(() -> "8".equals(order("PO4").getString("orderStatus")));
        awaitClosed(main, ParDeliveryDetailFragment.class);
        awaitUi(() -> rowOf(pending, "PO201612150004") < 0);

        // After delivery_over is pressed, the same ListView is searched for PO201612140005.
        // Collecting its cash sets cashReceiptStatus to "1" and the order status to "9".
        click(delivery.findViewById(R.id.delivery_over));
        View delivered = openDetail(main, pending, "PO201612140005");
        click(delivered.findViewById(R.id.delivery_detail_cashLyoaut));
        click(top(main, DeliveryCashFragment.class).getView().findViewById(R.id.cash_btn));
        awaitUi(() -> "1".equals(order("PO5").getString("cashReceiptStatus")));
        assertEquals("9", order("PO5").getString("orderStatus"));
    }

    /** A line of an order the customer has paid cannot be returned. */
    @Test
    public void paidOrderLineNotReturned() {
        // This is set on the stored order before login, so the app sees the order as paid when it
        // loads it.
        order("PO4").put("paymentStatus", "1");
        MainPartnershipActivity main = login(DELIVERY);
        click(main.findViewById(R.id.main_partnership_btn_order));
        ListView pending = (ListView) top(main, DeliveryFragment.class).getView().findViewById(R.id.delivery_listview);
        View detail = openDetail(main, pending, "PO201612150004");
        click(detail.findViewById(R.id.delivery_detail_merchantlayout));
        ListView lines = (ListView) top(main, DeliveryCommodityListFragment.class).getView().findViewById(R.id.order_commodity_list_listview);
        awaitRows(lines, 1);
        click(row(lines, 0).findViewById(R.id.item_par_action));
        assertTrue(ShadowToast.showedToast("已付款的订单不能退货！"));
    }

    /** Opens the delivery detail of the listed order and waits for it. */
    private static View openDetail(MainPartnershipActivity main, ListView list, String orderNo) {
        tapRow(list, orderNo);
        View detail = top(main, ParDeliveryDetailFragment.class).getView();
        // getText returns a CharSequence, hence contentEquals. Waiting for the number makes sure
        // the detail shows this order, not an empty or earlier one, before callers act on it.
        awaitUi(() -> orderNo.contentEquals(((TextView) detail.findViewById(R.id.delivery_detail_number)).getText()));
        return detail;
    }
}
