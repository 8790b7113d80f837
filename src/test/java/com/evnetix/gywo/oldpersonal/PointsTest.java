/*
 * Opens the points screen and checks the total of 30. It then opens two sign-in screens before
 * either one signs. The first sign-in raises the total to 35, both on screen and for user U3 in
 * the server store. The second is refused by the server with a toast, and the total stays 35.
 * Backing out returns a result that makes the points screen show it is signed. The test then
 * checks the history list and the rules page URL.
 */
package com.evnetix.gywo.oldpersonal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.evnetix.gywo.R;

import org.junit.Test;

import stubserver.StubServer;

/** Points: totals, daily sign-in, the history; a second sign-in the same day is refused by the server. */
public class PointsTest extends OldAppTest {

    @Test
    public void signInOnceADay() {
        Activity points = open(personal(), R.id.person_integral_layout);
        awaitText(points, "去签到");
        assertEquals("30", text(points, R.id.tv_jifen));
        tapLater(points.findViewById(R.id.rl_sign));
        Activity sign = next();
        awaitText(sign, "今日签到可领5积分");
        // a second sign-in screen, opened before the first one signs
        Activity again = launch(sign.getClass());
        awaitText(again, "今日签到可领5积分");
        tapLater(sign.findViewById(R.id.iv_sign_1));
        await(() -> "35".equals(text(sign, R.id.tv_jifen)));
        // 30 + 5 = 35: the user record in the server store confirms the points were added on the
        // server.
        assertEquals(35, StubServer.store().find("users", "id", "U3").getIntValue("integral"));
        tapLater(again.findViewById(R.id.iv_sign_1));
        await(() -> "今日已签到,请明天再来".equals(toast()));
        assertEquals(35, StubServer.store().find("users", "id", "U3").getIntValue("integral"));
        idleFor(600);
        sign.onBackPressed();
        // The sign-in screen's result is handed to the points screen by returnResult once the
        // sign-in screen has finished.
        returnResult(sign, points);
        awaitText(points, "已签到");
        tapLater(points.findViewById(R.id.iv_jifen_details));
        Activity history = next();
        awaitText(history, "签到");
        assertTrue(texts(history).contains("下单赠送"));
        tapLater(points.findViewById(R.id.head_right_txt));
        WebView rules = next().findViewById(R.id.score_explan_webview);
        assertEquals("https://static.example/pages/integral.html", shadowOf(rules).getLastLoadedUrl());
    }
}
