/*
 * Logs in as a partner manager and opens the merchants tab. It starts an agency order for one
 * merchant and adds one product through the add-to-cart popup. It then checks that merchant's cart
 * total and places the order through the prefilled form. The server store must hold one entrusted
 * order for merchant E1, and the success screen must show its number. Each step finds its fragment
 * with top(main, Class), so that fragment must be on top when it is read.
 */
package com.evnetix.gywo.partner;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.R;
import com.evnetix.gywo.partnership.activity.MainPartnershipActivity;
import com.evnetix.gywo.partnership.fragment.AgencyOrders.AgeOrderInInformation;
import com.evnetix.gywo.partnership.fragment.AgencyOrders.AgeOrderSubmitSuccess;
import com.evnetix.gywo.partnership.fragment.AgencyOrders.AgeOrdersCommodityFragment;
import com.evnetix.gywo.partnership.fragment.AgencyOrders.AgeOrdersListFragment;
import com.evnetix.gywo.partnership.fragment.AgencyOrders.AgeOrdersShoppingCartFragment;
import com.evnetix.gywo.partnership.fragment.merchant.PartnershipMerchantFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Uses the partner login and list helpers that PartnerTest provides.
 */
public class PartnerAgencyOrderTest extends PartnerTest {

    /** An order for a merchant: its goods into its own cart, the order form, the order and its list. */
    @Test
    public void orderForAMerchant() {
        // Logs in with the MANAGER account, so the partnership main screen opens rather than the
        // old app's.
        MainPartnershipActivity main = login(MANAGER);
        click(main.findViewById(R.id.main_partnership_btn_merchant));
        View merchants = top(main, PartnershipMerchantFragment.class).getView();
        ListView list = (ListView) merchants.findViewById(R.id.partnership_merchant_listview);
        // The merchant list loads asynchronously. The wait repeats until rowOf finds the merchant
        // at index 0 or above.
        awaitUi(() -> rowOf(list, "好再来餐厅") >= 0);
        // The merchant row's action button opens the goods fragment for that merchant, whose name
        // is asserted next.
        click(row(list, rowOf(list, "好再来餐厅")).findViewById(R.id.item_par_action));

        View goods = top(main, AgeOrdersCommodityFragment.class).getView();
        assertEquals("好再来餐厅", ((TextView) goods.findViewById(R.id.ageorders_commodity_name)).getText().toString());
        ListView products = (ListView) goods.findViewById(R.id.ageorders_commodity_listview);
        // Waits until eight product rows are present, then finds the product row by its name.
        awaitRows(products, 8);
        int wings = rowOf(products, "冷冻猪排骨");
        click(row(products, wings).findViewById(R.id.item_par_plus));
        // The row's plus button shows a popup window, taken as the application's latest popup.
        View popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's add button is tapped once before its confirm button. The stored line later
        // has quantity 2, while the badge below reads 1.
        click(popup.findViewById(R.id.home_addcart_add));
        click(popup.findViewById(R.id.home_addcart_btn));
        TextView badge = (TextView) goods.findViewById(R.id.item_seach_rightnum);
        // contentEquals is used because getText returns a CharSequence, not a String.
        awaitUi(() -> "1".contentEquals(badge.getText()));

        click(goods.findViewById(R.id.item_seach_rightlayout));
        View cart = top(main, AgeOrdersShoppingCartFragment.class).getView();
        awaitRows((ListView) cart.findViewById(R.id.ageorders_shopping_cart_listview), 1);
        // The cart's total for its single line must read ￥70.00.
        assertEquals("￥70.00", ((TextView) cart.findViewById(R.id.ageorders_shoppingcar_pric)).getText().toString());
        click(cart.findViewById(R.id.ageorders_shoppingcar_placeorder));
        View form = top(main, AgeOrderInInformation.class).getView();
        // The order form fills in the merchant's contact name from the server, so the test waits
        // for it before placing the order.
        awaitUi(() -> "王老板".contentEquals(((TextView) form.findViewById(R.id.ageorder_information_name)).getText()));
        click(form.findViewById(R.id.ageorder_infomation_placeorder));

        View success = awaitScreen(main, AgeOrderSubmitSuccess.class);
        // The order is picked from mpOrders by entrust "1"; get(0) relies on it being the only
        // such order.
        JSONObject order = StubServer.store().where("mpOrders", o -> "1".equals(o.getString("entrust"))).get(0);
        assertEquals("E1", order.getString("endClientId"));
        assertEquals("2", order.getJSONArray("lines").getJSONObject(0).getString("qty"));
        assertTrue(((TextView) success.findViewById(R.id.agesubmit_success_number)).getText().toString().contains(order.getString("orderNo")));
        // The success number must match exactly, with the prefix, in addition to containing the
        // order number.
        assertEquals("订单编号: " + order.getString("orderNo"), ((TextView) success.findViewById(R.id.agesubmit_success_number)).getText().toString());
        click(success.findViewById(R.id.agesubmit_success_btn));
        // The success button must close the success fragment before the test goes on.
        awaitClosed(main, AgeOrderSubmitSuccess.class);

        // The back button of the merchants view brings up the agency order list fragment.
        click(merchants.findViewById(R.id.item_seach_back));
        ListView agency = (ListView) top(main, AgeOrdersListFragment.class).getView().findViewById(R.id.ageorder_list_listview);
        awaitRows(agency, 1);
        // The single new row in the agency list must be titled with the merchant the order was
        // placed for.
        assertEquals("好再来餐厅", rowTitle(agency, 0));
    }
}
