/*
 * Collects a new merchant's details, an optional shop photo and a delivery area, checks them and
 * posts them to the partner's merchant-add endpoint. A photo comes from the camera or the gallery
 * through ImagePickerDialog. onActivityResult previews it and requests an upload token through a
 * callback that receives this fragment, and uploadImage sends the local file with a token through
 * the shared UploadManager. Delivery areas come from the area_list argument; onCreate builds
 * areaNames in the same order, so one picked index gives both the shown name and the areaId.
 * imageUrl is added to the submission only when non-empty.
 */
package com.evnetix.gywo.partnership.fragment.merchant;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.App;
import com.evnetix.gywo.config.AppConfig;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.util.ImageOptionsFactory2;
import com.evnetix.gywo.util.PreferenceHelper;
import com.evnetix.gywo.util.UriUtils;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.network.HttpClient;
import com.evnetix.gywo.network.LoadingDialog;
import com.evnetix.gywo.partnership.bean.merchant.DeliverDistriceBean;
import com.evnetix.gywo.view.AddressPickerDialog;
import com.evnetix.gywo.view.AddressPickerDialog.AddressPickerListener;
import com.evnetix.gywo.view.AreaPickerDialog;
import com.evnetix.gywo.view.AreaPickerDialog.AreaPickerListener;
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

