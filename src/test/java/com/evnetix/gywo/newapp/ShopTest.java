/*
 * Drives the new app's shopping flows against the stub server. Each test starts from the launcher
 * and logs in as the seeded merchant U1, then covers one area: home banners and popups, the new
 * and best-selling lists, the three-level category tab, search, frequent purchases, the goods
 * page's add-to-cart call, list steppers, cart totals and rules, order confirmation, or payment.
 * Several tests first edit the stub store (carts, products, categories) so that the app loads that
 * state after login. The helpers wait for texts while moving the clock, compare the order of texts
 * on screen, find list rows, read the newest order and walk to the cashier. Assertions cover both
 * the screen and the stored carts, orders and coupons.
 */
package com.evnetix.gywo.newapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.HomeActivity;
import com.evnetix.gywo.a_new.MsWebActivity;
import com.evnetix.gywo.a_new.activity.commodity.CommoditySearchActivity;
import com.evnetix.gywo.a_new.activity.commodity.CommoditySearchDetailActivity;
import com.evnetix.gywo.a_new.activity.commodity.ConfirmOrderActivity;
import com.evnetix.gywo.a_new.activity.commodity.ConfirmOrderPayActivity;
import com.evnetix.gywo.a_new.activity.commodity.ConfirmOrderPaySuActivity;
import com.evnetix.gywo.a_new.activity.commodity.ConfirmOrderPayTwoActivity;
import com.evnetix.gywo.a_new.activity.commodity.LinkMoreActivity;
import com.evnetix.gywo.a_new.activity.commodity.LuckActionActivity;
import com.evnetix.gywo.a_new.activity.commodity.NewAndHotActiivty;
import com.evnetix.gywo.staticclass.UserShared;
import com.evnetix.gywo.view.xList.XListView;
import com.nortalin.sdk.util.SharedUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import stubserver.StubServer;

/** The new app's shop jobs, from the launcher through login: browse, cart, confirm, pay. */
public class ShopTest extends NewAppTest {

    /** Waits (moving the clock) until the screen shows the text. */
    static void shows(Activity a, String text) {
        await(() -> {
            // Each round moves the simulated clock by 20 ms before reading the texts, so work the
            // app posted with a delay can run between checks.
            idleFor(20);
            return texts(a).contains(text);
        });
    }

    /** The shown texts contain first before second. */
    static boolean before(Activity a, String first, String second) {
        List<String> t = texts(a);
        // Both texts must be shown. The first occurrence of each is compared, so a text shown
        // twice is placed by its first position.
        return t.contains(first) && t.contains(second) && t.indexOf(first) < t.indexOf(second);
    }

