package com.evnetix.gywo.merchant;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.evnetix.gywo.AppTest;
import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.LoginActivity;
import com.evnetix.gywo.activity.StartActivity;
import com.evnetix.gywo.merchant.activity.MainMerchantActivity;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.util.PreferenceHelper;

import org.junit.Before;

import java.lang.reflect.Field;

/**
 * Merchant app tests: start at StartActivity (guide already seen) and log in through the server.
 */
public abstract class MerchantTest extends AppTest {

    /** The click guards keep the time of the last click in static fields; a new test starts the clock again. */
    @Before
    public void resetClickGuards() throws Exception {
        for (String name : new String[]{"lastClickTime", "lastDoubleClickTime"}) {
            Field f = AppUtils.class.getDeclaredField(name);
            f.setAccessible(true);
            f.setLong(null, 0);
        }
    }

    /** A tap, a second after the last one (the screens ignore quick repeats). */
    public static void click(View v) {
        idleFor(1000);
        assertTrue(v.performClick());
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** StartActivity -> LoginActivity -> password login of the seeded merchant M1 -> MainMerchantActivity. */
    public static MainMerchantActivity login() {
        PreferenceHelper.getInstance().put("guide_isshow", true);
        launch(StartActivity.class);
        idleFor(2000);
        LoginActivity login = (LoginActivity) next();
        type(login, R.id.login_name_et, "13700000001");
        type(login, R.id.login_code_et, "123456");
        click(login.findViewById(R.id.login_merchant_btn));
        return (MainMerchantActivity) next();
    }
}
