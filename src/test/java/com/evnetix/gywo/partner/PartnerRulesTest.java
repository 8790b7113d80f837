/*
 * Checks the rules the other partner tests rely on. A wrong password gets a toast and starts no
 * screen. The delivery worker can't edit products and has no employee entry. An order beyond the
 * stock is refused by the server and marked in the item list, and the mark survives the activity
 * being recreated. The login test starts from StartActivity; the others log in through login.
 */
package com.evnetix.gywo.partner;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.StartActivity;
import com.evnetix.gywo.partnership.activity.MainPartnershipActivity;
import com.evnetix.gywo.partnership.fragment.AgencyOrders.AgeCartCommodityListFragment;
import com.evnetix.gywo.partnership.fragment.AgencyOrders.AgeOrderInInformation;
import com.evnetix.gywo.partnership.fragment.AgencyOrders.AgeOrdersCommodityFragment;
import com.evnetix.gywo.partnership.fragment.AgencyOrders.AgeOrdersShoppingCartFragment;
import com.evnetix.gywo.partnership.fragment.commodity.PartnershipCommodityDetailFragment;
import com.evnetix.gywo.partnership.fragment.commodity.PartnershipCommodityFragment;
import com.evnetix.gywo.partnership.fragment.manages.PartnershipManagesFragment;
import com.evnetix.gywo.partnership.fragment.merchant.PartnershipMerchantFragment;
import com.evnetix.gywo.util.PreferenceHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the partner jobs rest on: login, permissions and stock. */
public class PartnerRulesTest extends PartnerTest {

    @Test
    public void aWrongPasswordIsRefused() {
        // With guide_isshow set, the start screen leads to login after its delay, which the 2000
        // ms idle covers.
        PreferenceHelper.getInstance().put("guide_isshow", true);
        launch(StartActivity.class);
        idleFor(2000);
        Activity login = next();
        text(login.findViewById(R.id.login_name_et), MANAGER);
        // "654321" is a password other than the manager's.
        text(login.findViewById(R.id.login_code_et), "654321");
        click(login.findViewById(R.id.login_partner_btn));
        awaitUi(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // No screen may start after the refusal.
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Without update_product a product cannot be edited; without update_userManage there is no employee entry. */
    @Test
    public void theDeliveryWorkerCannotEditProductsOrEmployees() {
        MainPartnershipActivity main = login(DELIVERY);
        ListView products = (ListView) top(main, PartnershipCommodityFragment.class).getView().findViewById(R.id.partnership_commodity_listview);
        awaitRows(products, 1);
        tapRow(products, 0);
        View detail = top(main, PartnershipCommodityDetailFragment.class).getView();
        // The save button is hidden for this role. The name is awaited so that the price tap hits
        // a loaded detail and the toast comes from the permission check.
        assertEquals(View.GONE, detail.findViewById(R.id.partenership_detail_addcart).getVisibility());
        awaitUi(() -> ((TextView) detail.findViewById(R.id.partenership_detail_name)).getText().length() > 0);
        click(detail.findViewById(R.id.partenership_detail_priceLyaout));
        assertEquals("您没有修改商品的权限！", ShadowToast.getTextOfLatestToast());
        click(headBack(detail.findViewById(R.id.partenership_detail_head)));

        click(main.findViewById(R.id.main_partnership_btn_statement));
        // The employee entry is GONE on the management page.
        assertEquals(View.GONE, top(main, PartnershipManagesFragment.class).getView().findViewById(R.id.manages_users).getVisibility());
    }

    /** More than the stock: the server answers lowStocks, no order is made and the item list is marked. */
    @Test
    public void anOrderBeyondTheStockIsSentBack() {
        MainPartnershipActivity main = login(MANAGER);
        click(main.findViewById(R.id.main_partnership_btn_merchant));
        ListView merchants = (ListView) top(main, PartnershipMerchantFragment.class).getView().findViewById(R.id.partnership_merchant_listview);
        awaitUi(() -> rowOf(merchants, "好再来餐厅") >= 0);
        // The merchant row's action starts an order on that merchant's behalf, which lists 8
        // products.
        click(row(merchants, rowOf(merchants, "好再来餐厅")).findViewById(R.id.item_par_action));
        View goods = top(main, AgeOrdersCommodityFragment.class).getView();
        ListView products = (ListView) goods.findViewById(R.id.ageorders_commodity_listview);
        awaitRows(products, 8);
        // The plus button opens a popup whose count is set to 5 directly. Adding it puts 1 in the
        // cart badge.
        click(row(products, rowOf(products, "冷冻牛腩")).findViewById(R.id.item_par_plus));
        View popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.home_addcart_count)).setText("5");
        click(popup.findViewById(R.id.home_addcart_btn));
        awaitUi(() -> "1".contentEquals(((TextView) goods.findViewById(R.id.item_seach_rightnum)).getText()));
        click(goods.findViewById(R.id.item_seach_rightlayout));
        click(awaitScreen(main, AgeOrdersShoppingCartFragment.class).findViewById(R.id.ageorders_shoppingcar_placeorder));
        View form = awaitScreen(main, AgeOrderInInformation.class);
        // Submitting waits until the form's name is filled. The server then refuses: the inventory
        // error shows, no order with entrust "1" exists, and the stock of 冷冻牛腩 stays at 3, below
        // the 5 asked for.
        awaitUi(() -> ((TextView) form.findViewById(R.id.ageorder_information_name)).getText().length() > 0);
        click(form.findViewById(R.id.ageorder_infomation_placeorder));
        awaitUi(() -> form.findViewById(R.id.ageorder_information_inventory_errror).getVisibility() == View.VISIBLE);
        assertTrue(StubServer.store().where("mpOrders", o -> "1".equals(o.getString("entrust"))).isEmpty());
        assertEquals("3", product("冷冻牛腩").getString("storageQty"));
        // recreated (a rotation) with the item list open: the list comes back, still marked
        click(form.findViewById(R.id.ageorder_information_inventory));
        awaitScreen(main, AgeCartCommodityListFragment.class);
        MainPartnershipActivity again = recreate(main);
        ListView items = (ListView) awaitScreen(again, AgeCartCommodityListFragment.class).findViewById(R.id.agecart_listview);
        // The recreated activity brings back the item list with the row 库存不足，剩余3, so the low-stock
        // mark survives recreation.
        awaitUi(() -> rowOf(items, "库存不足，剩余3") >= 0);
    }
}
