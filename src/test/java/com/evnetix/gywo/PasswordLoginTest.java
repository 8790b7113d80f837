/*
 * Drives the account-and-password form of LoginNewActivity against StubServer. Each test launches
 * the screen fresh, fills et_name and et_password, and taps iv_next through AccountTest.click so
 * the tap guards let it through. It then checks toasts, dialogs, what was stored in the UserShared
 * file and the server's sessions. Seed data used here: merchant01/123456 is user U1 on the new
 * system; olduser01 is U3 on the old one.
 */
package com.evnetix.gywo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;

import com.evnetix.gywo.a_new.HomeActivity;
import com.evnetix.gywo.a_new.LoginNewActivity;
import com.evnetix.gywo.activity.main.MainActivity;
import com.evnetix.gywo.staticclass.UserShared;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Log in with account and password (flag "1"). */
public class PasswordLoginTest extends AccountTest {

    /**
     * Also used by SessionExpiryTest and SmsLoginTest; it differs from the inherited
     * type(Activity, int, String) by its argument count.
     */
    static void type(LoginNewActivity login, String account, String password) {
        type(login, R.id.et_name, account);
        type(login, R.id.et_password, password);
    }

    @Test
    public void emptyFieldsAreCaughtOnTheScreen() {
        LoginNewActivity login = launch(LoginNewActivity.class);
        // A single space tests that whitespace alone counts as an empty account.
        type(login, " ", "");
        click(login.findViewById(R.id.iv_next));
        assertEquals("请输入用户名或者手机", ShadowToast.getTextOfLatestToast());

        type(login, "merchant01", "");
        click(login.findViewById(R.id.iv_next));
        assertEquals("请输入密码或者验证码", ShadowToast.getTextOfLatestToast());
        // No server session means the checks stopped the login before any request went out.
        assertTrue(StubServer.store().all("sessions").isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginNewActivity login = launch(LoginNewActivity.class);
        type(login, "merchant01", "654321");
        click(login.findViewById(R.id.iv_next));
        // The error reply is handled on the main looper, which await keeps running until the
        // dialog exists.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("账号或密码错误"));
        // stored gives "" for a missing key, so a failed login wrote no token.
        assertEquals("", stored(UserShared.USER_TOKEN));
    }

    @Test
    public void loginStoresTheSessionAndOpensHome() {
        LoginNewActivity login = launch(LoginNewActivity.class);
        type(login, "merchant01", "123456");
        click(login.findViewById(R.id.iv_next));

        assertTrue(nextScreen() instanceof HomeActivity);
        String token = stored(UserShared.USER_TOKEN);
        // Looking the stored token up on the server proves it is the one issued for U1.
        assertEquals("U1", StubServer.store().find("sessions", "token", token).getString("userId"));
        assertEquals("U1", stored(UserShared.USER_ID));
        assertEquals("S1", stored(UserShared.SITE_ID));
        assertEquals("好再来餐馆", stored(UserShared.USER_NAME));
        assertEquals("13800000001", stored(UserShared.USER_PHONE));
        assertEquals("false", stored(UserShared.OLD_SYSTEM));
        // After a successful login the login screen has finished.
        assertTrue(login.isFinishing());
    }

    @Test
    public void oldSystemAccountOpensTheOldApp() {
        LoginNewActivity login = launch(LoginNewActivity.class);
        type(login, "olduser01", "123456");
        click(login.findViewById(R.id.iv_next));

        // An account marked as old system is sent to MainActivity instead of HomeActivity.
        assertTrue(nextScreen() instanceof MainActivity);
        assertEquals("true", stored(UserShared.OLD_SYSTEM));
        assertEquals("U3", stored(UserShared.USER_ID));
    }

    @Test
    public void tappingTheOpenTabKeepsWhatWasTyped() {
        LoginNewActivity login = launch(LoginNewActivity.class);
        type(login, "merchant01", "123456");
        // tv_one is the tab already showing, so tapping it must not clear the fields.
        click(login.findViewById(R.id.tv_one));
        assertEquals("merchant01", ((EditText) login.findViewById(R.id.et_name)).getText().toString());
        assertEquals("123456", ((EditText) login.findViewById(R.id.et_password)).getText().toString());
    }
}
