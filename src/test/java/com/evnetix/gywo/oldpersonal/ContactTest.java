package com.evnetix.gywo.oldpersonal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.evnetix.gywo.R;

import org.junit.Test;

/** Contact us: the hotlines from the server; a tap opens the dialler with that number. */
public class ContactTest extends OldAppTest {

    @Test
    public void hotlinesAndDialler() {
        Activity contact = open(personal(), R.id.person_callus_layout);
        awaitText(contact, "020-88880001");
        assertTrue(texts(contact).containsAll(java.util.Arrays.asList("13700000001", "020-88880002")));
        tapLater(contact.findViewById(R.id.callus_call_complain_img));
        Intent call = started();
        assertEquals("tel:020-88880002", call.getDataString());
        assertEquals(Intent.ACTION_DIAL, call.getAction());
    }
}
