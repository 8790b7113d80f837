/*
 * Checks the me tab of HomeActivity: the profile and stats texts, the settings icon's drawable,
 * the points cell opening MyIntegralActivity, and the delivery shortcut opening OrderListActivity
 * with its third tab selected.
 */
package com.evnetix.gywo.neworders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.HomeActivity;
import com.evnetix.gywo.a_new.activity.order.OrderListActivity;
import com.evnetix.gywo.a_new.activity.sign.MyIntegralActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** The "me" tab - profile summary, stats row, order shortcuts (bound by literal ids). */
public class MeTabTest extends OrdersTest {

    @Test
    public void summaryStatsAndShortcuts() {
        HomeActivity home = me();
        List<String> texts = texts(home.findViewById(R.id.fragment_five));
        // Each stats cell holds its number and label in one text, split by a newline; the
        // assertion message prints every collected text on failure.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("好再来餐馆", "138****0001", "120\n我的积分", "5\n我的常购", "2\n购物券")));
        assertNotNull(((ImageView) home.findViewById(R.id.iv_setting)).getDrawable()); // the settings button shows its placeholder

        click(withText(home.findViewById(R.id.ll_top_group), "120\n我的积分"));
        assertTrue(nextScreen() instanceof MyIntegralActivity);

        // FiveFragment's @Event lists these numbers, not R names
        assertEquals(2131231642, R.id.tv_order_delivery);
        // The raw number is passed to open, matching how the fragment binds it, and the assertion
        // above ties it to tv_order_delivery.
        Activity orders = open(home, 2131231642);
        assertTrue(orders instanceof OrderListActivity);
        idleFor(200);
        // Position 2 is the third tab; the short idle before this check lets the list select it.
        assertEquals(2, ((OrderListActivity) orders).tabs.getSelectedTabPosition());
    }
}
