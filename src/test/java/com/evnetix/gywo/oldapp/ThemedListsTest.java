/*
 * Opens two themed lists from home-tab sections and checks what they load from the stub server.
 * The flash sale shows one product per time slot, with its status, sold count and price, and a tap
 * on an upcoming slot switches the list. The frequently-bought list shows how much of each product
 * was bought.
 */
package com.evnetix.gywo.oldapp;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.evnetix.gywo.activity.home.CommonActivity;
import com.evnetix.gywo.activity.home.SeckillActivity;
import com.evnetix.gywo.activity.main.MainActivity;

import org.junit.Test;

/** Themed lists - the flash sale with its time slots, and the goods bought before. */
public class ThemedListsTest extends OldAppTest {

    @Test
    public void flashSaleSlotsAndFrequentlyBought() {
        MainActivity main = login("olduser01");
        until(() -> shows(main, "限时秒杀"));
        // The tap goes to the parent of the section's label.
        tap((View) find(main, "限时秒杀").getParent());
        Activity seckill = nextScreen();
        assertTrue(seckill instanceof SeckillActivity);
        until(() -> shows(seckill, "可口可乐 2L瓶装") && shows(seckill, "已经结束") && shows(seckill, "秒杀中") && shows(seckill, "即将开始")
                && shows(seckill, "秒杀中,赶快下手!") && shows(seckill, "已抢17.0件") && shows(seckill, "￥5.5"));
        // The "…" prefix makes find match the slot tab whose text ends with this status, whatever
        // precedes it.
        tap(find(seckill, "…即将开始"));
        until(() -> shows(seckill, "鲜榨橙汁 1L") && shows(seckill, "秒杀即将开始,做好准备!"));
        // Finishing the flash-sale screen returns to MainActivity so its home tab can be used
        // again.
        seckill.finish();

        tap((View) find(main, "常用购买").getParent());
        Activity common = nextScreen();
        assertTrue(common instanceof CommonActivity);
        until(() -> shows(common, "已购24.0听") && shows(common, "已购2.0瓶"));
    }
}
