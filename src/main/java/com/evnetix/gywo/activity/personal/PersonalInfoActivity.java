/*
 * Shows the user's profile (name, contact phone, contact person, position or address, and avatar)
 * and lets the user replace the avatar. Profile values come from a parcelable extra when present;
 * otherwise they come from a request whose reply is handled in succeedXOkHttp. An avatar change
 * runs in a fixed order: onClick checks storage permissions, the chooser dialog calls
 * onImageChooseCallback, and onActivityResult previews the image and asks for an upload token. The
 * token reply posts message 0, a worker thread compresses the image and posts message 1, and
 * submintData uploads the file, stores the returned key and asks the server to update the photo.
 * cammerfilepath, tokenData and compressFileString carry the state between those steps.
 */
package com.evnetix.gywo.activity.personal;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONException;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.App;
import com.evnetix.gywo.base.BaseActivity;
import com.evnetix.gywo.dialog.DialogImageChoose;
import com.evnetix.gywo.entity.personal.PersonInfoEntity;
import com.evnetix.gywo.entity.personal.QiniuTokenEntity;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.http.HttpClientHelp;
import com.evnetix.gywo.http.HttpCode;
import com.evnetix.gywo.http.HttpUrl;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.staticclass.StaticFileName;
import com.evnetix.gywo.staticclass.UserShared;
import com.evnetix.gywo.util.PermissionUtil;
import com.evnetix.gywo.view.HeadView;
import com.evnetix.gywo.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.nortalin.sdk.imageloader.XGlideUitl;
import com.nortalin.sdk.util.Bitmaputil;
import com.nortalin.sdk.util.FileUtil;
import com.nortalin.sdk.util.ProveUtil;
import com.nortalin.sdk.util.SharedUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 个人信息
 */

public class PersonalInfoActivity extends BaseActivity implements DialogImageChoose.ImageChooseCallback{

    /**
     * Assigned by PersonalInfoActivity$$ViewBinder when ButterKnife.bind runs in onCreate, so they
     * are null before that call.
     */
    HeadView headView;
    RoundImageView headImg;
    TextView nameText;
    TextView phoneText;
    TextView detailText;
    TextView personText;

    private PersonInfoEntity personData;
    /**
     * Request tags. succeedXOkHttp compares them with ==, so a reply is recognised only when the
     * same String object passed to HttpClientHelp is handed back.
     */
    private String GET_USER_DATA = "getUserData";
    private String GET_QINIU_TOKEN = "getqiniutoken";
    private String UPDATA_PHOTO = "updatePhoto";

