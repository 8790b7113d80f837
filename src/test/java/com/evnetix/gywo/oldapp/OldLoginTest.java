/*
 * Drives the old-system login screens against the stub server and checks both which screens open
 * and what the server stores. The app never shows an SMS code, so smsCode reads it from the stub
 * store's "smsCodes" entries; each test polls for it with until because the code request completes
 * asynchronously. One test follows a password login through the phone check into MainActivity. The
 * other checks that a malformed number is refused on the device before any code is issued, then
 * resets the password of user U3.
 */
package com.evnetix.gywo.oldapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.login.ForgetPwdActivity;
import com.evnetix.gywo.activity.login.LoginActivity;
import com.evnetix.gywo.activity.login.VerifyPhoneActivity;
import com.evnetix.gywo.activity.main.MainActivity;

import org.junit.Test;

import stubserver.StubServer;

/** The old-system login screens. */
public class OldLoginTest extends OldAppTest {

    private static String smsCode(String mobile) {
        // Takes the code of the first stored entry for this mobile, or null while none has been
        // issued, which is what the until calls poll on.
        for (JSONObject c : StubServer.store().findAll("smsCodes", "mobile", mobile)) return c.getString("code");
        return null;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** A password login that needs a phone check goes on to VerifyPhoneActivity, whose SMS code opens the old app. */
    @Test
    public void passwordLoginThenPhoneCheck() {
        Activity login = launch(LoginActivity.class);
        type(login, R.id.login_account, "olduser02");
        type(login, R.id.login_pwd, "123456");
        tap(login.findViewById(R.id.login_btn));
        Activity verify = nextScreen();
        assertTrue(verify instanceof VerifyPhoneActivity);
        // The verify screen comes prefilled with the account typed at login, so the test
        // overwrites it with a phone number before asking for a code.
        assertEquals("olduser02", ((EditText) verify.findViewById(R.id.login_phone)).getText().toString());
        type(verify, R.id.login_phone, "13900000002");
        tap(verify.findViewById(R.id.login_code_btn));
        until(() -> smsCode("13900000002") != null);
        type(verify, R.id.login_code, smsCode("13900000002"));
        tap(verify.findViewById(R.id.tv_login));
        assertTrue(nextScreen() instanceof MainActivity);
        // Starting MainActivity also finishes the verify screen.
        assertTrue(verify.isFinishing());
    }

    /** The reset screen refuses a malformed phone before asking for a code; a reset changes the password on the server. */
    @Test
    public void resetPasswordChecksThePhone() {
        Activity forget = launch(ForgetPwdActivity.class);
        type(forget, R.id.forget_pwd_phone, "1390000");
        tap(forget.findViewById(R.id.forget_pwd_code_btn));
        assertEquals("请输入正确的手机号码", toast());
        // The null lookup shows that the short number never reached the server as a code request.
        assertEquals(null, smsCode("1390000"));
        type(forget, R.id.forget_pwd_phone, "13900000001");
        tap(forget.findViewById(R.id.forget_pwd_code_btn));
        until(() -> smsCode("13900000001") != null);
        type(forget, R.id.forget_pwd_code, smsCode("13900000001"));
        type(forget, R.id.forget_pwd_new, "654321");
        tap(forget.findViewById(R.id.forget_pwd_btn));
        // Saving finishes the screen; the server's password is read only after that, since the
        // request runs asynchronously.
        until(forget::isFinishing);
        // U3 is the stub user whose record the reset for 13900000001 must have changed.
        assertEquals("654321", StubServer.store().find("users", "id", "U3").getString("password"));
    }
}
