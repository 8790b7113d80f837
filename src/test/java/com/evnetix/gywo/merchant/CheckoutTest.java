/*
 * Checks that an order placed from the cart reaches the stub server. The test adds 冷冻五花肉 at its
 * default quantity of 2, then checks out with the default address (王店长) and a remark typed into a
 * dialog. It then looks up the new order in "mpOrders" and checks its fields, the product's stock
 * and the now empty local cart.
 */
package com.evnetix.gywo.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.R;
import com.evnetix.gywo.db.CartDao;
import com.evnetix.gywo.merchant.activity.MainMerchantActivity;

import org.junit.Test;

import java.util.List;

import stubserver.StubServer;

/** Check out the cart with the default address and a remark; the order exists on the server. */
public class CheckoutTest extends MerchantTest {

    @Test
    public void submittedOrderIsOnTheServer() {
        MainMerchantActivity main = login();
        ListView list = main.findViewById(R.id.home_mearchant_listview);
        await(() -> rows(list).contains("冷冻五花肉"));
        click(row(list, 0).findViewById(R.id.item_home_addcart));
        // The popup is confirmed untouched, so the quantity is the product's minimum of 2.
        click(popup().getContentView().findViewById(R.id.home_addcart_btn));
        idleFor(1500);

        click(main.findViewById(R.id.main_merchant_btn_news));
        click(main.findViewById(R.id.shoppingcar_placeorder));
        await(() -> texts(main).containsAll(java.util.Arrays.asList("王店长", "广东省广州市天河区体育西路8号", "1类")));
        click(main.findViewById(R.id.order_information_remarks_layout));
        ((android.widget.EditText) dialog().findViewById(R.id.dialog_remarks_input)).setText("上午送货");
        click(dialog().findViewById(R.id.dialog_remarks_ok));
        click(main.findViewById(R.id.order_infomation_placeorder));

        await(() -> texts(main).contains("订单提交成功"));
        // A new order has status "1". The check expects exactly one such order for ME1, so the
        // seed data must hold none.
        List<JSONObject> mine = StubServer.store().where("mpOrders", o -> "ME1".equals(o.getString("endClientId")) && "1".equals(o.getString("orderStatus")));
        assertEquals(1, mine.size());
        JSONObject order = mine.get(0);
        // The order number on screen must be the one the server assigned.
        assertTrue(texts(main).contains("订单编号: " + order.getString("orderNo")));
        assertEquals("上午送货", order.getString("note"));
        assertEquals("王店长", order.getString("deliveryName"));
        assertEquals("MG1", order.getJSONArray("lines").getJSONObject(0).getString("productId"));
        assertEquals(2, order.getJSONArray("lines").getJSONObject(0).getIntValue("qty"));
        // The stock drops by the 2 ordered, to 98.
        assertEquals(98, StubServer.store().find("mpProducts", "id", "MG1").getIntValue("storageQty"));
        assertTrue(new CartDao().getCartItems("ME1").isEmpty());
    }
}