public class PartnershipMerchantAddFragment extends BaseFragment implements AddressPickerListener,
        ImagePickerDialog.PhotoPickerListener, AreaPickerListener {
    private HeadView headView;
    private ImageView shopImage;
    private RelativeLayout imageLayout, addressLayout, deliveryLayout;
    private EditText shopNameEdit, contactNameEdit, addressDetailEdit, phoneEdit, backupPhoneEdit;
    private TextView addressText, deliveryText, submitText;
    private ImagePickerDialog imageChooseDialog = null;
    private int pendingRequest = 1;
    /**
     * Photo file path: set before launching the camera or resolved from the gallery Uri, and read
     * by uploadImage.
     */
    private String localImagePath;
    private DisplayImageOptions displayOptions = null;
    /**
     * Names parallel to areaList, built in onCreate; index i in one matches index i in the other.
     */
    private List<String> areaNames;
    /**
     * Id of the chosen delivery area; null until onAreaSelected runs.
     */
    private String areaId;
    LoadingDialog loadingDialog;
    /**
     * Image address sent with the merchant only when non-empty; this class only reads it.
     */
    public String imageUrl;

    private ArrayList<DeliverDistriceBean> areaList;
    OnMerchantAddListener listener;

    public interface OnMerchantAddListener {
        void onMerchantAdded();
    }

    /**
     * The no-argument constructor leaves listener null.
     */
    public PartnershipMerchantAddFragment() {
    }

    public PartnershipMerchantAddFragment(OnMerchantAddListener listener) {
        // Stores the listener that can be told through onMerchantAdded once a merchant is added.
        this.listener = listener;
    }


    /**
     * 上传图片
     *
     * @param uploadToken
     */
    final void uploadImage(String uploadToken) {
        // Passes a null key to UploadManager.put with the given token; ImageUploadHandler gets
        // this fragment to handle the result.
        UploadManager uploadManager = App.uploadManager();
        // new File(localImagePath) needs a path set earlier by the camera or gallery flow.
        uploadManager.put(new File(localImagePath), null, uploadToken,
                new ImageUploadHandler(this), null);
    }

    /**
     * 获取上传token
     */
    private void fetchUploadToken() {
        loadingDialog.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("version", "1");
        HttpClient.request(activityContext, false,
                "http://203.0.113.10/api/common/get", params,
                new UploadTokenCallback(this));

    }

    /**
     * 提交创建商户
     */
    private void submitMerchant() {
        // Checks run in order, and the first failing one shows a toast and stops; nothing is sent
        // unless all pass.
        String id = PreferenceHelper.getInstance().getString(
                "user_partner_id");
        String shopStr = shopNameEdit.getText().toString();
        String addrStr = addressText.getText().toString();
        String usernameStr = contactNameEdit.getText().toString();
        String addrDetailStr = addressDetailEdit.getText().toString();
        String deliveryStr = deliveryText.getText().toString();
        String phoneStr = phoneEdit.getText().toString();
        String backupPhoneStr = backupPhoneEdit.getText().toString();
        if (TextUtils.isEmpty(shopStr)) {
            Toast.makeText(activityContext, "请输入商铺名称", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(addrStr) || addrStr.equals("选择省/市/县")) {
            Toast.makeText(activityContext, "请选择省/市/县", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(addrDetailStr)) {
            Toast.makeText(activityContext, "请输入详细地址", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(deliveryStr)) {
            Toast.makeText(activityContext, "请输选择配送地址", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(usernameStr)) {
            Toast.makeText(activityContext, "请输入姓名", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(phoneStr)) {
            Toast.makeText(activityContext, "请输入电话", Toast.LENGTH_SHORT).show();
        } else if (!AppUtils.isMobile(phoneStr)) {
            Toast.makeText(activityContext, "电话号码不合法，请修改号码！", Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.isEmpty(backupPhoneStr) && !AppUtils.isPhone(backupPhoneStr)) {
            Toast.makeText(activityContext, "备用电话不合法，请修改号码！", Toast.LENGTH_SHORT).show();
        } else {
            JSONObject json = new JSONObject();
            try {
                if (!TextUtils.isEmpty(imageUrl)) {
                    json.put("image", imageUrl);
                }
                json.put("name", shopStr);
                // Region and detail are joined with no separator, e.g. region "R" and detail "D"
                // give "RD".
                json.put("addressDetail", addrStr + addrDetailStr);
                json.put("contactName", usernameStr);
                json.put("contactMobile", phoneStr);
                // secondaryPhone is always sent, as an empty string when the field is blank.
                json.put("secondaryPhone", backupPhoneStr);
                // Without a chosen area the id is sent as "0".
                if(TextUtils.isEmpty(areaId)) {
                    json.put("areaId", "0");
                } else {
                    json.put("areaId", areaId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Map<String, String> params = new HashMap<String, String>();
            // The merchant travels as one JSON string in the jsonObject parameter, next to
            // partnerId from preferences.
            params.put("jsonObject", json.toString());
            params.put("partnerId", id);
            HttpClient.request(activityContext, true,
                    "http://203.0.113.10/api/partnerEndClient/add", params,
                    new MerchantAddCallback(this));
        }

    }


    /**
     * 从相机获取图片
     */
    private void openCamera() {
        // 判断存储卡是否可以用，可用进行存储
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 下面这句指定调用相机拍照后的照片存储的路径
            File file = new File(AppConfig.SDCARD_PATH
                    + "/dph");
            // The dph folder is created when absent so the camera has a place to write its output
            // file.
            if (!file.exists()) {
                try {
                    file.mkdir();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Each capture gets a new file named by the current time in milliseconds, e.g.
            // <SDCARD_PATH>/dph/<millis>.jpg.
            localImagePath = AppConfig.SDCARD_PATH
                    + "/dph/"
                    + System.currentTimeMillis()
                    + ".jpg";
            // The camera writes the photo to this file, so onActivityResult reads localImagePath
            // rather than the returned Intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(localImagePath)));
            // Request code 1 marks a camera result in onActivityResult; the gallery uses 0.
            startActivityForResult(intent, 1);
        } else {
            Toast.makeText(activityContext, "请确认已经插入SD卡",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 从相册中取图片
     */
    private void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        // The picked image arrives as the data Uri of the result Intent.
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 0);
    }


    @Override
    protected void onSetup() {
        super.onSetup();
        headView.setHeadText(getString(R.string.actionbar_back), R.drawable.icon_back_gray, "添加商户", null
                , HeadView.LEFT_GONE, new MerchantAddHeadClickListener(this));
        headView.setHeadBackgroundColor(Color.WHITE);
        headView.setHeadTextColorLeft(ContextCompat.getColor(activityContext, R.color.main_gray_text));
        headView.setHeadTextColorTitle(ContextCompat.getColor(activityContext,R.color.main_grayevery_text));
        headView.setHeadTextColorRight(ContextCompat.getColor(activityContext,R.color.main_blue));
    }

    @Override
    public void onAreaSelected(int position) {
        // One position gives both the id from areaList and the shown name from areaNames.
        areaId = areaList.get(position).getId();
        deliveryText.setText(areaNames.get(position));
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        headView = (HeadView) view
                .findViewById(R.id.partnership_merchant_add_head);
        imageLayout = (RelativeLayout) view
                .findViewById(R.id.par_merchant_add_layout);
        shopImage = (ImageView) view
                .findViewById(R.id.par_merchant_add_img);
        addressLayout = (RelativeLayout) view
                .findViewById(R.id.par_merchant_add_addrlayout);
        addressText = (TextView) view.findViewById(R.id.par_merchant_add_addr);
        deliveryLayout = (RelativeLayout) view
                .findViewById(R.id.par_merchant_add_deliverylayout);
        deliveryText = (TextView) view.findViewById(R.id.par_merchant_add_delivery);
        shopNameEdit = (EditText) view.findViewById(R.id.par_merchant_add_name);
        contactNameEdit = (EditText) view
                .findViewById(R.id.par_merchant_add_username);
        addressDetailEdit = (EditText) view
                .findViewById(R.id.par_merchant_add_addrress_detail);
        phoneEdit = (EditText) view.findViewById(R.id.par_merchant_add_userphone);
        backupPhoneEdit = (EditText) view
                .findViewById(R.id.par_merchant_add_reservephone);
        submitText = (TextView) view
                .findViewById(R.id.par_merchant_add_submint);

        imageLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        deliveryLayout.setOnClickListener(this);
        submitText.setOnClickListener(this);
    }

    @Override
    public void onAddressPicked(String address) {
        addressText.setText(address);
    }

    @Override
    public void onTakePhoto() {
        openCamera();
    }

    @Override
    public void onPickImage() {
        openGallery();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onSetup();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result closes the picker dialog if it is still showing.
        if (imageChooseDialog != null && imageChooseDialog.isShowing()) {
            imageChooseDialog.dismiss();
        }
        // Cancelled results change nothing; preview and upload start only on RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            // Code 1 is the camera, whose file path is already known; any other code is treated as
            // a gallery pick.
            if (requestCode == 1) {
                if (localImagePath != null) {
                    imageLoader.displayImage("file://" + localImagePath, shopImage, displayOptions);
                    fetchUploadToken();
                }

            } else {
                // UriUtils turns the gallery Uri into a file path, so the same file-based preview
                // and upload work as for the camera.
                Uri currImageUri = data.getData();
                if (currImageUri != null) {
                    localImagePath = UriUtils.getPath(activityContext, currImageUri);
                    imageLoader.displayImage("file://" + localImagePath, shopImage, displayOptions);
                    fetchUploadToken();

                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (!AppUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.par_merchant_add_layout:
                    // A new picker dialog is made on each tap and kept in imageChooseDialog so
                    // onActivityResult can dismiss it.
                    imageChooseDialog = new ImagePickerDialog(activityContext);
                    imageChooseDialog.setListener(this);
                    imageChooseDialog.show();
                    break;
                case R.id.par_merchant_add_addrlayout:
                    AddressPickerDialog addressDialog = new AddressPickerDialog(activityContext);
                    addressDialog.setListener(this);
                    addressDialog.showPicker();
                    break;
                case R.id.par_merchant_add_deliverylayout:
                    AreaPickerDialog areaDialog = new AreaPickerDialog(activityContext);
                    // The delivery picker lists areaNames, which is empty when no area list was
                    // passed in.
                    areaDialog.setData(areaNames);
                    areaDialog.setListener(this);
                    areaDialog.show();
                    break;
                case R.id.par_merchant_add_submint:
                    submitMerchant();
                    break;
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        displayOptions = ImageOptionsFactory2.create();
        loadingDialog = LoadingDialog
                .create(activityContext);
        areaNames = new ArrayList<String>();
        // Arguments must be set; a missing area list leaves areaNames empty and the delivery
        // picker without choices.
        areaList = (ArrayList<DeliverDistriceBean>) getArguments().getSerializable("area_list");
        if(areaList != null && areaList.size() > 0) {
            for(int i = 0; i < areaList.size(); i++) {
                areaNames.add(areaList.get(i).getName());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflateView(R.layout.fragment_par_merchant_add);
        onViewReady(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
