/*
 * Covers the merchant orders tab against the stub server's "mpOrders" records. It switches status
 * tabs and opens the first delivered order's detail and its item list. It then confirms receipt,
 * which the server records as status "7". The selected tab is checked by comparing text colours,
 * since the current tab is drawn differently from the others.
 */
package com.evnetix.gywo.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.merchant.activity.MainMerchantActivity;

import org.junit.Test;

import stubserver.StubServer;

/** Orders by status, the detail and its item list, and confirming receipt. */
public class OrdersTest extends MerchantTest {

    @Test
    public void deliveredOrderDetailItemsAndReceipt() {
        MainMerchantActivity main = login();
        click(main.findViewById(R.id.main_merchant_btn_order));
        // The order tab must differ in colour from the home tab once it is selected.
        assertNotEquals(((Button) main.findViewById(R.id.main_merchant_btn_home)).getCurrentTextColor(), ((Button) main.findViewById(R.id.main_merchant_btn_order)).getCurrentTextColor()); // the current tab shows
        ListView orders = main.findViewById(R.id.orders_listview);
        assertNotEquals(((TextView) main.findViewById(R.id.orders_no)).getCurrentTextColor(), ((TextView) main.findViewById(R.id.orders_over)).getCurrentTextColor()); // the first status tab shows as current before any tap
        await(() -> rows(orders).contains("单号:MO20240101001"));
        click(main.findViewById(R.id.orders_over));
        // The second status tab holds MO20231220002 but not MO20240101001, so the lists really are
        // filtered by status.
        await(() -> rows(orders).contains("单号:MO20231220002") && !rows(orders).contains("单号:MO20240101001"));
        click(main.findViewById(R.id.orders_no));
        await(() -> rows(orders).contains("单号:MO20240101001"));

        tapRow(orders, 0);
        await(() -> texts(main).containsAll(java.util.Arrays.asList("单号:MO20240101001", "已送达", "刘师傅", "未付款", "￥182.00", "确认收货")));
        // A width above zero shows the detail was laid out, and not only inflated.
        assertTrue(main.findViewById(R.id.order_detail_detailed_list).getWidth() > 0); // the detail's content has width beside the pull header

        click(main.findViewById(R.id.order_detail_detailed_list));
        ListView items = main.findViewById(R.id.order_commodity_list_listview);
        await(() -> rows(items).containsAll(java.util.Arrays.asList("冷冻五花肉", "x4", "冷冻基围虾", "x1")));
        // Leaves the item list through its bottom button before the detail's confirm button is
        // tapped.
        click(main.findViewById(R.id.order_commodity_list_placeorder));

        click(main.findViewById(R.id.order_detail_confirm));
        await(() -> "7".equals(StubServer.store().find("mpOrders", "id", "MO1").getString("orderStatus")));
        // dialog() is null until a dialog has been shown, hence the null check before reading its
        // texts.
        await(() -> dialog() != null && texts(dialog().getWindow().getDecorView()).contains("确认收货成功!"));
    }
}
