/*
 * Exercises the points screen reached from the home screen. The total and history load, and a
 * sign-in tap raises the total by that day's points, stores one sign-in for today and recolours
 * today's calendar cell. A second tap is then refused by the app. In the other test a sign-in
 * record is placed in the store behind the app's back, so the server refuses the tap.
 */
package com.evnetix.gywo.neworders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.activity.sign.MyIntegralActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import stubserver.StubServer;

/** Daily sign-in and points - total, sign-in calendar, points history; one sign-in a day. */
public class SignInTest extends OrdersTest {

    @Test
    public void signingInAddsTodaysPoints() {
        Activity sign = open(home(), R.id.tv_integral);
        assertTrue(sign instanceof MyIntegralActivity);
        TextView total = (TextView) sign.findViewById(R.id.tv_integral);
        // The user starts at 120 points, and the total is polled because it arrives from a
        // request.
        await(() -> "120".equals(total.getText().toString()));
        ListView list = (ListView) sign.findViewById(R.id.xlv);
        row(list, "下单赠送");
        // Waiting for the calendar in ll_integral to show today's cell means the sign list has
        // loaded.
        await(() -> texts(sign.findViewById(R.id.ll_integral)).contains("今日"));

        click(sign.findViewById(R.id.iv_integral));
        // One sign-in adds 5 points, so 120 becomes 125.
        await(() -> "125".equals(total.getText().toString()));
        // Exactly one record for U1 dated today shows the tap stored a single sign-in.
        assertEquals(1, StubServer.store().where("signRecords", s -> "U1".equals(s.getString("userId")) && LocalDate.now().toString().equals(s.getString("date"))).size());
        // The history's new row shows +5 with today's date in its second text; texts.get(1)
        // depends on the order of the row's texts.
        row(list, texts -> texts.contains("+5") && texts.get(1).startsWith(LocalDate.now().toString()));
        // the sign list comes again with today marked signed
        int signed = sign.getResources().getColor(R.color.liu3);
        // Today's cell switching to the liu3 colour shows the calendar was fetched again after
        // signing in.
        await(() -> ((TextView) withText(sign.findViewById(R.id.ll_integral), "今日")).getCurrentTextColor() == signed);

        click(sign.findViewById(R.id.iv_integral));
        // The toast is read right after the tap, so a repeat sign-in is refused once today shows
        // as signed.
        assertEquals("您已签到", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSecondSignInTheSameDayIsRefusedByTheServer() {
        Activity sign = open(home(), R.id.tv_integral);
        await(() -> "120".equals(((TextView) sign.findViewById(R.id.tv_integral)).getText().toString()));
        JSONObject elsewhere = new JSONObject();
        elsewhere.put("userId", "U1");
        elsewhere.put("date", LocalDate.now().toString());
        // The record goes straight into the store's list, so the app still shows today unsigned
        // and only the server can refuse.
        StubServer.store().all("signRecords").add(elsewhere);

        click(sign.findViewById(R.id.iv_integral));
        awaitDialog("今日已签到,请明天再来");
        // The user's points on the server stay at 120.
        assertEquals("120", StubServer.store().find("users", "id", "U1").getString("integral"));
    }
}