    private DialogImageChoose dialogImageChoose;
    /**
     * Width and height handed to Glide for the local avatar preview in onActivityResult.
     */
    private int[] photosize = {80, 80};
    /**
     * Used both as the dialog's choice flag and as the startActivityForResult request code, so
     * onActivityResult can switch on the same values.
     */
    private final int FLAG_CHOOSEIMG_FROMEPHOTO = 1;
    private final int FLAG_CHOOSEIMG_FROMECARMMER = 2;
    private final int REQUEST_PERMISSION_CODE = 103;
    private PermissionUtil permissionUtil;
    private QiniuTokenEntity tokenData;
    /**
     * The image file that gets compressed and uploaded. It is set to the camera's output file
     * before capture or to the picked gallery file, then read by the compression thread.
     */
    private File cammerfilepath;
    /**
     * Written on the compression thread and read on the main thread once message 1 is handled.
     */
    private String compressFileString;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 拍照期间界面被系统回收重建时, 取回照片要写入的文件
        if (savedInstanceState != null) {
            cammerfilepath = (File) savedInstanceState.getSerializable("cammerfilepath");
        }
        // The layout must be set before ButterKnife.bind, which looks the views up in it.
        setContentView(R.layout.activity_personal_info);
        ButterKnife.bind(this);
        headView.setBack(HeadView.LEFT_BACK, getString(R.string.person_info_title), new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick headClick) {
                finish();
            }
        });
        dialogImageChoose=new DialogImageChoose(this);
        dialogImageChoose.setImageChooseCallback(this);
        permissionUtil = new PermissionUtil(this);
        // When the caller passes the profile, no network request is made here.
        personData = getIntent().getParcelableExtra("personalData");
        if (personData != null) {
            nameText.setText(personData.getName());
            phoneText.setText(personData.getContactMobile());
            personText.setText(personData.getContactName());
            detailText.setText(personData.getAddressDetails());
            // detailText first shows the address; a non-empty contact position then replaces it,
            // so only one of the two is visible.
            if (!TextUtils.isEmpty(personData.getContactPosition())) {
                detailText.setText(personData.getContactPosition());
            }
            // Whether the default drawable is used depends on the avatar key stored in shared
            // preferences, while the loaded image path is taken from the entity's image field.
            if (ProveUtil.isTextEmpty(SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_AVATAR, ""))) {
                headImg.setImageResource(R.drawable.person_headicon);
            } else {
                ImageLoader.getInstance().displayImage(HttpUrl.getInstance().IMAGE_PAHT_HEAD + personData.getImage(), headImg);
            }
        } else {
            // The reply arrives in succeedXOkHttp under GET_USER_DATA and fills the same views.
            HttpClientHelp.getInstance().personalUserDataMethod(GET_USER_DATA, false, this);
        }

    }

    /**
     * Receives clicks from the three views wired by the view binder and dispatches on their id.
     */
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.person_password_layout:
                intent = new Intent(PersonalInfoActivity.this, FixPasswordActivity.class);
                break;
            case R.id.person_address_layout:
                intent = new Intent(PersonalInfoActivity.this, AddressListActivity.class);
                break;
            // The avatar opens no screen directly. intent stays null, and the permission check may
            // show the image chooser instead.
            case R.id.personal_info_headicon:
                checkPermission();
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void preXOkHttp(String tag) {
        super.preXOkHttp(tag);
        // The indicator shown here is hidden in both the success and failure callbacks.
        loading.showMethod(tag);
    }

    @Override
    public void succeedXOkHttp(String tag, String response) {
        super.succeedXOkHttp(tag, response);
        loading.hidMethod();
        if (tag == GET_USER_DATA) {
            try {
                personData = PersonInfoEntity.paramsJson(response);
                // On a non-success state the views fall back to the name, phone and avatar saved
                // in shared preferences; the contact person view keeps whatever it showed.
                if (TextUtils.equals(personData.getState(), HttpCode.SUCCESS)) {
                    nameText.setText(personData.getName());
                    phoneText.setText(personData.getContactMobile());
                    personText.setText(personData.getContactName());
                    detailText.setText(personData.getAddressDetails());
                    if (!TextUtils.isEmpty(personData.getContactPosition())) {
                        detailText.setText(personData.getContactPosition());
                    }
                    if (ProveUtil.isTextEmpty(personData.getImage())) {
                        headImg.setImageResource(R.drawable.person_headicon);
                    } else {
                        XGlideUitl.loadImage(this, headImg, HttpUrl.getInstance().IMAGE_PAHT_HEAD + personData.getImage(),
                                null, DiskCacheStrategy.ALL, R.drawable.person_headicon, R.drawable.person_headicon, 0, true);
                    }
                } else {
                    nameText.setText(SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_NAME, ""));
                    phoneText.setText(SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_PHONE, ""));
                    detailText.setText("");
                    if (ProveUtil.isTextEmpty(SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_AVATAR, ""))) {
                        headImg.setImageResource(R.drawable.person_headicon);
                    } else {
                        XGlideUitl.loadImage(this, headImg, HttpUrl.getInstance().IMAGE_PAHT_HEAD + SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_AVATAR, ""),
                                null, DiskCacheStrategy.ALL, R.drawable.person_headicon, R.drawable.person_headicon, 0, true);
                    }
                }
            } catch (JSONException e) {
                Toast.makeText(PersonalInfoActivity.this, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
            }
        } else if (tag == GET_QINIU_TOKEN) {
            try {
                tokenData = QiniuTokenEntity.paramsJson(response);
                if(TextUtils.equals(tokenData.getState(),HttpCode.SUCCESS)){
                    // The token stays in tokenData. Message 0 only starts compression, and message
                    // 1 later reads the token for the upload.
                    handler.sendEmptyMessage(0);
                }else{
                    Toast.makeText(PersonalInfoActivity.this,tokenData.getMessageContent(),Toast.LENGTH_SHORT).show();
                }
            }catch (JSONException e){
                Toast.makeText(PersonalInfoActivity.this, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void failXOkHttp(String tag, int id, Exception e) {
        super.failXOkHttp(tag, id, e);
        loading.hidMethod();
        // Every failed request, whatever its tag, ends the same way: the loading indicator is
        // hidden and the exception message is shown.
        Toast.makeText(PersonalInfoActivity.this,e.getMessage(),Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate. Without it, cammerfilepath would be null after
        // recreation and the camera branch of onActivityResult would fail on exists().
        outState.putSerializable("cammerfilepath", cammerfilepath);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(dialogImageChoose!=null&& dialogImageChoose.isShowing()){
            // Only a visible dialog is resized after a configuration change such as rotation.
            dialogImageChoose.setMinimumWidthMethod();
        }
    }

    @Override
    public void onImageChooseCallback(int flag) {
        switch (flag) {
            case FLAG_CHOOSEIMG_FROMEPHOTO:
                Intent intentimg = new Intent(Intent.ACTION_PICK, null);
                intentimg.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intentimg, FLAG_CHOOSEIMG_FROMEPHOTO);
                break;
            case FLAG_CHOOSEIMG_FROMECARMMER:
                // Capture proceeds only when FileUtil reports enough free space for the given
                // argument; otherwise a toast says storage is full.
                if (FileUtil.isHasMoreAvaliableSpace(10)) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // A millisecond timestamp gives each capture its own file name in the image
                    // directory.
                    cammerfilepath = new File(FileUtil.creatRootLogFile(StaticFileName.IMAGE_DIR), System.currentTimeMillis() + ".jpg");
                    // With an output Uri set, the photo is written to this file, and
                    // onActivityResult reads the file rather than the returned intent.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(cammerfilepath));
                    startActivityForResult(intent, FLAG_CHOOSEIMG_FROMECARMMER);
                } else {
                    Toast.makeText(PersonalInfoActivity.this,getString(R.string.filesize_notfull),Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case FLAG_CHOOSEIMG_FROMEPHOTO:
                if (resultCode == RESULT_OK) {
                    // For the gallery, the chosen image comes back as a content Uri and is
                    // resolved to a file path before use.
                    Uri photoUri = data.getData();
                    if (photoUri != null) {
                        String photoPath = getPicPathByUri(photoUri);
                        if (photoPath != null) {
                            // The picked file takes the camera file's place, so the compression
                            // thread reads one field for both sources.
                            cammerfilepath = new File(photoPath);
                            XGlideUitl.loadImage(this,headImg,cammerfilepath, photosize, DiskCacheStrategy.ALL,
                                    R.drawable.person_headicon, R.drawable.person_headicon, 0, true);
                            // Starts the token request; its reply in succeedXOkHttp drives
                            // compression and upload.
                            HttpClientHelp.getInstance().getQiNiuTokenMethod(GET_QINIU_TOKEN, false, this);
                        }
                    }
                }
                break;
            case FLAG_CHOOSEIMG_FROMECARMMER:
                // Beyond RESULT_OK, the output file must exist before it is previewed and
                // uploaded.
                if (resultCode == RESULT_OK && cammerfilepath.exists()) {
                    XGlideUitl.loadImage(this,headImg,cammerfilepath, photosize, DiskCacheStrategy.ALL,
                            R.drawable.person_headicon, R.drawable.person_headicon, 0, true);
                    HttpClientHelp.getInstance().getQiNiuTokenMethod(GET_QINIU_TOKEN, false, this);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns null when no path can be found: a missing file for a cursor-less uri, a cursor with
     * no row or no _data column, or an empty or literal "null" _data value.
     */
    protected String getPicPathByUri(Uri uri) {
        String photoPath;
        ContentResolver cr = this.getContentResolver();
        // A null projection asks for all columns, so the _data column can be looked up by name
        // below.
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (null == cursor) {
            // With no provider to query, the Uri's path is treated as a plain file path, as for a
            // file Uri.
            File file = new File(uri.getPath());
            if (file.exists()) {
                photoPath = file.getAbsolutePath();
            } else {
                photoPath = null;
            }
        } else {
            // Only the first row is read; each pick is a single image. An empty cursor or one
            // without a _data column gives no path.
            int dataColumn = cursor.getColumnIndex("_data");
            photoPath = cursor.moveToFirst() && dataColumn != -1 ? cursor.getString(dataColumn) : null;
            cursor.close();
            if (photoPath == null || photoPath.equals("null")) {
                photoPath = null;
            }
        }
        return photoPath;
    }

    /**
     * Called on the main thread from message 1, after compressFileString has been written. Passing
     * a null key leaves the object name to the upload service, which returns it in res.
     */
    private void submintData(String token) {
        UploadManager uploadManager = App.uploadManager();

        uploadManager.put(compressFileString, null, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        try {
                            if (res != null) {
                                // The returned key is saved before the server update, so the
                                // stored avatar value is already the new key when
                                // updatePhotoMethod is sent.
                                SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_AVATAR, res.getString("key"));
                                HttpClientHelp.getInstance().updatePhotoMethod(UPDATA_PHOTO, res.getString("key"), false, PersonalInfoActivity.this);
                            } else {
                                // No further request follows a failed upload, so the loading
                                // indicator must be hidden here.
                                loading.hidMethod();
                                Toast.makeText(PersonalInfoActivity.this, getString(R.string.uploadphotofalse), Toast.LENGTH_SHORT).show();
                            }
                        } catch (org.json.JSONException e) {
                            loading.hidMethod();
                            Toast.makeText(PersonalInfoActivity.this, getString(R.string.uploadphotofalse), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, null);
    }

    /**
     * Created with the no-argument constructor while the activity is constructed, so messages are
     * handled on the main thread. Message 0 starts compression and message 1 starts the upload.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    // Compression decodes and writes a bitmap, so it runs on a new thread rather
                    // than the main thread.
                    new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            compressImage(cammerfilepath);
                        }
                    }.start();
                    break;
                case 1:
                    // tokenData was set by the token reply that posted message 0, so in this flow
                    // it is non-null by the time message 1 arrives.
                    submintData(tokenData.getToken());
                    break;
            }
        }
    };

    /**
     * Runs on the worker thread. It always writes to the same file name in the image directory, so
     * each upload overwrites the previous compressed copy.
     */
    private void compressImage(File fileOrigin) {
        File fileCompress = null;
        fileCompress = new File(FileUtil.creatRootLogFile(StaticFileName.IMAGE_DIR), "compropress.jpg");
        Bitmap bitmap = Bitmaputil.compressImageByFile(fileOrigin.getPath(), 300);
        FileUtil.writeImage(bitmap, fileCompress.getPath(), 100);
        compressFileString = fileCompress.getAbsolutePath();
        // Posting message 1 hands control back to the main thread for the upload.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears messages already queued, so a pending compression or upload step queued at this
        // point is not started after the screen is gone.
        handler.removeCallbacksAndMessages(null);
    }

    private void checkPermission() {

        // Both storage permissions are needed before the chooser opens. If either is missing, both
        // are requested and the answer arrives in onRequestPermissionsResult.
        if (!permissionUtil.checkPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            List<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            permissionUtil.permissionsCheck(permissions, REQUEST_PERMISSION_CODE);
        }else{
            // The guard keeps a second tap from showing the dialog again while it is open.
            if(!dialogImageChoose.isShowing()){
                dialogImageChoose.show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION_CODE:
                // Each permission is handled on its own. With write granted and read denied, for
                // example, the chooser is shown for the first entry and the missing-permission
                // dialog for the second.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        if (!dialogImageChoose.isShowing()) {
                            dialogImageChoose.show();
                        }
                    } else {
                        permissionUtil.showMissingPermissionDialog();
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void finish() {
        // Every way out of the screen, including the header back button, returns result code 109
        // to the caller.
        setResult(109);
        super.finish();
    }
}
