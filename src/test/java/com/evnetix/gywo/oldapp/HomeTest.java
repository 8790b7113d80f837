package com.evnetix.gywo.oldapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.home.BannerDetailActivity;
import com.evnetix.gywo.activity.home.HotActivity;
import com.evnetix.gywo.activity.main.MainActivity;

import org.junit.Test;

/** MainActivity and its home tab. */
public class HomeTest extends OldAppTest {

    /** The sections of /api/user/homePageSet, the notice, the pop-up advert; a menu entry opens its screen. */
    @Test
    public void homeSectionsAdvertsAndMenu() {
        MainActivity main = login("olduser01");
        until(() -> shows(main, "可口可乐 330ml听装") && shows(main, "常用购买") && shows(main, "酒水饮料") && shows(main, "限时秒杀")
                && (shows(main, "端午节期间照常配送") || shows(main, "新用户下单满50减5")));
        idleFor(3000);
        until(() -> main.findViewById(R.id.rl_layer).getVisibility() == View.VISIBLE);
        tap(main.findViewById(R.id.iv_close));
        assertEquals(View.GONE, main.findViewById(R.id.rl_layer).getVisibility());
        tap((View) find(main, "热销").getParent());
        Activity hot = nextScreen();
        assertTrue(hot instanceof HotActivity);
        until(() -> shows(hot, "已售"));
    }

    /** The banner page of the other home tab (no screen of this version opens it): its title and its page. */
    @Test
    public void bannerDetailShowsItsPage() {
        String url = System.getProperty("gywo.server") + "/web/#/banner";
        Activity banner = launch(BannerDetailActivity.class, new Intent().putExtra("url", url).putExtra("name", "端午活动"));
        assertTrue(shows(banner, "端午活动"));
        assertEquals(url, shadowOf((WebView) banner.findViewById(R.id.banner_detail_view)).getLastLoadedUrl());
    }
}
