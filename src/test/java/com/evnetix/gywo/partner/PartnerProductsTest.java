/*
 * Lists the manager's products, searches them and edits one. The search screen is expected to
 * raise the soft keyboard. The first result's detail then takes a new price and stock through the
 * number editor, its shelf toggle is pressed, and one save sends all three changes. The stored
 * record is found by the id looked up through the product name before anything is edited.
 */
package com.evnetix.gywo.partner;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.R;
import com.evnetix.gywo.partnership.activity.MainPartnershipActivity;
import com.evnetix.gywo.partnership.fragment.RedactNumberFragment;
import com.evnetix.gywo.partnership.fragment.commodity.PartnerCommoditySeachFragment;
import com.evnetix.gywo.partnership.fragment.commodity.PartnerCommoditySeachListFragment;
import com.evnetix.gywo.partnership.fragment.commodity.PartnershipCommodityDetailFragment;
import com.evnetix.gywo.partnership.fragment.commodity.PartnershipCommodityFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PartnerProductsTest extends PartnerTest {

    /** List, search, then a product's price, stock and shelf status are edited and saved. */
    @Test
    public void searchAndEditAProduct() {
        MainPartnershipActivity main = login(MANAGER);
        View list = top(main, PartnershipCommodityFragment.class).getView();
        awaitRows((ListView) list.findViewById(R.id.partnership_commodity_listview), 9);

        click(headRight(list.findViewById(R.id.partnership_commodity_head)));
        View search = top(main, PartnerCommoditySeachFragment.class).getView();
        // The search screen should raise the soft keyboard on its own.
        awaitUi(() -> shadowOf((InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        text(search.findViewById(R.id.item_seach_edittext), "牛");
        click(search.findViewById(R.id.item_seach_rightlayout));
        ListView results = (ListView) top(main, PartnerCommoditySeachListFragment.class).getView().findViewById(R.id.commodity_seach_list_listview);
        awaitRows(results, 3);
        // Counts data rows only, leaving out list headers and footers, and requires exactly three
        // matches for "牛".
        assertEquals(3, results.getAdapter().getCount() - results.getHeaderViewsCount() - results.getFooterViewsCount());

        tapRow(results, 0);
        View detail = top(main, PartnershipCommodityDetailFragment.class).getView();
        TextView name = (TextView) detail.findViewById(R.id.partenership_detail_name);
        awaitUi(() -> name.getText().length() > 0);
        String productId = product(name.getText().toString()).getString("id");

        click(detail.findViewById(R.id.partenership_detail_priceLyaout));
        // "50.5" is stored as "50.50", so the price is kept to two decimals.
        editNumber(main, "50.5");
        click(detail.findViewById(R.id.partenership_detail_numberlayout));
        editNumber(main, "77");
        // The shelf toggle gives shelfStatus "0". All three changes are checked only after addcart
        // is pressed.
        click(detail.findViewById(R.id.partenership_detail_down_frame));
        click(detail.findViewById(R.id.partenership_detail_addcart));
        JSONObject product = find("mpProducts", "id", productId);
        awaitUi(() -> "77".equals(product.getString("storageQty")));
        assertEquals("50.50", product.getString("sellingPrice"));
        assertEquals("0", product.getString("shelfStatus"));
    }

    /**
     * Fills the open number editor with the value and confirms it with the editor's header right
     * button.
     */
    private static void editNumber(MainPartnershipActivity main, String value) {
        View edit = top(main, RedactNumberFragment.class).getView();
        text(edit.findViewById(R.id.redact_number_number), value);
        click(headRight(edit.findViewById(R.id.redact_number_head)));
    }
}
