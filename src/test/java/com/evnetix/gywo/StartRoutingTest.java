package com.evnetix.gywo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;

import com.evnetix.gywo.a_new.HomeActivity;
import com.evnetix.gywo.a_new.LoginNewActivity;
import com.evnetix.gywo.activity.main.MainActivity;
import com.evnetix.gywo.activity.plash.PlashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** The launcher checks the server's version and routes by the stored login. */
public class StartRoutingTest extends AccountTest {

    @Test
    public void storedTokenOpensHome() {
        storedLogin("U1", "false");
        launch(PlashActivity.class);
        assertTrue(nextScreen() instanceof HomeActivity);
    }

    @Test
    public void storedOldSystemLoginOpensOldApp() {
        storedLogin("U3", "true");
        launch(PlashActivity.class);
        assertTrue(nextScreen() instanceof MainActivity);
    }

    @Test
    public void newerVersionOnServerIsOfferedAndCanBeSkipped() {
        StubServer.store().find("versions", "appClientsType", "servicer").put("versionCode", 105);
        launch(PlashActivity.class);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).toString(), texts(dialog.getWindow().getDecorView()).contains("跳过本次"));
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        Activity next = nextScreen();
        assertEquals(LoginNewActivity.class, next.getClass());
    }
}
