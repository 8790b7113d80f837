/*
 * Covers a first run from StartActivity: the three-page guide, then login to LoginActivity with an
 * SMS code. Empty fields are rejected with toasts before the code is sent. The code itself is read
 * back from the stub server's "smsCodes" record. After login the merchant home opens, and the user
 * id and local records are stored.
 */
package com.evnetix.gywo.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.GuideActivity;
import com.evnetix.gywo.activity.LoginActivity;
import com.evnetix.gywo.activity.StartActivity;
import com.evnetix.gywo.db.DbManager;
import com.evnetix.gywo.merchant.activity.MainMerchantActivity;
import com.evnetix.gywo.util.PreferenceHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** First run shows the guide, then the merchant logs in with an SMS code. */
public class EntryTest extends MerchantTest {

    @Test
    public void guideThenSmsLoginOpensTheMerchantHome() {
        // Unlike MerchantTest.login, "guide_isshow" is left unset, so the guide opens first.
        launch(StartActivity.class);
        GuideActivity guide = (GuideActivity) next();
        assertEquals(3, ((ViewPager) guide.findViewById(R.id.guide_viewpager)).getAdapter().getCount());
        click(guide.findViewById(R.id.go_on));
        LoginActivity login = (LoginActivity) next();

        click(login.findViewById(R.id.login_merchant_btn));
        assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());
        // Switches the login form to the SMS code mode before the number is typed.
        click(login.findViewById(R.id.login_style));
        type(login, R.id.login_name_et, "13800138001");
        TextView sendCode = login.findViewById(R.id.login_code_btn);
        click(sendCode);
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // One second of app time starts the countdown, so the button then reads "重新发送(" followed
        // by the seconds left.
        idleFor(1000);
        assertTrue(sendCode.getText().toString().startsWith("重新发送("));

        click(login.findViewById(R.id.login_merchant_btn));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // The code typed is the one the stub server recorded for this number, so the test needs no
        // fixed value.
        type(login, R.id.login_code_et, StubServer.store().find("smsCodes", "mobile", "13800138001").getString("code"));
        click(login.findViewById(R.id.login_merchant_btn));

        Activity main = next();
        assertTrue(main instanceof MainMerchantActivity);
        await(() -> texts(main).contains("冷冻五花肉"));
        assertEquals("ME1", PreferenceHelper.getInstance().getString("user_id"));
        // Login leaves two local records.
        assertEquals(2, new DbManager().queryAll().size());
    }
}
