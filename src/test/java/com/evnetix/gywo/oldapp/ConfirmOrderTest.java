/*
 * Checks the old app's confirm-order screen with products from two shops in the cart. The screen
 * shows the address, both shop groups, a discount, the points offer and the totals. Picking
 * another address updates the card, and turning points on changes the total. A submit after the
 * stock has fallen caps the cart row to that stock. A second test leaves the cashier without
 * paying and submits again, then checks the cashier gets each product code once.
 */
package com.evnetix.gywo.oldapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;

import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.main.MainActivity;
import com.evnetix.gywo.activity.shopcart.ConfirmOrderActivity;
import com.evnetix.gywo.activity.shopcart.OrderAddressActivity;

import org.junit.Test;

import stubserver.StubServer;

/** Confirm order - address (and picking another), shop groups, discount, points, remark; short stock caps the cart. */
public class ConfirmOrderTest extends OldAppTest {

    @Test
    public void confirmShowsTheOrderAndShortStockCapsTheCart() {
        MainActivity main = login("olduser01");
        // 30 cans at 3.50 make 105.00, and the shop's 10 off for reaching 100 leaves the 95.00
        // subtotal checked below.
        addToCart(main, "可口可乐 330ml听装", "30");
        addToCart(main, "东北大米 10kg", "1");
        Activity confirm = checkout(main, "东北大米 10kg");
        assertTrue(confirm instanceof ConfirmOrderActivity);
        until(() -> shows(confirm, "广东省广州市越秀区中山五路20号") && shows(confirm, "王五") && shows(confirm, "鲜丰批发")
                && shows(confirm, "粮油总汇") && shows(confirm, "满100减10") && shows(confirm, "共30件商品,小计：￥95.00")
                && shows(confirm, "合计：￥140.00") && shows(confirm, "可用30积分抵扣0.30元"));

        // the address card opens the address list; the address picked there shows on the card
        StubServer.store().insert("addresses", JSON.parseObject("{\"id\":\"AD9\",\"userId\":\"U3\",\"contactName\":\"赵六\","
                + "\"contactMobile\":\"13900000009\",\"province\":\"广东省\",\"city\":\"广州市\",\"district\":\"海珠区\",\"addressDetail\":\"江南大道1号\"}"));
        // Climbing from the name's view up to address_layout checks that the name sits on the card
        // the user taps.
        View card = find(confirm, "王五");
        while (card.getId() != R.id.address_layout && card.getParent() instanceof View) card = (View) card.getParent();
        assertTrue(card.getId() == R.id.address_layout && card.getWidth() > 0); // the address shows on the card the user taps
        tap(confirm.findViewById(R.id.address_layout));
        Activity pick = nextScreen();
        assertTrue(pick instanceof OrderAddressActivity);
        until(() -> shows(pick, "赵六"));
        // The address list is a RecyclerView, so the tap goes to the row view that is its direct
        // child, found by climbing from the name.
        View row = find(pick, "赵六");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        tap(row);
        assertTrue(pick.isFinishing());
        // The picker's result is passed back by hand with request code 1.
        shadowOf(confirm).receiveResult(new Intent(confirm, OrderAddressActivity.class), 1, shadowOf(pick).getResultIntent());
        assertTrue(shows(confirm, "赵六") && shows(confirm, "江南大道1号"));

        tap(confirm.findViewById(R.id.sw_jifen));
        until(() -> shows(confirm, "合计：￥149.70"));

        // Stock drops to 12 on the server after the screen has loaded, so the submit meets short
        // stock.
        StubServer.store().find("ssus", "ssuCode", "S1001").put("stock", 12);
        tap(confirm.findViewById(R.id.confirm_btn));
        idleFor(200);
        // The cart row is capped to the 12 in stock, and its stored stock value is updated too.
        until(() -> cartRow("S1001").quantity == 12.0);
        assertEquals(12.0, cartRow("S1001").storageQty, 0);
        // Closing the stock dialog also closes the confirm screen.
        tapDialog("好的(ok)");
        assertTrue(confirm.isFinishing());
    }

    /** Back from the pay screen without paying, a second submit hands each product on once. */
    @Test
    public void submittingAgainHandsOnEachProductOnce() {
        MainActivity main = login("olduser01");
        addToCart(main, "可口可乐 330ml听装", "2");
        Activity confirm = checkout(main, "可口可乐 330ml听装");
        // Two cans at 3.50 make 7.00.
        until(() -> shows(confirm, "合计：￥7.00"));
        tap(confirm.findViewById(R.id.confirm_btn));
        Activity cashier = nextScreen();
        // The cashier gets the product codes as the ids extra; after it is closed without paying,
        // a second submit must still pass S1001 just once.
        assertEquals("S1001", cashier.getIntent().getStringExtra("ids"));
        cashier.finish();
        tap(confirm.findViewById(R.id.confirm_btn));
        assertEquals("S1001", nextScreen().getIntent().getStringExtra("ids"));
    }
}
