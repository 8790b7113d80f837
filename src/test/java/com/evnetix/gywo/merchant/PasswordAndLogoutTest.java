/*
 * Changes the merchant's password with an SMS code from the personal centre, then logs out. The
 * code is read back from the stub server once it has been recorded. The new password is checked in
 * the "mpEndClients" record. After logout the test checks that LoginActivity opens, the user id is
 * cleared, the guide flag is kept and the local records are removed.
 */
package com.evnetix.gywo.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.LoginActivity;
import com.evnetix.gywo.db.DbManager;
import com.evnetix.gywo.merchant.activity.MainMerchantActivity;
import com.evnetix.gywo.util.PreferenceHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Change the password with an SMS code, then log out. */
public class PasswordAndLogoutTest extends MerchantTest {

    @Test
    public void changePasswordBySmsThenLogOut() {
        MainMerchantActivity main = login();
        click(main.findViewById(R.id.main_merchant_btn_user));
        await(() -> texts(main).contains("13800138001"));
        click(main.findViewById(R.id.mearchant_user_changepass));
        click(main.findViewById(R.id.user_changepass_proveget));
        // The code exists only after the send request is answered, so the test waits before
        // reading it.
        await(() -> StubServer.store().find("smsCodes", "mobile", "13800138001") != null);
        type(main, R.id.user_changepass_passone, "abc888");
        type(main, R.id.user_changepass_passtwo, "abc888");
        type(main, R.id.user_changepass_prove, StubServer.store().find("smsCodes", "mobile", "13800138001").getString("code"));
        click(main.findViewById(R.id.user_changepass_save));
        await(() -> ShadowToast.showedToast("重置密码成功"));
        // The server record holds the password exactly as typed.
        assertEquals("abc888", StubServer.store().find("mpEndClients", "id", "ME1").getString("password"));

        click(main.findViewById(R.id.mearchant_user_cancellation));
        click(dialog().findViewById(R.id.dialog_confirm_ok));
        Activity login = next();
        assertTrue(login instanceof LoginActivity);
        assertEquals("", PreferenceHelper.getInstance().getString("user_id"));
        // The guide flag survives logout, so the next start goes straight to login.
        assertTrue(PreferenceHelper.getInstance().getBoolean("guide_isshow", false));
        assertTrue(new DbManager().queryAll().isEmpty());
    }
}
