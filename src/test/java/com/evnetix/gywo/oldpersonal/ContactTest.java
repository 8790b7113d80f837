/*
 * Checks the contact-us screen opened from the personal tab. Its hotlines come from the stub
 * server's "partners" collection, and tapping the complaint icon starts ACTION_DIAL with a tel:
 * URI. The second test empties "partners" so the no-data layout appears, puts the saved entries
 * back, and taps that layout to reload.
 */
package com.evnetix.gywo.oldpersonal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.R;
import com.evnetix.gywo.fragment.main.PersonalFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Contact us: the hotlines from the server; a tap opens the dialler with that number. */
public class ContactTest extends OldAppTest {

    @Test
    public void hotlinesAndDialler() {
        Activity contact = open(personal(), R.id.person_callus_layout);
        awaitText(contact, "020-88880001");
        assertTrue(texts(contact).containsAll(java.util.Arrays.asList("13700000001", "020-88880002")));
        tapLater(contact.findViewById(R.id.callus_call_complain_img));
        Intent call = started();
        // The complaint icon dials the second of the landline numbers shown.
        assertEquals("tel:020-88880002", call.getDataString());
        // ACTION_DIAL opens the dialler with the number filled in instead of placing the call.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
    }

    /** No hotlines at first; a tap on the no-data layout loads them, hides it and dials nothing. */
    @Test
    public void retryAfterNoHotlines() {
        PersonalFragment f = personal();
        // The partners go into a new list before removal so they can be restored after the empty
        // load.
        List<JSONObject> partners = new ArrayList<>(StubServer.store().all("partners"));
        StubServer.store().removeWhere("partners", p -> true);
        Activity contact = open(f, R.id.person_callus_layout);
        View retry = contact.findViewById(R.id.error_network_layout);
        await(() -> retry.getVisibility() == View.VISIBLE);
        // The entries are back before the retry, so the reload finds hotlines.
        StubServer.store().all("partners").addAll(partners);
        tapLater(retry);
        awaitText(contact, "020-88880001");
        assertEquals(View.GONE, retry.getVisibility());
        // No started activity means the retry tap did not open the dialler.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
