/*
 * Changes the password from the profile screen. A wrong old password gets a toast from the server
 * and no new screen. The right one leads straight to the new login screen, where the new password
 * reaches the main screen.
 */
package com.evnetix.gywo.oldpersonal;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.LoginNewActivity;
import com.evnetix.gywo.activity.main.MainActivity;

import org.junit.Test;

/** Change password: a wrong old password is refused; success forces a new login with the new one. */
public class PasswordTest extends OldAppTest {

    @Test
    public void changeThenLogInWithTheNewPassword() {
        Activity info = open(personal(), R.id.person_info_layout);
        tapLater(info.findViewById(R.id.person_password_layout));
        Activity fix = next();
        type(fix, R.id.fixpassword_old, "000000");
        type(fix, R.id.fixpassword_new, "654321");
        type(fix, R.id.fixpassword_new_once, "654321");
        tapLater(fix.findViewById(R.id.fixpassword_commit));
        // The refusal comes back from the server asynchronously as a toast, so the test waits for
        // it rather than asserting at once.
        await(() -> "原密码错误".equals(toast()));
        // Only the old password is retyped. Both new-password fields still hold 654321 from the
        // first attempt.
        type(fix, R.id.fixpassword_old, PASSWORD);
        tapLater(fix.findViewById(R.id.fixpassword_commit));
        // A successful change must open LoginNewActivity directly, with nothing in between.
        Activity login = next();
        assertEquals(LoginNewActivity.class, login.getClass());
        type(login, R.id.et_name, ACCOUNT);
        type(login, R.id.et_password, "654321");
        tapLater(login.findViewById(R.id.iv_next));
        assertEquals(MainActivity.class, next().getClass());
    }
}
