/*
 * Launches the launcher screen PlashActivity under Robolectric against the stub server's data and
 * checks where it leads. Each test seeds its state before the launch, because the screen reads the
 * stored login and the server's version record as it starts. The first two tests vary only the
 * stored login. The last two raise the "servicer" version record so that the update dialog
 * appears, then follow its skip path and its download path.
 */
package com.evnetix.gywo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;

import com.evnetix.gywo.a_new.HomeActivity;
import com.evnetix.gywo.a_new.LoginNewActivity;
import com.evnetix.gywo.activity.main.MainActivity;
import com.evnetix.gywo.activity.plash.PlashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.StubServer;

/** The launcher checks the server's version and routes by the stored login. */
public class StartRoutingTest extends AccountTest {

    @Test
    public void storedTokenOpensHome() {
        // The second argument is the only difference from the next test: "false" here leads to
        // HomeActivity and "true" there leads to MainActivity.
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
        // The record is raised before launch so the version check run at start finds it; the test
        // expects 105 to count as newer and bring up the dialog.
        StubServer.store().find("versions", "appClientsType", "servicer").put("versionCode", 105);
        launch(PlashActivity.class);
        // The dialog only appears once the version request has answered, so the test polls for it
        // instead of reading it right away.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).toString(), texts(dialog.getWindow().getDecorView()).contains("跳过本次"));
        // Here the positive button is the skip choice. With no stored login, skipping continues to
        // LoginNewActivity.
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        Activity next = nextScreen();
        assertEquals(LoginNewActivity.class, next.getClass());
    }

    @Test
    public void aDownloadedPackageThatFailsTheSignatureCheckCanBeDownloadedAgain() {
        StubServer.store().find("versions", "appClientsType", "servicer").put("versionCode", 105);
        launch(PlashActivity.class);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE)); // 更新
        // the server's file is no package of this app: the check refuses it, the progress closes and a retry is offered
        await(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("下载失败"));
        assertTrue(ShadowToast.showedToast("安装包校验失败,请重新下载"));
        // Every progress dialog shown during the download is checked, not just the latest, so none
        // of them may be left open.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog) assertFalse(d.isShowing());
        }
        // The retry dialog offers both a fresh download and a skip.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).containsAll(Arrays.asList("重新下载", "跳过本次")));
    }
}
