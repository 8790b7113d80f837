/*
 * Visits each page of the merchant's personal centre in turn: profile detail, supplier company,
 * hotlines, QR share and favourites. After each page the test taps the title bar's back part,
 * because the next button it taps lives on the centre page. It ends by removing the only
 * favourite, both from the list and on the stub server.
 */
package com.evnetix.gywo.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.merchant.activity.MainMerchantActivity;

import org.junit.Test;

import stubserver.StubServer;

/** The personal centre: profile (and its detail page), supplier company, hotlines, QR share and the favourites list. */
public class PersonalCentreTest extends MerchantTest {

    @Test
    public void profileCompanyHotlinesShareAndFavourites() {
        MainMerchantActivity main = login();
        click(main.findViewById(R.id.main_merchant_btn_user));
        // The centre shows the shop name, the phone number and the version text.
        await(() -> texts(main).containsAll(java.util.Arrays.asList("好味道餐厅", "13800138001", "v6.1.0")));

        click(main.findViewById(R.id.mearchant_user_avatar));
        await(() -> texts(main).containsAll(java.util.Arrays.asList("店长", "m1@example.com")));
        head(main.getWindow().getDecorView(), R.id.mearchant_userdetail_head, true);

        click(main.findViewById(R.id.mearchant_user_company));
        await(() -> texts(main).containsAll(java.util.Arrays.asList("鲜丰冻品配送", "广东省广州市天河区冷链路1号")));
        head(main.getWindow().getDecorView(), R.id.user_company_head, true);

        click(main.findViewById(R.id.mearchant_user_tele));
        await(() -> texts(main).containsAll(java.util.Arrays.asList("刘师傅", "13600000009", "400-800-1001", "400-800-1002")));
        head(main.getWindow().getDecorView(), R.id.user_qrshared_head, true);

        click(main.findViewById(R.id.mearchant_user_shared));
        ImageView qr = main.findViewById(R.id.user_qrshared_qrimage);
        // The QR image is drawn after the page opens, so the test waits for a bitmap.
        await(() -> qr.getDrawable() instanceof BitmapDrawable);
        head(main.getWindow().getDecorView(), R.id.user_qrshared_head, true);

        click(main.findViewById(R.id.mearchant_user_collect));
        ListView favourites = main.findViewById(R.id.merchant_user_collect_list);
        await(() -> rows(favourites).contains("冷冻猪排骨"));
        // Tapping the favourite mark on the only row removes it, which empties the list and leaves
        // no "mpFavorites" record for ME1.
        click(row(favourites, 0).findViewById(R.id.item_home_favorite));
        await(() -> rows(favourites).isEmpty());
        assertTrue(StubServer.store().findAll("mpFavorites", "endClientId", "ME1").isEmpty());
    }
}
