/*
 * Drives the merchant app through three refusals from the stub server: a malformed and then a
 * rejected login, a session marked expired partway through a request, and an order for more goods
 * than are in stock. Each test sets up its case by changing a record in StubServer.store(), taps
 * through the screens, and then checks both what the screen shows and what the store holds
 * afterwards. orderBeyondTheStock is shared set-up. It leaves the order form open with its stock
 * error showing, and two tests then clear that error, one of them after the activity has been
 * recreated.
 */
package com.evnetix.gywo.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.LoginActivity;
import com.evnetix.gywo.activity.StartActivity;
import com.evnetix.gywo.merchant.activity.MainMerchantActivity;
import com.evnetix.gywo.util.PreferenceHelper;
import com.evnetix.gywo.view.TipDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The rules the jobs rest on: a refused answer, an invalid session, goods short of stock. */
public class RulesTest extends MerchantTest {

    @Test
    public void refusedLoginShowsTheServersReason() {
        PreferenceHelper.getInstance().put("guide_isshow", true);
        launch(StartActivity.class);
        // Lets two seconds of the simulated clock run on the start screen before next() takes the
        // screen it started, which the cast below expects to be the login screen.
        idleFor(2000);
        LoginActivity login = (LoginActivity) next();
        // Ten digits, one short of a mobile number. The toast is checked right after the click,
        // with no await, so this refusal comes from the screen's own check.
        type(login, R.id.login_name_et, "1380013800");
        click(login.findViewById(R.id.login_merchant_btn));
        assertEquals("电话号码不合法，请修改号码！", ShadowToast.getTextOfLatestToast());
        // A well-formed number with a code the stub server rejects. This refusal comes back
        // asynchronously, so the toast is awaited instead of read at once.
        type(login, R.id.login_name_et, "13800138001");
        type(login, R.id.login_code_et, "000000");
        click(login.findViewById(R.id.login_merchant_btn));
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // No activity was started, so a refused login leaves the user on the login screen.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null);
    }

    @Test
    public void expiredSessionAsksToLogInAgain() {
        MainMerchantActivity main = login();
        String token = PreferenceHelper.getInstance().getString("user_token");
        // Marks the stored session for the current token as expired, so the next request made with
        // that token is answered as an invalid session.
        StubServer.store().find("sessions", "token", token).put("expired", true);
        click(main.findViewById(R.id.main_merchant_btn_user));
        click(main.findViewById(R.id.mearchant_user_changepass));
        type(main, R.id.user_changepass_passone, "abc888");
        type(main, R.id.user_changepass_passtwo, "abc888");
        type(main, R.id.user_changepass_prove, "123456");
        click(main.findViewById(R.id.user_changepass_save));
        // The expired session shows up as a TipDialog rather than a toast. It is awaited because
        // the change-password request is asynchronous.
        await(() -> dialog() instanceof TipDialog && dialog().isShowing());
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("登录已过期，请重新登录"));

