package com.evnetix.gywo.oldpersonal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.R;
import com.evnetix.gywo.staticclass.UserShared;
import com.nortalin.sdk.util.SharedUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/** Personal info: pick a photo, it is uploaded with a server token and saved as the avatar. */
public class AvatarTest extends OldAppTest {

    @Test
    public void pickedPhotoBecomesTheAvatar() throws Exception {
        Activity info = open(personal(), R.id.person_info_layout);
        assertEquals("老客户便利店", text(info, R.id.personal_info_name));
        tapLater(info.findViewById(R.id.personal_info_headicon));
        Dialog choose = ShadowDialog.getLatestDialog();
        tapLater(choose.findViewById(R.id.dialog_imagechoose_photoalbum));
        Intent pick = started();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(info.getCacheDir(), "photo.png");
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        JSONObject user = StubServer.store().find("users", "id", "U3");
        await(() -> !"avatar/u3.png".equals(user.getString("image")));
        String key = user.getString("image");
        assertNotNull(StubServer.store().files.get(key));
        assertEquals(key, SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_AVATAR, ""));
    }
}
