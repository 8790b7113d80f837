package com.evnetix.gywo.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.merchant.activity.MainMerchantActivity;

import com.evnetix.gywo.db.CartDao;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The catalogue tabs, the two-level category filter, product detail and favourites. */
public class CatalogueTest extends MerchantTest {

    @Test
    public void tabsFilterDetailAndFavourite() {
        MainMerchantActivity main = login();
        ListView list = main.findViewById(R.id.home_mearchant_listview);
        await(() -> rows(list).contains("冷冻五花肉"));
        assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // a full page: the footer below it loads the next page, with the 11th product
        click(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list));
        await(() -> rows(list).contains("冷冻小龙虾"));

        click(main.findViewById(R.id.mearchant_filtrate_common));
        await(() -> rows(list).contains("冷冻巴沙鱼柳") && !rows(list).contains("冷冻牛腱"));
        click(main.findViewById(R.id.mearchant_filtrate_collect));
        await(() -> rows(list).equals(java.util.Arrays.asList("冷冻猪排骨", "￥35.00", "已收藏", "加入购物车")));

        // all goods, filtered to the second-level category 虾类 under 水产
        click(main.findViewById(R.id.mearchant_filtrate_all));
        head(main.getWindow().getDecorView(), R.id.mearchant_home_head, true);
        View filter = popup().getContentView();
        ((ListView) filter.findViewById(R.id.filtrate_first_listview)).performItemClick(null, 1, 1);
        ((ListView) filter.findViewById(R.id.filtrate_second_listview)).performItemClick(null, 0, 0);
        click(filter.findViewById(R.id.filtrate_heand_ok));
        await(() -> rows(list).contains("冷冻基围虾") && rows(list).contains("冷冻小龙虾") && !rows(list).contains("冷冻五花肉") && !rows(list).contains("冷冻带鱼段"));

        // detail of the first row, then favourite it
        tapRow(list, 0);
        await(() -> texts(main).contains("平台价：68.00") && texts(main).contains("市场价：75.00"));
        click(main.findViewById(R.id.mearchant_home_detail_collect2));
        await(() -> main.findViewById(R.id.mearchant_home_detail_collect).getVisibility() == View.VISIBLE);
        assertEquals(1, StubServer.store().where("mpFavorites", f -> "MG5".equals(f.getString("productId"))).size());

        // a count too large for an int, then an empty one: nothing goes into the cart
        type(main, R.id.mearchant_home_detail_count, "99999999999");
        type(main, R.id.mearchant_home_detail_count, "");
        click(main.findViewById(R.id.mearchant_home_detail_addcart));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("购买数量最少为"));
        assertTrue(new CartDao().getCartItems("ME1").isEmpty());
    }
}
