package com.evnetix.gywo.merchant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.evnetix.gywo.R;
import com.evnetix.gywo.merchant.activity.MainMerchantActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/** Job 9: a new avatar picked from the gallery is uploaded and saved to the profile. */
public class AvatarTest extends MerchantTest {

    @Test
    public void avatarFromTheGalleryIsUploadedAndSaved() throws Exception {
        MainMerchantActivity main = login();
        click(main.findViewById(R.id.main_merchant_btn_user));
        click(main.findViewById(R.id.mearchant_user_changephoto));
        click(dialog().findViewById(R.id.dialog_picker_gallery));
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertTrue(Intent.ACTION_GET_CONTENT.equals(pick.getAction()));

        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 0};
        File photo = new File(main.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(png);
        }
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        await(() -> ShadowToast.showedToast("头像修改成功"));
        String key = StubServer.store().find("mpEndClients", "id", "ME1").getString("image");
        assertArrayEquals(png, StubServer.store().files.get(key));
    }
}
