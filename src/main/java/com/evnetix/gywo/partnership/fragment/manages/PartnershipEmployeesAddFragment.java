/*
 * A form for adding an employee: name, phone, an optional backup phone, one or more duties picked
 * in a grid, an optional delivery area and an avatar photo. The role and area lists arrive as
 * fragment arguments and are read in onCreate. onCreateView and onViewReady bind the views and
 * clicks, and onActivityCreated runs onSetup to style the header and attach the role adapter. A
 * photo taken with the camera or picked from the gallery returns through onActivityResult, which
 * previews it and requests an upload token. uploadImage sends the file to Qiniu, submit validates
 * and posts the form, and onAddCartDialogDismissed notifies the host Callback and leaves the
 * screen.
 */
package com.evnetix.gywo.partnership.fragment.manages;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.App;
import com.evnetix.gywo.config.AppConfig;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.network.HttpClient;
import com.evnetix.gywo.network.LoadingDialog;
import com.evnetix.gywo.partnership.adapter.manages.RoleAdapter;
import com.evnetix.gywo.partnership.bean.manages.EmployeesRoleBean;
import com.evnetix.gywo.partnership.bean.merchant.DeliverDistriceBean;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.util.ImageOptionsFactory;
import com.evnetix.gywo.util.PreferenceHelper;
import com.evnetix.gywo.util.UriUtils;
import com.evnetix.gywo.view.AddCartDialog;
import com.evnetix.gywo.view.AreaPickerDialog;
import com.evnetix.gywo.view.HeadView;
import com.evnetix.gywo.view.ImagePickerDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @attention 员工编辑（添加）
 */
public class PartnershipEmployeesAddFragment extends BaseFragment implements ImagePickerDialog.PhotoPickerListener, AddCartDialog.AddCartListener, AreaPickerDialog.AreaPickerListener {

    private HeadView headView;//头部
    private LinearLayout layout;//头像布局
    private ImageView avatar;//头像图片
    private EditText nameEdit;//姓名
    private EditText phoneEdit;//电话号码

    private EditText reservePhoneEdit;//备用电话号码
    private GridView dutyGrid;//员工职务
    TextView deliverLine;
    RelativeLayout deliverLayout;
    private TextView deliverRegionText;
    private TextView saveText;//确定
    protected DisplayImageOptions displayOptions;
    /**
     * Sent as the image field on submit; when it is null, org.json removes the key instead of
     * storing a value.
     */
    public String imagePath;
    /**
     * Local file path of the chosen photo: set before the camera launches or taken from the
     * gallery Uri, then read by the preview and by uploadImage.
     */
    private String photoPath;
    LoadingDialog loadingDialog;
    /**
     * Host listener told when an employee has been added; it must be set through setCallback
     * before onAddCartDialogDismissed runs.
     */
    private Callback callback;

    /**
     * Kept as a field so onActivityResult can dismiss the image picker when a photo result comes
     * back.
     */
    private ImagePickerDialog dialog = null;

    List<EmployeesRoleBean> roles;
    RoleAdapter roleAdapter;
    /**
     * Built in onCreate from areas in the same order, so a picker position over these names also
     * indexes areas.
     */
    private List<String> areaNames;//配送名称
    private ArrayList<DeliverDistriceBean> areas;//配送区域列表(全部)
    /**
     * Stays null until an area is picked; until then submit sends regionId as the string 0.
     */
    private String areaId;//配送区域id

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Reused buffer of selected role ids; submit empties it before each rebuild, so repeated taps
     * on save do not append duplicates.
     */
    private StringBuilder dutyIds = null;
    /**
     * When true, submit will not send until a delivery area has been chosen.
     */
    boolean hasArea = false;

    /**
     * 拍照获取图片
     */
    @Override
    public void onTakePhoto() {
        openCamera();
    }

