/*
 * Checks the contact-us screen reached from the me tab: tapping a row either starts a dial intent
 * with that row's phone number or, for a partner without a number, shows a toast instead.
 */
package com.evnetix.gywo.neworders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.activity.person.LinkMyActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Contact us - the service phones from the server; a tap opens the dialler. */
public class ContactUsTest extends OrdersTest {

    @Test
    public void tapOnAPartnerDialsItsServicePhone() {
        Activity callUs = open(me(), R.id.tv_kefu);
        assertTrue(callUs instanceof LinkMyActivity);
        ListView list = (ListView) callUs.findViewById(R.id.xlv);

        // The row is found by its visible number and tapped through its rl_group child; the intent
        // must carry that same number after a tel: prefix.
        click(row(list, "020-88880001").findViewById(R.id.rl_group));
        Intent dial = nextIntent();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:020-88880001", dial.getDataString());

        click(row(list, "粮油总汇").findViewById(R.id.rl_group));
        assertEquals("粮油总汇 还未设置客服电话", ShadowToast.getTextOfLatestToast());
    }
}
