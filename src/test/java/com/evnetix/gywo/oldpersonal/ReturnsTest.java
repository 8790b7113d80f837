/*
 * Opens the return orders screen. It taps a pending return on the first page and checks its detail
 * status, then does the same for a finished return on the second page.
 */
package com.evnetix.gywo.oldpersonal;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.evnetix.gywo.R;

import org.junit.Test;

/** Return orders: the pending and done lists and a return's detail. */
public class ReturnsTest extends OldAppTest {

    @Test
    public void pendingAndDoneListsAndDetail() {
        Activity returns = open(personal(), R.id.person_back_order);
        awaitText(returns, "R2001");
        tap(returns, "R2001");
        Activity pending = next();
        awaitText(pending, "退单编号:R2001");
        assertTrue(texts(pending).contains("待处理"));
        ((ViewPager) returns.findViewById(R.id.container)).setCurrentItem(1);
        awaitText(returns, "R2002");
        tap(returns, "R2002");
        Activity done = next();
        awaitText(done, "退单编号:R2002");
        assertTrue(texts(done).contains("已完成"));
        // The refund amount must show with the full-width yen sign and two decimals.
        assertTrue(texts(done).contains("￥12.00"));
    }
}
