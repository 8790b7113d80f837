/*
 * Logs in, opens the coupon screen from the personal tab and checks that each of its two fragment
 * pages shows only its own coupon. The first page holds the coupon usable from 50. The second page
 * holds the one from 100, and it is checked after its radio button is tapped.
 */
package com.evnetix.gywo.oldpersonal;

import static org.junit.Assert.assertFalse;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.evnetix.gywo.R;
import com.evnetix.gywo.fragment.personal.NoUsableCouponFragment;
import com.evnetix.gywo.fragment.personal.UsableCouponFragment;

import org.junit.Test;

/** Coupons: the unused and the expired tab. */
public class CouponTest extends OldAppTest {

    @Test
    public void unusedAndExpiredTabs() {
        FragmentActivity coupons = (FragmentActivity) open(personal(), R.id.ll_coupon);
        // Both fragments are looked up as soon as the screen opens, so both pages must already be
        // attached by then; page fails the test if either is missing.
        Fragment unused = page(coupons, UsableCouponFragment.class), expired = page(coupons, NoUsableCouponFragment.class);
        await(() -> texts(unused.getView()).contains("满50元可用"));
        assertFalse(texts(unused.getView()).contains("满100元可用"));
        coupons.findViewById(R.id.coupon_radio_notime).performClick();
        await(() -> texts(expired.getView()).contains("满100元可用"));
        assertFalse(texts(expired.getView()).contains("满50元可用"));
    }

    /**
     * Returns the first attached fragment that is of the given type or a subclass of it
     * (isInstance). If there is none, it fails the test and names the class.
     */
    private static Fragment page(FragmentActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
