/*
 * Checks two server replies that stop the app. The first test stores a login for U1 and restarts
 * App, marks that session expired on the server, and opens HomeActivity, whose request then brings
 * a re-login dialog; confirming it logs out. The second sets forceUpdate on the "servicer" version
 * record, so asking for an SMS code brings an update dialog and no code is created.
 */
package com.evnetix.gywo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;

import com.evnetix.gywo.a_new.HomeActivity;
import com.evnetix.gywo.a_new.LoginNewActivity;
import com.evnetix.gywo.staticclass.UserShared;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.StubServer;

/** A 401 reply brings the re-login dialog and logs out; a 405 reply the update dialog. */
public class SessionExpiryTest extends AccountTest {

    @Test
    public void expiredSessionAsksToLogInAgainAndLogsOut() {
        storedLogin("U1", "false");
        // Server state can be changed from the test because GywoTestRunner keeps stubserver
        // outside the sandbox.
        StubServer.store().find("sessions", "userId", "U1").put("expired", true);
        launch(HomeActivity.class);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<String> texts = texts(dialog.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("登录已失效,请重新登录"));
        assertTrue(texts.contains("退出"));
        // Tapping the positive button must lead to the login screen.
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));

        assertTrue(nextScreen() instanceof LoginNewActivity);
        assertEquals("", stored(UserShared.USER_TOKEN));
        assertEquals("", stored(UserShared.USER_ID));
        // The logout clears the token and user id but keeps the phone number.
        assertEquals("13800000001", stored(UserShared.USER_PHONE));
    }

    @Test
    public void outdatedAppIsToldToUpdate() {
        StubServer.store().find("versions", "appClientsType", "servicer").put("forceUpdate", 1);
        LoginNewActivity login = launch(LoginNewActivity.class);
        click(login.findViewById(R.id.tv_two));
        PasswordLoginTest.type(login, "13800000002", "");
        click(login.findViewById(R.id.tv_send_code));
        // The instanceof check waits until the newest dialog is the support-library AlertDialog,
        // not merely any dialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);

        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = texts(dialog.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("更新"));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("发现新版本")));
        // An empty smsCodes table shows the update check stopped the code request.
        assertTrue(StubServer.store().all("smsCodes").isEmpty());
    }
}
