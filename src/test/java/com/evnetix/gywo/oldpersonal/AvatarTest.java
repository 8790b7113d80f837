/*
 * Covers three ways of setting the avatar from personal info, with each picker or camera result
 * delivered by hand through Robolectric's shadow because no real picker or camera runs. A file URI
 * to a PNG in the cache is uploaded: the user's image key changes, the stub store holds the file
 * under it, and the same key is saved locally. A content URI whose provider gives no file path
 * leaves the key unchanged. A camera capture, with the screen recreated before the result arrives,
 * changes the key again.
 */
package com.evnetix.gywo.oldpersonal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.R;
import com.evnetix.gywo.staticclass.UserShared;
import com.nortalin.sdk.util.SharedUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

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
        // A 40x40 red PNG in the app cache stands as the picked photo; its file URI is the pick
        // result's data.
        File photo = new File(info.getCacheDir(), "photo.png");
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        JSONObject user = StubServer.store().find("users", "id", "U3");
        // "avatar/u3.png" is U3's image key before the test, so a change shows the upload and
        // profile update went through.
        await(() -> !"avatar/u3.png".equals(user.getString("image")));
        String key = user.getString("image");
        // The new key must name a file in the stub store and match the avatar saved in shared
        // preferences.
        assertNotNull(StubServer.store().files.get(key));
        assertEquals(key, SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_AVATAR, ""));

        // a photo from a provider that names no file path: the screen stays and the avatar is kept
        Robolectric.setupContentProvider(NoPathProvider.class, "photos.example");
        // NoPathProvider is now registered for photos.example, so the content URI returned below
        // resolves to a cursor with a display name and no path.
        tapLater(info.findViewById(R.id.personal_info_headicon));
        tapLater(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_imagechoose_photoalbum));
        shadowOf(info).receiveResult(started(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://photos.example/1")));
        // Nothing was uploaded, so the image key is still the first upload's.
        assertEquals(key, user.getString("image"));

        // a photo taken with the camera while the system recreated the screen becomes the avatar
        ShadowStatFs.registerStats(info.getExternalFilesDir(null), 10000, 10000, 10000);
        // StatFs figures are registered for the external files directory so that space queries on
        // it during the camera path get them.
        tapLater(info.findViewById(R.id.personal_info_headicon));
        tapLater(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_imagechoose_camera));
        // The capture request holds the output file in EXTRA_OUTPUT and the request code the
        // recreated screen has to accept.
        ShadowActivity.IntentForResult capture = shadowOf(info).getNextStartedActivityForResult();
        // The result goes to the new instance, so the output location must survive the recreation.
        Activity again = recreate(info);
        // Blue makes the second photo differ from the first.
        b.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries no data, as with a camera writing to EXTRA_OUTPUT, so the screen has
        // to read the file it named.
        shadowOf(again).callOnActivityResult(capture.requestCode, Activity.RESULT_OK, null);
        await(() -> !key.equals(user.getString("image")));
    }

    /** A picker's provider that gives the photo's name but no _data column. */
    public static class NoPathProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Only query matters: it answers every URI with one row holding _display_name and no _data
         * column; the remaining methods store nothing.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_display_name"});
            cursor.addRow(new Object[]{"photo.png"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
