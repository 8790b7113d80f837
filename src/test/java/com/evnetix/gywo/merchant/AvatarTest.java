/*
 * Checks that a new merchant avatar reaches the stub server byte for byte, once from the gallery
 * and once from the camera. Each test opens the picker dialog from the personal centre and
 * captures the intent the screen starts for a result. The test then plays the other app: it writes
 * a small file and answers that captured intent with RESULT_OK. Success is the toast, plus the
 * bytes stored in the server's files map under the key saved in the client's "image" field.
 */
package com.evnetix.gywo.merchant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.evnetix.gywo.R;
import com.evnetix.gywo.merchant.activity.MainMerchantActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/** A new avatar picked from the gallery is uploaded and saved to the profile. */
public class AvatarTest extends MerchantTest {

    @Test
    public void avatarFromTheGalleryIsUploadedAndSaved() throws Exception {
        MainMerchantActivity main = login();
        click(main.findViewById(R.id.main_merchant_btn_user));
        click(main.findViewById(R.id.mearchant_user_changephoto));
        click(dialog().findViewById(R.id.dialog_picker_gallery));
        // The captured request is answered with the same intent, so Robolectric can route the
        // result back to the request that started it.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertTrue(Intent.ACTION_GET_CONTENT.equals(pick.getAction()));

        // Only the exact round trip of these bytes matters; the final assertArrayEquals compares
        // them with what the server stored.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 0};
        // A real file in the app's cache directory gives the result a file Uri that the screen can
        // open.
        File photo = new File(main.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(png);
        }
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        await(() -> ShadowToast.showedToast("头像修改成功"));
        String key = StubServer.store().find("mpEndClients", "id", "ME1").getString("image");
        assertArrayEquals(png, StubServer.store().files.get(key));
    }

    @Test
    public void avatarFromTheCameraIsUploadedAndSaved() throws Exception {
        MainMerchantActivity main = login();
        click(main.findViewById(R.id.main_merchant_btn_user));
        click(main.findViewById(R.id.mearchant_user_changephoto));
        // Set before the tap, because the camera branch runs as soon as the button is clicked.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(dialog().findViewById(R.id.dialog_picker_camera));
        Intent take = shadowOf(main).getNextStartedActivityForResult().intent;
        assertTrue(MediaStore.ACTION_IMAGE_CAPTURE.equals(take.getAction()));

        // the camera app saves to the given file and, as many do, answers with a non-null intent
        byte[] jpg = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 0, 0, 0};
        // The photo is written to the path the app itself put in EXTRA_OUTPUT, so the bytes come
        // from that file and not from the result intent.
        File photo = new File(((Uri) take.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // Creates the directories on the path, which need not exist in the test file system.
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(jpg);
        }
        // The answer is an empty, non-null intent with no data Uri.
        shadowOf(main).receiveResult(take, Activity.RESULT_OK, new Intent());
        await(() -> ShadowToast.showedToast("头像修改成功"));
        String key = StubServer.store().find("mpEndClients", "id", "ME1").getString("image");
        assertArrayEquals(jpg, StubServer.store().files.get(key));
    }
}
