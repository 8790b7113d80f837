/*
 * Covers the merchant home search. A search for 虾 from the history screen lists its matches and
 * saves the term in the stored search history, and a blank quantity in the add-to-cart popup is
 * refused without touching the local cart. Both tests go through searchShrimp, which types the
 * term, submits it and waits until a known match has loaded.
 */
package com.evnetix.gywo.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.db.CartDao;
import com.evnetix.gywo.merchant.activity.MainMerchantActivity;
import com.evnetix.gywo.util.PreferenceHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A search from the history screen; the term is kept in the history. */
public class SearchTest extends MerchantTest {

    @Test
    public void searchShowsMatchesAndKeepsTheTerm() {
        MainMerchantActivity main = login();
        ListView results = searchShrimp(main);
        assertTrue(rows(results).containsAll(java.util.Arrays.asList("冷冻虾仁", "冷冻小龙虾")));
        // Counts only data rows by subtracting the list's header and footer views from the adapter
        // count, so exactly three matches are expected.
        assertEquals(3, results.getAdapter().getCount() - results.getHeaderViewsCount() - results.getFooterViewsCount());
        // The term is kept in the user_merchant_serchhistory string set in preferences, which the
        // history list below also shows.
        assertTrue(PreferenceHelper.getInstance().getStringSet("user_merchant_serchhistory").contains("虾"));

        // Leaving the result list through its header brings back the history list.
        head(main.getWindow().getDecorView(), R.id.mearchant_homesearchlist_head, true);
        ListView history = main.findViewById(R.id.mearchant_homesearchhistory_list);
        assertTrue(rows(history).contains("虾"));
    }

    @Test
    public void emptyQuantityIsNotAddedToTheCart() {
        ListView results = searchShrimp(login());

        click(row(results, 0).findViewById(R.id.item_home_addcart));
        View popup = popup().getContentView();
        ((EditText) popup.findViewById(R.id.home_addcart_count)).setText("");
        click(popup.findViewById(R.id.home_addcart_btn));
        // A blank count is refused with a toast, and ME1's local cart table stays empty.
        assertEquals("购买数量最少为1", ShadowToast.getTextOfLatestToast());
        assertTrue(new CartDao().getCartItems("ME1").isEmpty());
    }

    /** Searches "虾" from the home search box and waits for the first match. */
    private ListView searchShrimp(MainMerchantActivity main) {
        click(main.findViewById(R.id.mearchant_home_search));
        type(main, R.id.mearchant_homesearchhistory_search, "虾");
        head(main.getWindow().getDecorView(), R.id.mearchant_homesearchhistory_head, false);
        ListView results = main.findViewById(R.id.mearchant_homesearchlist_list);
        // Waits for one known match, so the callers can check the whole list once it has loaded.
        await(() -> rows(results).contains("冷冻基围虾"));
        return results;
    }
}
