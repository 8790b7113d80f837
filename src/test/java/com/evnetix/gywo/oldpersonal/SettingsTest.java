/*
 * Checks the settings screen in order: cache size and clearing, the about screen, the agreement
 * page, a version update and logging out. A cache file is written first, so the size shown is
 * known in advance. The server's version record is then raised, so the update check offers a
 * download that is handed to the installer. Logging out must start the new login screen and clear
 * the stored token.
 */
package com.evnetix.gywo.oldpersonal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.LoginNewActivity;
import com.evnetix.gywo.activity.personal.AboutUsActivity;
import com.evnetix.gywo.staticclass.StaticFileName;
import com.evnetix.gywo.staticclass.UserShared;
import com.nortalin.sdk.util.FileUtil;
import com.nortalin.sdk.util.SharedUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/** Settings: cache size and clearing, about, agreement, the update download from the server, log out. */
public class SettingsTest extends OldAppTest {

    @Test
    public void cacheAboutAgreementUpdateAndLogout() throws Exception {
        // Writes 300 × 1024 = 307200 bytes into the image cache directory. 307200 / 1048576 ≈
        // 0.29, which the screen shows as 0.29M.
        try (FileOutputStream out = new FileOutputStream(new File(FileUtil.creatRootLogFile(StaticFileName.IMAGE_DIR), "cached.jpg"))) {
            out.write(new byte[300 * 1024]);
        }
        Activity set = open(personal(), R.id.person_setting_layout);
        awaitText(set, "0.29M");
        assertTrue(find(set.getWindow().getDecorView(), "清除缓存").getWidth() > 0); // the label beside the size shows
        tapLater(set.findViewById(R.id.activity_user_set_cachelay));
        // Confirms the clear-cache dialog; the size must then read 0.00M and a toast must confirm
        // it.
        tapLater(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_notice_twoutton_ensure));
        awaitText(set, "0.00M");
        assertEquals("缓存已清除", toast());
        tapLater(set.findViewById(R.id.activity_user_set_aboutmelay));
        // Only the intent is checked; the about screen is not created.
        assertEquals(AboutUsActivity.class.getName(), started().getComponent().getClassName());
        tapLater(set.findViewById(R.id.activity_user_set_agreementlay));
        Activity agreement = next();
        WebView web = agreement.findViewById(R.id.activity_setagreement_webview);
        assertEquals("https://static.example/pages/agreement.html", shadowOf(web).getLastLoadedUrl());
        // the server has a newer version: it is downloaded and handed to the installer
        StubServer.store().find("versions", "appClientsType", "servicer").put("versionCode", 105);
        tapLater(set.findViewById(R.id.activity_user_set_update));
        // The version check answers asynchronously, so the test waits until the latest dialog
        // holds the update button.
        await(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "更新") != null);
        dialogButton("更新");
        Intent install = started();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The installer intent's data path must point to a downloaded file that is not empty.
        assertTrue(new File(install.getData().getPath()).length() > 0);
        // log out
        tapLater(set.findViewById(R.id.activity_user_set_exite));
        // The logout dialog is taken right after the tap, before its confirm button is pressed.
        Dialog logout = ShadowDialog.getLatestDialog();
        tapLater(logout.findViewById(R.id.dialog_notice_twoutton_ensure));
        assertEquals(LoginNewActivity.class.getName(), started().getComponent().getClassName());
        assertEquals("", SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_TOKEN, ""));
    }
}
