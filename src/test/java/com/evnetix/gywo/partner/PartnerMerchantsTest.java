/*
 * Covers the manager's merchant screens in one pass. It lists merchants, runs a search that opens
 * a result list, adds a merchant through the address and delivery-area pickers, and edits the new
 * merchant's detail. The search and add screens each open from the merchant list and return to it,
 * so the list view found first is reused to find the new merchant. Results are checked both on
 * screen and in the mpEndClients table.
 */
package com.evnetix.gywo.partner;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.R;
import com.evnetix.gywo.partnership.activity.MainPartnershipActivity;
import com.evnetix.gywo.partnership.fragment.merchant.ParMerchantSeachFragment;
import com.evnetix.gywo.partnership.fragment.merchant.ParMerchantSeachListFragment;
import com.evnetix.gywo.partnership.fragment.merchant.PartnershipMerchantAddFragment;
import com.evnetix.gywo.partnership.fragment.merchant.PartnershipMerchantDetailFragment;
import com.evnetix.gywo.partnership.fragment.merchant.PartnershipMerchantFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PartnerMerchantsTest extends PartnerTest {

    /** The merchant list, a search, a new merchant, and its details viewed and edited. */
    @Test
    public void listSearchAddAndEditMerchants() {
        MainPartnershipActivity main = login(MANAGER);
        click(main.findViewById(R.id.main_partnership_btn_merchant));
        View merchants = top(main, PartnershipMerchantFragment.class).getView();
        ListView list = (ListView) merchants.findViewById(R.id.partnership_merchant_listview);
        awaitRows(list, 2);
        // settle lets the list finish before its search field is tapped.
        settle();

        click(merchants.findViewById(R.id.item_seach_edittext));
        View search = top(main, ParMerchantSeachFragment.class).getView();
        // Searching "烧烤" must match exactly one merchant.
        text(search.findViewById(R.id.item_seach_edittext), "烧烤");
        click(search.findViewById(R.id.item_seach_righttxt));
        View found = top(main, ParMerchantSeachListFragment.class).getView();
        ListView results = (ListView) found.findViewById(R.id.merhcant_seachlist_listview);
        awaitRows(results, 1);
        assertEquals("老王烧烤", rowTitle(results, 0));
        click(headBack(found.findViewById(R.id.merhcant_seachlist_head)));
        click(search.findViewById(R.id.item_seach_back));
        awaitClosed(main, ParMerchantSeachFragment.class);

        click(merchants.findViewById(R.id.item_seach_rightlayout));
        View add = top(main, PartnershipMerchantAddFragment.class).getView();
        text(add.findViewById(R.id.par_merchant_add_name), "新鲜小馆");
        click(add.findViewById(R.id.par_merchant_add_addrlayout));
        // The address picker has three levels, and the first entry is picked at each one.
        for (int level = 0; level < 3; level++) pickInDialog(R.id.dialog_address_list, 0);
        text(add.findViewById(R.id.par_merchant_add_addrress_detail), "天河路1号");
        click(add.findViewById(R.id.par_merchant_add_deliverylayout));
        // Delivery area 0 is stored as areaId "R1" on the new merchant.
        pickInDialog(R.id.area_picker_list, 0);
        text(add.findViewById(R.id.par_merchant_add_username), "林老板");
        text(add.findViewById(R.id.par_merchant_add_userphone), "13600000088");
        text(add.findViewById(R.id.par_merchant_add_reservephone), "020-87654321");
        click(add.findViewById(R.id.par_merchant_add_submint));
        awaitClosed(main, PartnershipMerchantAddFragment.class);
        JSONObject created = find("mpEndClients", "name", "新鲜小馆");
        assertEquals("R1", created.getString("areaId"));
        assertEquals("020-87654321", created.getString("secondaryPhone"));

        awaitUi(() -> rowOf(list, "新鲜小馆") >= 0);
        tapRow(list, "新鲜小馆");
        View detail = top(main, PartnershipMerchantDetailFragment.class).getView();
        TextView status = (TextView) detail.findViewById(R.id.partnership_merchant_detail_stata);
        // A newly added merchant shows the status 未激活.
        awaitUi(() -> "未激活".contentEquals(status.getText()));
        click(headRight(detail.findViewById(R.id.partnership_merchant_detail_head)));
        text(detail.findViewById(R.id.partnership_merchant_detail_merchantname), "新鲜小馆二店");
        click(detail.findViewById(R.id.partnership_merchant_detail_save));
        // The save is checked on the stored record. settle then lets the screen finish before the
        // header is pressed again.
        awaitUi(() -> "新鲜小馆二店".equals(created.getString("name")));
        settle();
        // Two presses of the header's right button, with no save between them, must leave the
        // saved name in the field, not the old one.
        click(headRight(detail.findViewById(R.id.partnership_merchant_detail_head)));
        click(headRight(detail.findViewById(R.id.partnership_merchant_detail_head)));
        assertEquals("新鲜小馆二店", ((TextView) detail.findViewById(R.id.partnership_merchant_detail_merchantname)).getText().toString());
    }
}
