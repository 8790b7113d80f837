/*
 * Drives the phone-and-code form of LoginNewActivity: tv_two switches to it, tv_send_code asks
 * StubServer for a code, and the label then counts down for 60 s while further taps are refused.
 * Codes are read straight from server state. The looper clock is moved with idleFor, while
 * Thread.sleep lets wall-clock tap guards and background replies pass.
 */
package com.evnetix.gywo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.evnetix.gywo.a_new.HomeActivity;
import com.evnetix.gywo.a_new.LoginNewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Log in with phone and SMS code (flag "2"); the 60 s resend lock. */
public class SmsLoginTest extends AccountTest {

    @Test
    public void codeFromTheServerLogsIn() {
        LoginNewActivity login = launch(LoginNewActivity.class);
        TextView sendCode = login.findViewById(R.id.tv_send_code);
        // The code tab must be open before the phone is typed into the shared name field.
        click(login.findViewById(R.id.tv_two));
        PasswordLoginTest.type(login, "13800000002", "");
        click(sendCode);
        // The label ends in "s " once the reply has started the countdown.
        await(() -> sendCode.getText().toString().endsWith("s "));
        String code = StubServer.store().find("smsCodes", "mobile", "13800000002").getString("code");

        // locked for 60 s
        click(sendCode);
        // A tap during the lock is refused with a toast instead of a second request.
        assertEquals("您操作得太频繁了,请稍等", ShadowToast.getTextOfLatestToast());
        // Moving the looper clock past the 60 s countdown restores the label.
        idleFor(61000);
        assertEquals("获取验证码", sendCode.getText().toString());

        PasswordLoginTest.type(login, "13800000002", code);
        click(login.findViewById(R.id.iv_next));
        assertTrue(nextScreen() instanceof HomeActivity);
        assertEquals("U2", stored(com.evnetix.gywo.staticclass.UserShared.USER_ID));
    }

    @Test
    public void smsOnlyAccountIsSentToCodeLogin() {
        LoginNewActivity login = launch(LoginNewActivity.class);
        // merchant02 must log in by SMS: its password login switches the screen to code login
        PasswordLoginTest.type(login, "13800000002", "123456");
        click(login.findViewById(R.id.iv_next));
        // The reply comes in on a background request, so the test waits for the toast instead of
        // reading it right away.
        await(() -> "您需要使用短信登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(android.view.View.VISIBLE, login.findViewById(R.id.tv_send_code).getVisibility());
        // The phone number is carried over into the code form.
        assertTrue(texts(login).contains("13800000002"));
        assertTrue(texts(login).contains("请输入验证码"));
    }

    @Test
    public void twoQuickTapsRunOneCountdown() throws InterruptedException {
        LoginNewActivity login = launch(LoginNewActivity.class);
        TextView sendCode = login.findViewById(R.id.tv_send_code);
        click(login.findViewById(R.id.tv_two));
        PasswordLoginTest.type(login, "13800000002", "");
        // the second tap comes before the first reply is handled
        click(sendCode);
        // Sleeping without idling passes the 300 ms wall-clock tap guard while the first reply is
        // still unhandled.
        Thread.sleep(310);
        sendCode.performClick();
        Thread.sleep(1500);
        // Halfway through a single 60 s countdown, 31 s later, the label must still show a count.
        idleFor(31000);
        assertTrue(sendCode.getText().toString().endsWith("s "));
    }
}
