package com.evnetix.gywo.merchant;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.evnetix.gywo.R;
import com.evnetix.gywo.view.ForceUpdateDialog;
import com.evnetix.gywo.view.UpdateDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** A forced update: the version answer, the dialog, the download service and its result. */
public class UpdateTest extends MerchantTest {

    @After
    public void unbindRealServices() {
        System.clearProperty("robolectric.bindRealServices");
    }

    @Test
    public void forcedUpdateDownloadsThroughTheService() {
        StubServer.store().find("mpVersions", "userType", "2").fluentPut("version", "6.2.0").fluentPut("status", "3")
                .put("content", "新增常购商品");
        login();
        await(() -> dialog() instanceof UpdateDialog && dialog().isShowing());
        Dialog update = dialog();
        assertTrue(texts(update.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("发现更新", "新增常购商品", "退出", "更新")));

        System.setProperty("robolectric.bindRealServices", "true");
        // the server answers the download only once the app has bound the service and registered for its result
        synchronized (StubServer.store()) {
            click(update.findViewById(R.id.dialog_update_ensure));
            idleFor(100);
        }
        // the service downloads the package from the server; it is no package of this app, so the check refuses it
        await(() -> ShadowToast.showedToast("更新失败，请稍后重试"));
        assertTrue(ShadowToast.showedToast("安装包签名校验失败"));
        Dialog waiting = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ForceUpdateDialog) waiting = d;
        }
        assertFalse(waiting.isShowing());
    }
}
