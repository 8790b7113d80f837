/*
 * Drives the old app's cart. A product is added through the quantity popup and the cart tab shows
 * it with its total. The plus button and the edit-mode delete then change the server's cart. Edge
 * cases cover select-all on an empty cart, a row deleted by lowering it to zero, and a lone
 * decimal point typed as a quantity. Cart state is read back through cartRow, and until waits on
 * changes that go through a request.
 */
package com.evnetix.gywo.oldapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.main.MainActivity;
import com.evnetix.gywo.fragment.main.CartFragment;

import org.junit.Test;

import java.lang.reflect.Field;

/** The cart - add through the quantity popup, refresh from the server, change, delete. */
public class CartTest extends OldAppTest {

    @Test
    public void addChangeAndDelete() {
        MainActivity main = login("olduser01");
        tap(inRow(main, "可口可乐 330ml听装", R.id.iv_cart));
        View popup = cartPopup();
        // The popup opens at 1, so one tap on plus makes 2.
        assertEquals("1", ((EditText) popup.findViewById(R.id.et_number)).getText().toString());
        tap(popup.findViewById(R.id.iv_right));
        tap(popup.findViewById(R.id.tv_join_cart));
        assertEquals(2.0, cartRow("S1001").quantity, 0);
        // The cart badge shows the new quantity once the add has returned.
        until(() -> "2".equals(((TextView) main.findViewById(R.id.main_cart_num)).getText().toString()));

        tap(main.findViewById(R.id.main_cart));
        until(() -> shows(main, "鲜丰批发") && shows(main, "¥7.00"));
        tap(inRow(main, "可口可乐 330ml听装", R.id.iv_right));
        // Two cans cost 7.00, so one costs 3.50, and a third brings the total to 10.50.
        until(() -> cartRow("S1001").quantity == 3.0 && shows(main, "¥10.50"));

        // Deleting needs edit mode: the row is checked, and the clearing bar's button then deletes
        // it after the confirm dialog.
        tap(find(main, "编辑"));
        tap(inRow(main, "可口可乐 330ml听装", R.id.cart_item_check));
        tap(main.findViewById(R.id.cart_clearing_layout));
        tapDialog("确定");
        // The empty-cart layout becoming visible shows the list was fetched again after the
        // delete.
        until(() -> cartRow("S1001") == null && main.findViewById(R.id.error_not_cart_layout).getVisibility() == View.VISIBLE);
        assertNull(cartRow("S1001"));
        assertFalse(shows(main, "可口可乐 330ml听装")); // the deleted item is no longer listed
    }

    @Test
    public void selectAllOnAnEmptyCart() {
        MainActivity main = login("olduser01");
        tap(main.findViewById(R.id.main_cart));
        until(() -> main.findViewById(R.id.error_not_cart_layout).getVisibility() == View.VISIBLE);
        // Select-all with no rows must leave the activity running; isFinishing staying false is
        // the check.
        tap(main.findViewById(R.id.cart_clearing_check));
        assertFalse(main.isFinishing());
    }

    @Test
    public void aRowDeletedAtZeroLeavesTheTotal() {
        MainActivity main = login("olduser01");
        addToCart(main, "可口可乐 330ml听装", "1");
        addToCart(main, "东北大米 10kg", "1");
        tap(main.findViewById(R.id.main_cart));
        until(() -> shows(main, "东北大米 10kg") && shows(main, "¥58.50"));
        // Minus on a row at 1 asks to delete the row rather than setting it to 0.
        tap(inRow(main, "可口可乐 330ml听装", R.id.iv_left));
        tapDialog("确定");
        until(() -> cartRow("S1001") == null);
        // The two rows made 58.50 and the rice alone costs 55.00, so the bar total drops exactly
        // the cola's 3.50.
        assertTrue(shows(main, "¥55.00") && !shows(main, "¥58.50")); // the bar total drops the deleted row
    }

    @Test
    public void aLonePointAsQuantityIsRefused() throws Exception {
        MainActivity main = login("olduser01");
        addToCart(main, "可口可乐 330ml听装", "1");
        tap(main.findViewById(R.id.main_cart));
        tap(inRow(main, "可口可乐 330ml听装", R.id.tv_number));
        // The quantity popup is a private field of CartFragment, so its content view is reached by
        // reflection; the fragment is looked up by its container fragment_three.
        Field f = CartFragment.class.getDeclaredField("popupWindow");
        f.setAccessible(true);
        View popup = ((PopupWindow) f.get(main.getSupportFragmentManager().findFragmentById(R.id.fragment_three))).getContentView();
        ((EditText) popup.findViewById(R.id.et_count)).setText(".");
        tap(popup.findViewById(R.id.dialog_ok));
        // A lone point counts as no quantity, so the app asks for one and the row stays at 1.
        assertEquals("请输入购买数量", toast());
        assertEquals(1.0, cartRow("S1001").quantity, 0);
    }
}