        // Confirming the dialog must clear the stored token, which the empty string below checks,
        // and must open the login screen.
        click(dialog().findViewById(R.id.dialog_tokenerror_ensure));
        Activity login = next();
        assertTrue(login instanceof LoginActivity);
        assertEquals("", PreferenceHelper.getInstance().getString("user_token"));
        // ME1's stored password is still 123456 and not abc888, so the request made with the
        // expired session changed nothing.
        assertEquals("123456", StubServer.store().find("mpEndClients", "id", "ME1").getString("password"));
    }

    @Test
    public void shortStockIsReportedAndFixedInTheItemList() {
        MainMerchantActivity main = orderBeyondTheStock();
        // No order for ME1 with status 1 exists yet, so the order for more than the stock was
        // refused and nothing was stored.
        assertTrue(StubServer.store().where("mpOrders", o -> "ME1".equals(o.getString("endClientId")) && "1".equals(o.getString("orderStatus"))).isEmpty());

        // the item list marks the line short of stock; lowered to the stock, the order goes through
        click(main.findViewById(R.id.order_information_inventory));
        ListView items = main.findViewById(R.id.cart_listview);
        // The line is marked with three left while it holds five, so two taps on the minus button
        // bring it down to the stock.
        assertTrue(rows(items).contains("库存不足，剩余3"));
        click(main.findViewById(R.id.car_placeorder));
        // While any line is still marked, placing the order is refused with a toast and the list
        // stays open.
        assertEquals("商品清单还存问题，请先修改！", ShadowToast.getTextOfLatestToast());
        // Two reductions give 5 - 1 - 1 = 3, equal to the stock, which removes the mark.
        click(row(items, 0).findViewById(R.id.item_cart_reduce));
        click(row(items, 0).findViewById(R.id.item_cart_reduce));
        assertFalse(rows(items).contains("库存不足，剩余3"));
        click(main.findViewById(R.id.car_placeorder));
        click(dialog().findViewById(R.id.dialog_confirm_ok));
        // Saving the list returns to the order form, whose stock error hides once every line fits
        // its stock.
        await(() -> main.findViewById(R.id.order_information_inventory_errror).getVisibility() == View.GONE);
        click(main.findViewById(R.id.order_infomation_placeorder));
        await(() -> texts(main).contains("订单提交成功"));
        JSONObject order = StubServer.store().where("mpOrders", o -> "ME1".equals(o.getString("endClientId")) && "1".equals(o.getString("orderStatus"))).get(0);
        // The placed line carries the reduced quantity of 3, and MG3's storageQty falls from 3 to
        // 0.
        assertEquals(3, order.getJSONArray("lines").getJSONObject(0).getIntValue("qty"));
        assertEquals(0, StubServer.store().find("mpProducts", "id", "MG3").getIntValue("storageQty"));
    }

    @Test
    public void theItemListComesBackWhenTheScreenIsRecreated() {
        MainMerchantActivity main = orderBeyondTheStock();
        click(main.findViewById(R.id.order_information_inventory));
        // recreated (a rotation) with the item list open: the list comes back marked, and its save reaches the order form
        Activity again = recreate(main);
        // The list is looked up on the recreated instance, because the old instance's views are no
        // longer the ones on screen.
        ListView items = again.findViewById(R.id.cart_listview);
        assertTrue(rows(items).contains("库存不足，剩余3"));
        click(row(items, 0).findViewById(R.id.item_cart_reduce));
        click(row(items, 0).findViewById(R.id.item_cart_reduce));
        click(again.findViewById(R.id.car_placeorder));
        click(dialog().findViewById(R.id.dialog_confirm_ok));
        // The error hiding on the recreated form shows that the list's save result reached the new
        // instance.
        await(() -> again.findViewById(R.id.order_information_inventory_errror).getVisibility() == View.GONE);
    }

    /** Five of a product with three in stock, sent as an order: the server refuses it and the form marks the item list. */
    private MainMerchantActivity orderBeyondTheStock() {
        MainMerchantActivity main = login();
        ListView list = main.findViewById(R.id.home_mearchant_listview);
        // Waits for the product list to load. The next line taps row 2 by position, so the order
        // of the seeded products matters.
        await(() -> rows(list).contains("冷冻牛腩"));
        click(row(list, 2).findViewById(R.id.item_home_addcart));
        View popup = popup().getContentView();
        ((EditText) popup.findViewById(R.id.home_addcart_count)).setText("5");
        click(popup.findViewById(R.id.home_addcart_btn));
        // Gives the add-to-cart step 1.5 s of simulated time before the test switches to the cart
        // tab.
        idleFor(1500);
        click(main.findViewById(R.id.main_merchant_btn_news));
        click(main.findViewById(R.id.shoppingcar_placeorder));
        click(main.findViewById(R.id.order_infomation_placeorder));
        // The server refuses the order for short stock and the form shows its inventory error. The
        // reply is asynchronous, hence the await.
        await(() -> main.findViewById(R.id.order_information_inventory_errror).getVisibility() == View.VISIBLE);
        return main;
    }
}