    @Override
    public void onAddCartDialogDismissed() {
        // callback is used without a null check, so setCallback must have been called; popping the
        // back stack then closes this form.
        callback.onEmployeeAdded();
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * 从相册中获取图片
     */
    @Override
    public void onPickImage() {
        openGallery();
    }

    public interface Callback {
        void onEmployeeAdded();
    }

    /**
     * 上传图片到七牛云
     *
     * @param uploadToken 七牛云授权token
     */
    void uploadImage(String uploadToken) {
        UploadManager uploadManager = App.uploadManager();
        // Uploads the file at photoPath with the given token and no explicit key; UploadCallback
        // receives this fragment to handle the outcome.
        uploadManager.put(new File(photoPath), null, uploadToken, new UploadCallback(PartnershipEmployeesAddFragment.this), null);

    }

    /**
     * 创建文件夹并通过相机来拍摄照片
     */
    private void openCamera() {
        // Proceeds only when external storage reports MEDIA_MOUNTED; otherwise a long toast asks
        // for an SD card and the camera is not started.
        String status = Environment.getExternalStorageState();
        // 判断是否已经插入SD卡
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File file = new File(AppConfig.SDCARD_PATH + "/dph");
            if (!file.exists()) {
                try {
                    file.mkdir();//创建文件夹用于存储照片
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //为图片命名
            photoPath = AppConfig.SDCARD_PATH + "/dph/" + System.currentTimeMillis() + ".jpg";
            // The file name is the current time in milliseconds. Storing the path before launching
            // lets onActivityResult find the photo, because the camera writes to the EXTRA_OUTPUT
            // file and not into the result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
            // Request code 1 marks a camera result for onActivityResult; the gallery uses 0.
            startActivityForResult(intent, 1);
        } else {
            Toast.makeText(activityContext, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 相册获取图片
     */
    private void openGallery() {
        Intent intent = new Intent();
        /* 开启Pictures画面Type设定为image */
        intent.setType("image/*");
        /* 使用Intent.ACTION_GET_CONTENT这个Action */
        intent.setAction(Intent.ACTION_GET_CONTENT);
        /* 取得相片后返回本画面 */
        startActivityForResult(intent, 0);
    }

    /**
     * Created with the fragment, so it already exists when onViewReady registers it on the duty
     * grid.
     */
    private AdapterView.OnItemClickListener itemClickListener = new RoleItemClickListener(this);

    /**
     * 加载上传图片所需的七牛云授权
     */
    private void loadUploadToken() {
        // Shows the loading dialog created in onCreate, then requests the token with version 1;
        // the reply goes to UploadTokenCallback.
        loadingDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("version", "1");
        HttpClient.request(activityContext, false, "http://203.0.113.10/api/common/get", params, new UploadTokenCallback(PartnershipEmployeesAddFragment.this));

    }

    /**
     * @attention 提交添加员工信息
     */
    private void submit() {
        String uId = PreferenceHelper.getInstance().getString("user_partner_login_id");
        String userName = nameEdit.getText().toString();
        String userPhone = phoneEdit.getText().toString();
        String reservePhone = reservePhoneEdit.getText().toString();
        // Rebuilds the selection from roles whose isSelected equals the string 1, so that value
        // must be non-null. For example, selected ids 3 and 7 leave the buffer as 3,7, and it is
        // passed through AppUtils.trimTrailingComma when the JSON is built.
        dutyIds.delete(0, dutyIds.length());
        for (int i = 0; i < roles.size(); i++) {
            if (roles.get(i).getIsSelected().equals("1")) {
                dutyIds.append(roles.get(i).getId()).append(",");
            }
        }
        // Checks stop at the first failure, in this order: name, phone present, phone in mobile
        // format, backup phone (only if filled), at least one duty, then an area when hasArea is
        // set.
        if (TextUtils.isEmpty(userName)) {
            Toast.makeText(activityContext, "员工名称不能为空！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(userPhone)) {
            Toast.makeText(activityContext, "员工电话不能为空！", Toast.LENGTH_SHORT).show();
        } else if (!AppUtils.isMobileNumber(userPhone)) {
            Toast.makeText(activityContext, "电话号码不合法，请修改号码！", Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.isEmpty(reservePhone) && !AppUtils.isPhoneNumber(reservePhone)) {
            Toast.makeText(activityContext, "备用电话不合法，请修改号码！", Toast.LENGTH_SHORT).show();
        } else if (dutyIds.length() == 0) {
            Toast.makeText(activityContext, "员工职务不能为空！", Toast.LENGTH_SHORT).show();
        } else if (hasArea && TextUtils.isEmpty(areaId)) {
            Toast.makeText(activityContext, "请选择配送员配送区域！", Toast.LENGTH_SHORT).show();
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                // uId is read from the stored partner login id.
                jsonObject.put("uId", uId);
                jsonObject.put("name", userName);
                jsonObject.put("image", imagePath);
                jsonObject.put("contactMobile", userPhone);
                if (!TextUtils.isEmpty(reservePhone)) {
                    jsonObject.put("secondaryPhone", reservePhone);
                }
                jsonObject.put("dutiesIds", AppUtils.trimTrailingComma(dutyIds.toString()));
                if (TextUtils.isEmpty(areaId)) {
                    jsonObject.put("regionId", "0");
                } else {
                    jsonObject.put("regionId", areaId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Map<String, String> params = new HashMap<>();
            params.put("jsonObject", jsonObject.toString());
            // Posted as one JSON string under the jsonObject key; SubmitCallback receives this
            // fragment to handle the reply.
            HttpClient.request(activityContext, true, "http://203.0.113.10/api/pUser/addUserInfo", params, new SubmitCallback(PartnershipEmployeesAddFragment.this));
        }
    }

    @Override
    protected void onSetup() {
        super.onSetup();
        headView.setHeadText(getString(R.string.actionbar_back), R.drawable.icon_back_gray, getString(R.string.par_manages_usersadd), null, HeadView.LEFT_GONE, new EmployeesBackListener(PartnershipEmployeesAddFragment.this));
        // Replaces the header's default look with a white background and gray label and title
        // colors.
        headView.setHeadBackgroundColor(Color.WHITE);
        headView.setHeadTextColorLeft(ContextCompat.getColor(activityContext, R.color.main_gray_text));
        headView.setHeadTextColorTitle(ContextCompat.getColor(activityContext, R.color.main_grayevery_text));
        // The adapter was built in onCreate from the roles argument, so the grid fills as soon as
        // it is attached.
        dutyGrid.setAdapter(roleAdapter);
    }

    @Override
    public void onAreaSelected(int position) {
        // The same position indexes both areas and areaNames, which holds because areaNames was
        // filled from areas in order.
        areaId = areas.get(position).getId();
        deliverRegionText.setText(areaNames.get(position));
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        headView = (HeadView) view.findViewById(R.id.manage_usersadd_head);
        layout = (LinearLayout) view.findViewById(R.id.manage_usersadd_layout);
        avatar = (ImageView) view.findViewById(R.id.manage_usersadd_avatar);
        nameEdit = (EditText) view.findViewById(R.id.manage_usersadd_name);
        phoneEdit = (EditText) view.findViewById(R.id.manage_usersadd_phone);
        reservePhoneEdit = (EditText) view.findViewById(R.id.manage_usersadd_reservephone);
        dutyGrid = (GridView) view.findViewById(R.id.manage_usersadd_duty);
        deliverLine = (TextView) view.findViewById(R.id.manage_usersadd_deliverline);
        deliverLayout = (RelativeLayout) view.findViewById(R.id.manage_usersadd_deliverlayout);
        deliverRegionText = (TextView) view.findViewById(R.id.manage_usersadd_deliver_region);
        saveText = (TextView) view.findViewById(R.id.manage_usersadd_save);
        dutyGrid.setOnItemClickListener(itemClickListener);
        saveText.setOnClickListener(this);
        layout.setOnClickListener(this);
        deliverLayout.setOnClickListener(this);
        // The delivery row and its text both open the same area picker.
        deliverRegionText.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onSetup();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.manage_usersadd_layout: {
                dialog = new ImagePickerDialog(activityContext);
                dialog.setListener(this);
                dialog.show();
            }
            break;
            case R.id.manage_usersadd_save: {
                submit();
            }
            break;
            case R.id.manage_usersadd_deliverlayout:
            case R.id.manage_usersadd_deliver_region: {
                AreaPickerDialog dialog = new AreaPickerDialog(activityContext);
                dialog.setData(areaNames);
                dialog.setAreaPickerListener(this);
                dialog.show();
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        displayOptions = ImageOptionsFactory.create();
        dutyIds = new StringBuilder();
        loadingDialog = LoadingDialog.create(activityContext);
        roles = new ArrayList<>();
        // The roleList argument must be present, since addAll is called on what it returns;
        // copying it into roles lets the adapter and submit share one list.
        ArrayList<EmployeesRoleBean> list = (ArrayList<EmployeesRoleBean>) getArguments().getSerializable("roleList");
        roles.addAll(list);
        roleAdapter = new RoleAdapter(activityContext, roles);
        areaNames = new ArrayList<>();
        // area_list is optional; when it is missing or empty, areaNames stays empty and the area
        // picker has no entries.
        areas = (ArrayList<DeliverDistriceBean>) getArguments().getSerializable("area_list");
        if (null != areas && areas.size() > 0) {
            for (int i = 0; i < areas.size(); i++) {
                areaNames.add(areas.get(i).getName());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_par_manage_employees_add, container, false);
        onViewReady(view);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes the image picker whatever the outcome, before the result code is checked.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (resultCode == Activity.RESULT_OK) {
            // Request code 1 is the camera, whose photo is already at photoPath; any other code is
            // treated as a gallery pick and read from the returned Uri.
            if (requestCode == 1) {
                if (photoPath != null) {
                    System.out.println("获取的拍照图片url :" + photoPath);
                    imageLoader.displayImage("file://" + photoPath, avatar, displayOptions);
                    //加载七牛云授权
                    loadUploadToken();
                }
            } else {
                Uri uri = data.getData();
                if (uri != null) {
                    photoPath = UriUtils.getPath(activityContext, uri);
                    imageLoader.displayImage("file://" + photoPath, avatar, displayOptions);
                    //加载七牛云授权
                    loadUploadToken();
                }
            }
        }
    }

}
