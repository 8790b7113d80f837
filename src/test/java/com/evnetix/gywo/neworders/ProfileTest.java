/*
 * Walks the avatar change end to end. A picture file is placed in the public pictures folder and
 * the profile screen is opened from the me tab. The photo picker then lists and selects that file,
 * and its result is handed back to the profile screen, which uploads it. The test checks that the
 * stub server's user record now holds a new key whose stored bytes equal the file's.
 */
package com.evnetix.gywo.neworders;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.activity.person.MyInfoActivity;
import com.photoselector.ui.PhotoSelectorActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import stubserver.StubServer;

/** Profile and avatar - pick a photo, upload it, save its key. */
public class ProfileTest extends OrdersTest {

    @Test
    public void pickedPhotoBecomesTheAvatar() throws Exception {
        // The picker's first item must be this file, so the file is written to the public pictures
        // directory before any screen opens.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};
        Files.write(new File(pictures, "shop.png").toPath(), png);

        Activity info = open(me(), R.id.rl_user_info);
        assertTrue(info instanceof MyInfoActivity);
        await(() -> texts(info).containsAll(Arrays.asList("好再来餐馆", "张三", "13800000001", "广东省广州市天河区天河路1号")));

        click(info.findViewById(R.id.civ_header));
        Activity picker = nextScreen();
        assertTrue(picker instanceof PhotoSelectorActivity);
        // The picker's list has no id, so it is reached by position as the second child of the
        // first view under the content frame.
        ListView files = (ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        assertEquals("shop.png", files.getAdapter().getItem(0));
        files.performItemClick(null, 0, 0);
        click(withText(picker.getWindow().getDecorView(), "完成"));
        // Robolectric does not pass results between activities by itself, so the picker's result
        // intent is handed to the profile screen by hand.
        shadowOf(info).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        await(() -> "修改头像成功".equals(ShadowToast.getTextOfLatestToast()));
        String key = StubServer.store().find("users", "id", "U1").getString("image");
        // The key must differ from the one the user had before, which shows the upload stored a
        // new file.
        assertNotEquals("avatar/u1.png", key);
        assertArrayEquals(png, StubServer.store().files.get(key));
        // After the change the profile screen sets RESULT_OK for its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
    }
}