    /** The list row (its root view) that holds the shown text. */
    static View row(Activity a, String text) {
        // Climbs from the shown text to the view directly under an AbsListView. The text must be
        // shown inside a list, because a null from withText fails on the first getParent.
        View v = withText(a.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof AbsListView)) v = (View) v.getParent();
        return v;
    }

    static JSONObject newestOrder() {
        List<JSONObject> all = StubServer.store().findAll("orders", "userId", "U1");
        // U1's orders come back in store order and the last is taken as the newest. An empty list
        // makes get throw.
        return all.get(all.size() - 1);
    }

    /** From the cart tab to the cashier of the whole seeded cart (157.00 after the 满50减5 coupon). */
    static ConfirmOrderPayActivity cashier() {
        HomeActivity home = home();
        click(home, R.id.rb_four);
        shows(home, "青岛啤酒 500ml*12");
        ConfirmOrderActivity confirm = (ConfirmOrderActivity) open(home, R.id.cart_clearing_layout);
        // Waits for the total before tapping next, so the cashier opens with the computed amount.
        shows(confirm, "合计：￥157.00");
        ConfirmOrderPayActivity pay = (ConfirmOrderPayActivity) open(confirm, R.id.tv_next);
        shows(pay, "现金支付");
        return pay;
    }

    @Test
    public void homeShowsBannersAdvertsPopupAndFrequentGoods() {
        HomeActivity home = home();
        ViewPager banner = home.findViewById(R.id.my_vp_banner);
        // The stub server sends two banners.
        await(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2);
        shows(home, "东北大米"); // bought before: frequent goods
        assertFalse(texts(home).contains("百事可乐")); // only in a cancelled order
        await(() -> home.findViewById(R.id.ll_advertisementList).getVisibility() == View.VISIBLE);
        // The open-screen image is saved in shared preferences.
        assertTrue(SharedUtil.readStringMethod(UserShared.FILE_NAME, "openScreen", "").contains("banner/b4.png"));
        // Moves the clock 30 s, then awaits the popup while the clock keeps moving in 20 ms steps.
        idleFor(30000);
        await(() -> { // the one-time popup
            idleFor(20);
            return home.findViewById(R.id.rl_layer).getVisibility() == View.VISIBLE;
        });
        click(home, R.id.rl_layer);
        // The popup links to S3001's goods page, and tapping it also hides the layer.
        assertTrue(next().getIntent().getStringExtra("webUrl").endsWith("/merchantGoodsDetail?server=M&ssuCode=S3001"));
        assertEquals(View.GONE, home.findViewById(R.id.rl_layer).getVisibility());
    }

    @Test
    public void newArrivalsBestSellersAndBannerCollection() {
        HomeActivity home = home();
        NewAndHotActiivty fresh = (NewAndHotActiivty) open(home, R.id.tv_commodity_new);
        shows(fresh, "新品上架");
        shows(fresh, "青岛啤酒");
        // The new-arrivals and best-seller lists are the same activity class opened with different
        // content, each checked for its own order.
        assertTrue(before(fresh, "鲜榨橙汁", "百事可乐") && before(fresh, "可口可乐", "青岛啤酒"));
        NewAndHotActiivty hot = (NewAndHotActiivty) open(home, R.id.tv_commodity_hot);
        shows(hot, "热销榜");
        shows(hot, "鲜榨橙汁");
        assertTrue(before(hot, "可口可乐", "青岛啤酒") && before(hot, "青岛啤酒", "鲜榨橙汁"));

        ViewPager banner = home.findViewById(R.id.my_vp_banner);
        await(() -> banner.getChildCount() > 0);
        // Page 0 is selected so that child 0 is the first banner, whose collection lists only its
        // own products.
        banner.setCurrentItem(0);
        click(banner.getChildAt(0).findViewById(R.id.iv)); // 夏日饮品节: a product collection
        LinkMoreActivity more = (LinkMoreActivity) next();
        shows(more, "夏日饮品节");
        shows(more, "鲜榨橙汁");
        assertTrue(texts(more).contains("百事可乐") && !texts(more).contains("青岛啤酒"));
    }

    @Test
    public void categoriesThreeLevelsWithSortingAndStepping() {
        HomeActivity home = home();
        click(home, R.id.rb_two);
        shows(home, "碳酸饮料");
        shows(home, "百事可乐");
        // The second tab opens on 碳酸饮料, with 可口可乐 before 百事可乐 in the default order.
        assertTrue(before(home, "可口可乐", "百事可乐"));
        // the selected category's bar and the price's sort arrow leave their texts room; a discount tag wraps its text
        TextView selected = (TextView) withText(home.getWindow().getDecorView(), "酒水饮料"), price = (TextView) find(home, R.id.tv_ssuSellingPrice);
        // Each drawable must take less than a quarter of its view's width. For example, a 20 px
        // arrow passes in a 100 px view, because 80 < 100.
        assertTrue(selected.getCompoundDrawables()[0].getBounds().width() * 4 < selected.getWidth() && price.getCompoundDrawables()[2].getBounds().width() * 4 < price.getWidth());
        TextView tag = (TextView) withText(home.getWindow().getDecorView(), "满100减10");
        assertTrue(tag.getBackground().getIntrinsicHeight() < tag.getHeight());
        click(home, R.id.tv_ssuSellingPrice); // cheapest first
        await(() -> before(home, "百事可乐", "可口可乐"));
        // The tap goes to the text's parent, the item view that takes the click.
        click((View) withText(home.getWindow().getDecorView(), "果汁").getParent()); // third level
        shows(home, "鲜榨橙汁");
        // Narrowing to the third level drops products of the other categories.
        assertFalse(texts(home).contains("可口可乐"));
        click(withText(home.getWindow().getDecorView(), "粮油调味")); // first level: 米面 / 大米
        shows(home, "东北大米");
        // "load more" at the end of the list steps to the next category: 调味品 / 酱油
        XListView list = (XListView) find(home, R.id.xLv);
        // The last child of the list is taken as its load-more footer.
        click(list.getChildAt(list.getChildCount() - 1));
        shows(home, "海天酱油");
    }

    @Test
    public void secondLevelCategoryWithoutThirdLevel() {
        JSONObject c = new JSONObject();
        c.put("id", "C10");
        c.put("label", "新品饮料");
        c.put("parentId", "C1");
        // Index 1 puts C10 right after the first category record, with no child category under it.
        StubServer.store().all("categories").add(1, c); // first under 酒水饮料, with nothing below it
        HomeActivity home = home();
        click(home, R.id.rb_two);
        shows(home, "新品饮料");
        assertFalse("数据请求失败,请联系服务人员".equals(toast())); // the reply was taken without a fault
        // 饮料 is another second-level category, and its products include 可口可乐.
        click(withText(home.getWindow().getDecorView(), "饮料"));
        shows(home, "可口可乐");
    }

    @Test
    public void searchWithHotWordsSuggestionsHistoryAndSorting() throws Exception {
        HomeActivity home = home();
        CommoditySearchActivity search = (CommoditySearchActivity) open(home, R.id.tv_home_search_one);
        shows(search, "啤酒"); // hot words
        ((EditText) search.findViewById(R.id.et_msg)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Submitting an empty box is refused with a toast.
        assertEquals("请输入搜索关键字", toast());
        type(search, R.id.et_msg, "可");
        // The suggestion popup is a private field, so it is read by reflection. For 可 it lists two
        // matches, 可口可乐 first.
        java.lang.reflect.Field f = CommoditySearchActivity.class.getDeclaredField("listPopupWindow");
        f.setAccessible(true);
        ListPopupWindow suggestions = (ListPopupWindow) f.get(search);
        await(() -> suggestions.isShowing() && suggestions.getListView() != null && suggestions.getListView().getAdapter().getCount() == 2);
        assertEquals("可口可乐", suggestions.getListView().getAdapter().getItem(0));
        type(search, R.id.et_msg, "可乐");
        ((EditText) search.findViewById(R.id.et_msg)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Submitting through the keyboard action opens the result screen.
        CommoditySearchDetailActivity result = (CommoditySearchDetailActivity) next();
        shows(result, "百事可乐");
        assertTrue(before(result, "可口可乐", "百事可乐") && !texts(result).contains("鲜榨橙汁"));
        click(result, R.id.tv_ssuSellingPrice);
        // Sorting by price puts the cheaper 百事可乐 first.
        await(() -> before(result, "百事可乐", "可口可乐"));
        assertFalse(texts(row(result, "百事可乐")).contains("8")); // the reused row showed 可口可乐 3.5-8 before
        CommoditySearchActivity again = (CommoditySearchActivity) open(home, R.id.tv_home_search_one);
        assertTrue(texts(again).contains("可乐")); // search history
    }

    @Test
    public void frequentPurchasesTab() {
        HomeActivity home = home();
        click(home, R.id.rb_three);
        shows(home, "海天酱油");
        List<String> t = texts(home);
        // Frequent purchases lists goods from past orders but not 百事可乐, matching the home screen.
        assertTrue(t.contains("可口可乐") && t.contains("青岛啤酒") && t.contains("东北大米") && !t.contains("百事可乐"));
    }

    /** What the goods page hands to the app: its specs as the server describes them. */
    private static String specs(String... codes) {
        // Builds the JSON array the page passes to addCart, one object per code. The price is an
        // amount string with two decimals, stock and limit are quantity strings, limitedNum is set
        // only when the product has a limit, and productNum is always 0.
        JSONArray a = new JSONArray();
        for (String c : codes) {
            JSONObject s = StubServer.store().find("ssus", "ssuCode", c);
            JSONObject v = new JSONObject();
            v.put("ssuCode", c);
            v.put("ssuName", s.getString("ssuName"));
            v.put("ssuSkuSpecDesc", s.getString("ssuSkuSpecDesc"));
            // setScale(2) with no rounding mode writes 3.5 as 3.50 and throws ArithmeticException
            // for a price with more decimals.
            v.put("ssuSellingPrice", JSONObject.parseObject("{\"amount\":\"" + s.getBigDecimal("price").setScale(2) + "\"}"));
            v.put("ssuSellingAvailableNum", JSONObject.parseObject("{\"quantity\":\"" + s.getString("stock") + "\"}"));
            if (s.get("limit") != null) v.put("limitedNum", JSONObject.parseObject("{\"quantity\":\"" + s.getString("limit") + "\"}"));
            v.put("productNum", JSONObject.parseObject("{\"quantity\":\"0\"}"));
            a.add(v);
        }
        return a.toJSONString();
    }

    @Test
    public void productPageAddsToCartThroughThePageInterface() {
        HomeActivity home = home();
        shows(home, "可口可乐");
        click(near(home.getWindow().getDecorView(), "可口可乐", R.id.rl_group));
        MsWebActivity page = (MsWebActivity) next();
        WebView web = page.findViewById(R.id.wView);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/merchantGoodsDetail?server=M&ssuCode=S1001&token="));
        page.addCart(specs("S1001", "S1002")); // the page's "add to cart" calls the app
        idle();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(popup.findViewById(R.id.tv_join_cart));
        // Joining the cart before a spec is chosen is refused.
        assertEquals("请选择规格", toast());
        click(withText(popup, "2L*1瓶"));
        ((EditText) popup.findViewById(R.id.et_shop_number)).setText("12");
        // 12 is above the limit of 10. Text that is not a number makes the plus button refuse with
        // a toast.
        assertEquals("最多购买:10", toast()); // the purchase limit
        ((EditText) popup.findViewById(R.id.et_shop_number)).setText("abc");
        click(popup.findViewById(R.id.iv_jia));
        assertEquals("请输入数字", toast());
        ((EditText) popup.findViewById(R.id.et_shop_number)).setText("3");
        click(popup.findViewById(R.id.tv_join_cart));
        // The cart now holds 3 of S1002. The page's callback ends with 17, the same count as the
        // badge: 12 + 2 seeded plus 3.
        await(() -> cart().contains("S1002=3"));
        await(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:selectSpecCallBack("));
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith(",17)"));
        await(() -> "17".equals(text(home, R.id.tv_read))); // the cart badge

        // the next add starts with no size chosen; closed before the reply comes, the screen stays
        page.addCart(specs("S1001", "S1002"));
        idle();
        View again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(again.findViewById(R.id.tv_join_cart));
        assertEquals("请选择规格", toast());
        click(withText(again, "2L*1瓶"));
        ((EditText) again.findViewById(R.id.et_shop_number)).setText("4");
        // Plain performClick rather than the click helper, so there is no 310 ms spacing and no
        // idle, and the popup closes before the cart's reply is handled.
        again.findViewById(R.id.tv_join_cart).performClick();
        again.findViewById(R.id.iv_chacha).performClick();
        // S1002 is set to 4 rather than 3 + 4, so the count is 12 + 2 + 4 = 18.
        await(() -> shadowOf(web).getLastLoadedUrl().endsWith(",18)"));
        assertTrue(cart().contains("S1002=4"));
        assertEquals("请选择规格", toast()); // no failure is shown after the cart took it
    }

    @Test
    public void listSteppersChangeCartQuantityWithinLimit() {
        HomeActivity home = home();
        click(home, R.id.rb_three);
        shows(home, "鲜榨橙汁");
        View plus = near(home.getWindow().getDecorView(), "鲜榨橙汁", R.id.iv_jia);
        TextView shown = (TextView) near(home.getWindow().getDecorView(), "鲜榨橙汁", R.id.tv_shop_number);
        for (int i = 1; i <= 5; i++) {
            click(plus);
            String q = String.valueOf(i);
            // Each tap waits until the shown quantity reaches i before the next one, so taps are
            // never queued.
            await(() -> shown.getText().toString().equals(q)); // after the server took it
        }
        assertTrue(cart().contains("S3001=5"));
        // The badge reads 14 + 5 = 19.
        await(() -> "19".equals(text(home, R.id.tv_read)));
        click(plus);
        // A sixth tap is refused at the limit of 5, and the cart stays at 5.
        assertEquals("已到最大购买数量：5.0", toast());
        assertTrue(cart().contains("S3001=5"));

        click(home, R.id.rb_two); // the category list's own stepper
        shows(home, "百事可乐");
        click(near(home.getWindow().getDecorView(), "百事可乐", R.id.iv_jia));
        await(() -> cart().contains("S2001=1"));
        // The badge reads 14 + 5 + 1 = 20.
        await(() -> "20".equals(text(home, R.id.tv_read)));
        click(near(home.getWindow().getDecorView(), "百事可乐", R.id.iv_jian));
        // Minus at a quantity of 1 removes the line from the cart.
        await(() -> !cart().contains("S2001"));
    }

    @Test
    public void cartActivitiesGiftsTotalsAndDelete() {
        HomeActivity home = home();
        click(home, R.id.rb_four);
        shows(home, "鲜丰批发");
        shows(home, "满200.00送赠品");
        assertTrue(texts(home).contains("满100.00减10.00元"));
        // 12 x 3.50 + 2 x 60.00 = 162.00, the sum before any reduction.
        assertEquals("¥162.00", text(home, R.id.cart_clearing_price));
        assertFalse(texts(home).contains("定制玻璃杯"));
        View plus = near(home.getWindow().getDecorView(), "青岛啤酒 500ml*12", R.id.iv_jia);
        click(plus);
        await(() -> cart().contains("S4001=3") && "3".equals(((TextView) near(home.getWindow().getDecorView(), "青岛啤酒 500ml*12", R.id.tv_shop_number)).getText().toString()));
        click(near(home.getWindow().getDecorView(), "青岛啤酒 500ml*12", R.id.iv_jia));
        await(() -> cart().contains("S4001=4"));
        // 4 x 60.00 = 240.00 takes the shop past 200.00, so the gift line appears. The gift adds
        // nothing: 42.00 + 240.00 = 282.00.
        shows(home, "已满200.00,已送赠品"); // the gift line appears
        shows(home, "定制玻璃杯");
        assertEquals("¥282.00", text(home, R.id.cart_clearing_price));
        click(near(home.getWindow().getDecorView(), "可口可乐 330ml听装", R.id.tv_shop_number)); // edit the quantity
        // Tapping the quantity opens an edit dialog whose view is an EditText.
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(edit).getView()).setText("20");
        press(edit, android.content.DialogInterface.BUTTON_POSITIVE);
        await(() -> cart().contains("S1001=20"));
        await(() -> "¥310.00".equals(text(home, R.id.cart_clearing_price))); // 70.00 + 240.00

        click(home, R.id.tv_edit);
        // In edit mode, unchecking everything leaves nothing to delete.
        click(home, R.id.cart_clearing_check); // select none
        click(home, R.id.cart_clearing_layout);
        assertEquals("请选择要删除的商品", toast());
        click(near(home.getWindow().getDecorView(), "可口可乐 330ml听装", R.id.iv_select));
        click(home, R.id.cart_clearing_layout);
        pressLeft("您确定要删除购物车中所选中的商品吗?");
        // Only the beer line is left on the server.
        await(() -> cart().equals("S4001=4"));
        await(() -> !texts(home).contains("可口可乐 330ml听装"));
    }

    @Test
    public void cartRulesMinimumOrderAndPaymentMethods() {
        // Dropping the beer leaves 12 x 3.50 = 42.00, which is below the shop's minimum.
        StubServer.store().removeWhere("carts", c -> "S4001".equals(c.getString("ssuCode")));
        HomeActivity home = home();
        click(home, R.id.rb_four);
        shows(home, "鲜丰批发 (差￥8.00起送)"); // 12 x 3.50 under the 50.00 minimum
        click(home, R.id.cart_clearing_layout);
        assertEquals("鲜丰批发还差￥8.00起送", toast());
        JSONObject rice = new JSONObject();
        rice.put("userId", "U1");
        rice.put("ssuCode", "S5001");
        rice.put("quantity", 1);
        // Lines are added straight to the store, and the cart tab reloads them when it is shown
        // again.
        StubServer.store().all("carts").add(rice);
        rice = new JSONObject();
        rice.put("userId", "U1");
        rice.put("ssuCode", "S3001");
        rice.put("quantity", 1);
        StubServer.store().all("carts").add(rice);
        click(home, R.id.rb_one);
        click(home, R.id.rb_four); // shown again: reloaded
        shows(home, "粮油总汇");
        click(near(home.getWindow().getDecorView(), "粮油总汇", R.id.iv_select)); // new lines come unselected
        click(near(home.getWindow().getDecorView(), "鲜榨橙汁 1L", R.id.iv_select));
        click(home, R.id.cart_clearing_layout);
        // Lines from two shops with different payment methods trigger a merge question. The right
        // button accepts, which limits payment to online.
        press(dialog("各店铺支付方式不同，合并结算只能在线支付是否合并结算？"), android.content.DialogInterface.BUTTON_POSITIVE);
        ConfirmOrderActivity confirm = (ConfirmOrderActivity) next();
        shows(confirm, "粮油总汇");
        shows(confirm, "合计：￥104.00"); // 54.00 + 55.00, 满50减5 off the first shop
    }

    @Test
    public void offShelfLinesStayOutOfTheCheckout() {
        // Status 0 takes S4001 off the shelf, so its line stays listed but no longer counts toward
        // the minimum.
        StubServer.store().find("ssus", "ssuCode", "S4001").put("status", "0");
        HomeActivity home = home();
        click(home, R.id.rb_four);
        shows(home, "青岛啤酒 500ml*12");
        click(home, R.id.cart_clearing_layout);
        assertEquals("鲜丰批发还差￥8.00起送", toast()); // only the 12 x 3.50 on the shelf count
    }

    @Test
    public void cashierWithoutAnOrderCloses() {
        home();
        // Launched without an order, the cashier shows an error toast and finishes.
        ConfirmOrderPayActivity pay = launch(ConfirmOrderPayActivity.class);
        assertEquals("确定页面 错误请重新进入", toast());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void activityProductsFromTheCart() {
        HomeActivity home = home();
        click(home, R.id.rb_four);
        shows(home, "满100.00减10.00元");
        click(near(home.getWindow().getDecorView(), "满100.00减10.00元", R.id.tv_coudan)); // "还差58.00元 去凑单"
        LuckActionActivity luck = (LuckActionActivity) next();
        shows(luck, "满减:指定饮料满100减10,满200减25");
        shows(luck, "百事可乐");
        click(near(luck.getWindow().getDecorView(), "百事可乐", R.id.iv_jia));
        await(() -> cart().contains("S2001=1"));
        click(luck, R.id.head_back);
        // Back finishes the screen, and its result makes the cart tab reload.
        returnResult(home, luck);
        shows(home, "百事可乐 330ml"); // the cart reloaded
    }

    @Test
    public void confirmOrderWithAddressCouponPointsAndNote() {
        HomeActivity home = home();
        click(home, R.id.rb_four);
        shows(home, "青岛啤酒 500ml*12");
        ConfirmOrderActivity confirm = (ConfirmOrderActivity) open(home, R.id.cart_clearing_layout);
        // The best coupon takes 5.00 off 162.00.
        shows(confirm, "合计：￥157.00"); // 162.00 less the best coupon
        List<String> t = texts(confirm);
        assertTrue(t.contains("张三 13800000001") && t.contains("满50减5") && t.contains("共14件商品,小计：￥157.00"));
        // Switching points on subtracts 1: 157.00 - 1 = 156.00.
        assertTrue(t.contains("共120积分,可用100积分抵扣￥1"));
        click(confirm, R.id.sw_jifen); // use points
        shows(confirm, "合计：￥156.00");
        click(near(confirm.getWindow().getDecorView(), "满50减5", R.id.tv_discounts)); // the coupon picker
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // A one-element array, because the anonymous watcher cannot assign to a local variable but
        // can change an array cell.
        int[] answers = {0};
        ((TextView) find(confirm, R.id.tv_buttom_money)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                answers[0]++;
            }
        });
        // Picks the first coupon, and the total text then changes twice.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // picking a coupon turns the points off, which asks the server again, and asks once more itself
        await(() -> answers[0] == 2);
        shows(confirm, "合计：￥157.00");
        click(near(confirm.getWindow().getDecorView(), "备注", R.id.et_remark));
        PopupWindow note = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) note.getContentView().findViewById(R.id.et_count)).setText(" 下午送 ");
        click(note.getContentView().findViewById(R.id.dialog_ok));
        // The note is shown trimmed of its spaces.
        shows(confirm, "下午送");
    }

    @Test
    public void payCashPlacesThePaidOrder() {
        ConfirmOrderPayActivity pay = cashier();
        assertEquals("￥157.00", text(pay, R.id.tv_order_price));
        // Tapping the row selects the method and labels the pay button with the amount.
        click(row(pay, "现金支付"));
        assertEquals("现金支付 157.00", text(pay, R.id.tv_next_pay));
        click(pay, R.id.tv_next_pay);
        ConfirmOrderPaySuActivity done = (ConfirmOrderPaySuActivity) nextLater();
        assertTrue(texts(done).contains("支付成功"));
        JSONObject o = newestOrder();
        assertEquals("Y", o.getString("ordPaymentStatus"));
        assertEquals("CASH", o.getString("ordPaymentMethod"));
        // compareTo ignores scale, so a stored 157.00 equals 157.
        assertEquals(0, o.getBigDecimal("ordCommodityPrice").compareTo(new java.math.BigDecimal("157")));
        assertEquals(2, o.getJSONArray("products").size()); // cola and beer, no gift below 200.00
        assertEquals("", cart());
        // The coupon UC1 used at confirmation is marked USED.
        assertEquals("USED", StubServer.store().find("coupons", "userCouponId", "UC1").getString("useStatus"));
    }

    @Test
    public void onlineChannelsLeaveTheOrderUnpaid() {
        ConfirmOrderPayActivity pay = cashier();
        click(pay, R.id.tv_next_pay);
        assertEquals("请选择支付方式", toast());
        // The order count before paying online, used to show that one order is created and then
        // reused.
        int orders = StubServer.store().all("orders").size();
        click(row(pay, "微信支付"));
        click(pay, R.id.tv_next_pay);
        assertEquals("未安装微信客户端无法使用微信支付", toast());
        click(row(pay, "支付宝小程序支付"));
        click(pay, R.id.tv_next_pay);
        // The plugin keeps its last request, and the test asserts the channel code it carries.
        await(() -> UnifyPayPlugin.getInstance(pay).lastRequest != null);
        assertEquals("04", UnifyPayPlugin.getInstance(pay).lastRequest.payChannel);
        assertEquals(orders + 1, StubServer.store().all("orders").size());
        assertEquals("N", newestOrder().getString("ordPaymentStatus"));
        assertFalse(pay.isFinishing()); // waits for a payment that never comes
        // Cleared so that a later request is not mistaken for this one.
        UnifyPayPlugin.getInstance(pay).lastRequest = null;
        click(row(pay, "支付宝支付"));
        click(pay, R.id.tv_next_pay);
        ConfirmOrderPaySuActivity failed = (ConfirmOrderPaySuActivity) nextLater(); // Alipay gives no payment here
        assertTrue(texts(failed).contains("支付失败"));
        // The second channel reuses the order created above and only switches its method.
        assertEquals(orders + 1, StubServer.store().all("orders").size()); // the same order, still unpaid
        assertEquals("ALIPAY", newestOrder().getString("ordPaymentMethod"));
        assertEquals("N", newestOrder().getString("ordPaymentStatus"));
    }

    @Test
    public void offlinePaymentSubmitsTheOrder() {
        StubServer.store().removeWhere("carts", c -> true);
        JSONObject rice = new JSONObject();
        rice.put("userId", "U1");
        rice.put("ssuCode", "S5001");
        // Only 2 x 55.00 rice, 110.00, from a shop whose cashier offers cash on delivery.
        rice.put("quantity", 2);
        StubServer.store().all("carts").add(rice);
        HomeActivity home = home();
        click(home, R.id.rb_four);
        shows(home, "东北大米 10kg");
        ConfirmOrderActivity confirm = (ConfirmOrderActivity) open(home, R.id.cart_clearing_layout);
        shows(confirm, "合计：￥110.00");
        ConfirmOrderPayActivity pay = (ConfirmOrderPayActivity) open(confirm, R.id.tv_next);
        shows(pay, "货到付款");
        click(row(pay, "货到付款"));
        click(pay, R.id.tv_next_pay);
        ConfirmOrderPaySuActivity done = (ConfirmOrderPaySuActivity) nextLater();
        assertTrue(texts(done).contains("提交成功"));
        // The order is stored with type OFFLINE and stays unpaid.
        assertEquals("OFFLINE", newestOrder().getString("ordPaymentType"));
        assertEquals("N", newestOrder().getString("ordPaymentStatus"));
    }

    @Test
    public void payAnUnpaidOrderAgain() {
        HomeActivity home = home();
        Activity credit = open(home, R.id.tv_order); // 待付订单
        shows(credit, "订单号：O1002");
        click(near(credit.getWindow().getDecorView(), "订单号：O1002", R.id.tv_one)); // 去支付
        ConfirmOrderPayTwoActivity again = (ConfirmOrderPayTwoActivity) next();
        shows(again, "POS机刷卡");
        // Unpaid order O1002 is for 60.00. Paying it by POS closes the screen with a toast and
        // marks it paid.
        assertEquals("￥60.00", text(again, R.id.tv_order_price));
        click(row(again, "POS机刷卡"));
        click(again, R.id.tv_next_pay);
        await(again::isFinishing);
        assertEquals("支付成功", toast());
        JSONObject o = StubServer.store().find("orders", "ordOrderNo", "O1002");
        assertEquals("Y", o.getString("ordPaymentStatus"));
        assertEquals("POS", o.getString("ordPaymentMethod"));
    }
}
