/*
 * Checks the old app's cart quantity limits for a user whose isDt is set to "1". An add above the
 * limit is refused. The popup's plus button turns a fractional entry into a whole number and stops
 * at the limit. The cart tab's plus and minus buttons keep the same limit while the server
 * quantity follows.
 */
package com.evnetix.gywo.oldapp;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.main.MainActivity;

import org.junit.Test;

import stubserver.StubServer;

/** The quantity rules the cart rests on: stock and purchase limits, whole numbers for an isDt "1" account. */
public class CartRulesTest extends OldAppTest {

    @Test
    public void limitsAndWholeNumbers() {
        // isDt is set before login so that this account's quantities must be whole numbers.
        StubServer.store().find("users", "id", "U3").put("isDt", "1");
        MainActivity main = login("olduser01");
        addToCart(main, "鲜榨橙汁 1L", "6");
        assertEquals("您对该商品的最大购买数量为:5.0", toast());
        View popup = cartPopup();
        ((EditText) popup.findViewById(R.id.et_number)).setText("3.6");
        tap(popup.findViewById(R.id.iv_right));
        // 3.6 plus one step gives 4 rather than 4.6, so the count is kept whole for this account.
        assertEquals("4", ((EditText) popup.findViewById(R.id.et_number)).getText().toString());
        tap(popup.findViewById(R.id.iv_right));
        assertEquals("5", ((EditText) popup.findViewById(R.id.et_number)).getText().toString());
        tap(popup.findViewById(R.id.iv_right));
        assertEquals("您当前对该件商品 最大购买数量为 5.0", toast());
        tap(popup.findViewById(R.id.tv_join_cart));
        // The cart row on the server holds the capped 5.
        assertEquals(5.0, cartRow("S3001").quantity, 0);

        tap(main.findViewById(R.id.main_cart));
        until(() -> shows(main, "限购 x5.0") && "5".equals(((TextView) inRow(main, "鲜榨橙汁 1L", R.id.tv_number)).getText().toString()));
        tap(inRow(main, "鲜榨橙汁 1L", R.id.iv_right));
        assertEquals("该商品限购购物数量:5.0", toast());
        tap(inRow(main, "鲜榨橙汁 1L", R.id.iv_left));
        // The minus button lowers both the server row and the shown count from 5 to 4.
        until(() -> cartRow("S3001").quantity == 4.0 && "4".equals(((TextView) inRow(main, "鲜榨橙汁 1L", R.id.tv_number)).getText().toString()));
    }
}
