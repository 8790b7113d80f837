/*
 * Checks the personal tab's profile, balance, points and coupon figures from the server, and that
 * their labels are laid out. Two entries are then tapped: the bank page and the pay page. Their
 * started intents are compared with URLs built from the gywo.server property S. The bank page is
 * also launched, to check how its WebViewClient treats a same-site link and a link to another
 * site.
 */
package com.evnetix.gywo.oldpersonal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.WebActivity;
import com.evnetix.gywo.fragment.main.PersonalFragment;

import org.junit.Test;

/** The personal tab: profile, points, coupon count, the bank entry and the pay web page. */
public class PersonalCentreTest extends OldAppTest {

    @Test
    public void profileFiguresBankAndPayPages() {
        PersonalFragment f = personal();
        View v = f.getView();
        // containsAll ignores order, so the wait ends only once all five values are on screen at
        // the same time.
        await(() -> texts(v).containsAll(java.util.Arrays.asList("老客户便利店", "13900000001", "¥128.50", "30", "1张")));
        // Each label must have a nonzero width, so it is laid out beside its value; the label's
        // name is the assertion message.
        for (String label : new String[]{"余额", "积分", "优惠券"}) assertTrue(label, find(v, label).getWidth() > 0);
        // The bank entry only becomes visible after loading, so the test waits for that before
        // tapping it.
        await(() -> v.findViewById(R.id.ll_fumin).getVisibility() == View.VISIBLE);
        v.findViewById(R.id.ll_fumin).performClick();
        Intent bank = started();
        assertEquals(WebActivity.class.getName(), bank.getComponent().getClassName());
        assertEquals(S + "/web/fmbank", bank.getStringExtra("webUrl"));
        // a link on the page's own site opens in the page; one to another site goes to the system, not into the page
        WebView web = launch(WebActivity.class, bank).findViewById(R.id.wView);
        // Calls the client's shouldOverrideUrlLoading as a link tap would. A URL under the same
        // server must load in the WebView itself.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, S + "/web/fmbank/apply");
        assertEquals(S + "/web/fmbank/apply", shadowOf(web).getLastLoadedUrl());
        // A link to another site leaves the last loaded URL unchanged and instead starts an intent
        // whose data is that URL.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://elsewhere.example/page.html");
        assertEquals(S + "/web/fmbank/apply", shadowOf(web).getLastLoadedUrl());
        assertEquals("https://elsewhere.example/page.html", started().getDataString());
        v.findViewById(R.id.ll_fm_pay).performClick();
        Intent pay = started();
        assertTrue(pay.getBooleanExtra("hindTitle", false));
        // The pay page hides its title, and its URL carries the server plus /v390 as its host
        // parameter.
        assertEquals("https://static.payhost.example/merchantPay/#/index?&host=" + S + "/v390", pay.getStringExtra("webUrl"));
    }
}
