/*
 * Checks the merchant cart end to end. Products are added from the home catalogue through the
 * quantity popup, which enforces a product's minimum. The cart tab's totals are then read after
 * each edit, and the cart is cleared from its title bar. The totals follow from the quantities:
 * 冷冻五花肉 costs 28.50 and 冷冻猪排骨 costs 35.00.
 */
package com.evnetix.gywo.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.db.CartDao;
import com.evnetix.gywo.merchant.activity.MainMerchantActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Add to the cart from the catalogue (minimum quantity), then edit, delete and clear it in the cart tab. */
public class CartTest extends MerchantTest {

    @Test
    public void addEditDeleteAndClear() {
        MainMerchantActivity main = login();
        ListView list = main.findViewById(R.id.home_mearchant_listview);
        await(() -> rows(list).contains("冷冻五花肉"));

        // 冷冻五花肉: at least 2 a time
        click(row(list, 0).findViewById(R.id.item_home_addcart));
        View popup = popup().getContentView();
        // The popup starts at the product's minimum of 2.
        assertEquals("2", ((EditText) popup.findViewById(R.id.home_addcart_count)).getText().toString());
        // Going below the minimum is refused with a toast, and the count stays at 2.
        click(popup.findViewById(R.id.home_addcart_reduce));
        assertEquals("购买数量最少为2", ShadowToast.getTextOfLatestToast());
        click(popup.findViewById(R.id.home_addcart_add));
        click(popup.findViewById(R.id.home_addcart_btn));
        // The add is given 1.5 s of app time to finish. The badge counts kinds of product, so it
        // reads 1 here.
        idleFor(1500);
        assertEquals("1", ((TextView) main.findViewById(R.id.main_btn_find_news)).getText().toString());
        click(row(list, 1).findViewById(R.id.item_home_addcart));
        click(popup().getContentView().findViewById(R.id.home_addcart_btn));
        idleFor(1500);

        click(main.findViewById(R.id.main_merchant_btn_news));
        ListView cart = main.findViewById(R.id.shopping_cart_listview);
        assertTrue(rows(cart).containsAll(java.util.Arrays.asList("冷冻五花肉", "3", "冷冻猪排骨", "1")));
        // 3 × 28.50 + 1 × 35.00 = 120.50, over two kinds of product.
        assertTrue(texts(main).containsAll(java.util.Arrays.asList("￥120.50", "(共计商品2类)")));

        // Row 1 is 冷冻猪排骨: 120.50 + 35.00 = 155.50.
        click(row(cart, 1).findViewById(R.id.item_cart_add));
        assertTrue(texts(main).contains("￥155.50"));
        // Deleting row 0 removes 冷冻五花肉 after confirmation, leaving 2 × 35.00 = 70.00 and a stored
        // quantity of 2.
        click(row(cart, 0).findViewById(R.id.item_cart_delete));
        click(dialog().findViewById(R.id.dialog_confirm_ok));
        assertTrue(texts(main).containsAll(java.util.Arrays.asList("￥70.00", "(共计商品1类)")));
        assertEquals("2", new CartDao().getCartItems("ME1").get(0).getQuantity());

        // Passing false taps the right-hand part of the cart's title bar (its image, or its text
        // when the image is hidden), which empties the cart.
        head(main.getWindow().getDecorView(), R.id.shopping_cart_head, false);
        assertTrue(new CartDao().getCartItems("ME1").isEmpty());
        assertTrue(texts(main).contains("(共计商品0类)"));
    }
}
