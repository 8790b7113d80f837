/*
 * Form for adding a delivery address, or for editing one when an AddressEntity arrives in the
 * "addressData" extra. onCreate binds the views, then initView checks storage permissions and
 * wires the header and switch, then setData prefills the form. The header's save action runs
 * requestData. It validates the fields, then sends an add or an update through HttpClientHelp,
 * with this activity as the callback. The preXOkHttp, succeedXOkHttp and failXOkHttp callbacks
 * show and hide the loading view. On success they set RESULT_OK and finish. Province, city and
 * region come from the entity or from CityChooseDialog.
 */
package com.evnetix.gywo.activity.personal;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONException;
import com.evnetix.gywo.R;
import com.evnetix.gywo.base.BaseActivity;
import com.evnetix.gywo.dialog.CityChooseDialog;
import com.evnetix.gywo.dialog.ProviceChooseCallback;
import com.evnetix.gywo.entity.base.BaseEntityHttpResult;
import com.evnetix.gywo.entity.personal.AddressEntity;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.http.HttpClientHelp;
import com.evnetix.gywo.http.HttpCode;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.util.PermissionUtil;
import com.evnetix.gywo.view.HeadView;
import com.nortalin.sdk.util.ProveUtil;
import com.nortalin.sdk.view.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class AddAddressActivity extends BaseActivity implements ProviceChooseCallback {

    HeadView headView;
    EditText nameEdt;
    EditText phoneEdt;
    EditText detailEdt;
    TextView addressText;
    SwitchButton switchButton;

    /**
     * Null means adding a new address. Non-null selects the update request and the update toast.
     */
    private AddressEntity data;
    /**
     * These three stay null until setData or the dialog callback fills them. requestData checks
     * only the displayed addressText.
     */
    private String provice;
    private String city;
    private String region;
    /**
     * Starts false and is written only by the switch's change listener.
     */
    private boolean isCheck;


    /**
     * Tag passed with both requests and to loading.showMethod.
     */
    private final String ADDRESS_THREAD = "address_Add";
    private CityChooseDialog dialogCityChoose;
    /**
     * Matched in onRequestPermissionsResult to recognise this screen's storage request.
     */
    private final int REQUEST_PERMISSION_CODE = 103;
    private PermissionUtil permissionUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_address_add);
        data = (AddressEntity) getIntent().getSerializableExtra("addressData");

        permissionUtil = new PermissionUtil(this);

        ButterKnife.bind(this);

        // initView runs before setData, so the header callback and switch listener are in place
        // before the fields are filled.
        initView();
        setData();
    }

    private void setData(){
        if(data == null) return;

        nameEdt.setText(data.getName());
        phoneEdt.setText(data.getPhone());

        // If any of the three region parts is empty, the label is blanked and the region fields
        // are not set. requestData then refuses to save until a region is picked.
        if (TextUtils.isEmpty(data.getProvience())||TextUtils.isEmpty(data.getCity())||TextUtils.isEmpty(data.getRegion())){
            addressText.setText("");
            detailEdt.setText(data.getAddressDetails());
        }else {
            addressText.setText(data.getProvience() + " " + data.getCity() + " " + data.getRegion());
            provice = data.getProvience();
            city = data.getCity();
            region = data.getRegion();
            detailEdt.setText(data.getAddressDetail());
        }

        // A defaultState of 1 means the default address. Any other value leaves the switch
        // unchecked.
        if (data.getDefaultState() == 1){
            switchButton.setChecked(true);
        }else {
            switchButton.setChecked(false);
        }

    }


    @Override
    protected void initView() {
        checkPermission();
        headView.setBack(HeadView.LEFT_BACK, getString(R.string.address_add_title), HeadView.LEFT_GONE, getString(R.string.address_add_save), new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick click) {
                // Any click other than the left one is treated as the save action.
                if(click == HeadClick.LEFT){
                    finish();
                }else{
                    requestData();
                }
            }
        });

        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                isCheck = isChecked;
            }
        });
    }

    private void requestData() {
        // The checks run in order: name, phone, region label, detail, then phone format. The first
        // failure shows its toast and stops. For example, phone "123" with every field filled
        // fails only at ProveUtil.isMobile.
        if(TextUtils.isEmpty(nameEdt.getText().toString().trim())){
            Toast.makeText(this,  getString(R.string.address_add_name_hint), Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(phoneEdt.getText().toString().trim())){
            Toast.makeText(this,  getString(R.string.address_add_phone_hint), Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(addressText.getText().toString().trim())){
            Toast.makeText(this, getString(R.string.address_add_address_hint), Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(detailEdt.getText().toString().trim())){
            Toast.makeText(this,  getString(R.string.address_add_detail_hint), Toast.LENGTH_SHORT).show();
            return;
        }

        if(!ProveUtil.isMobile(phoneEdt.getText().toString().trim())){
            Toast.makeText(this, R.string.login_error_not_illegal, Toast.LENGTH_SHORT).show();
            return;
        }

        // The values are sent as typed. Trimming is used only for the emptiness checks above.
        if(data == null){
            HttpClientHelp.getInstance().addressAddMethod(ADDRESS_THREAD, nameEdt.getText().toString(), phoneEdt.getText().toString(),provice,
                    city,region, detailEdt.getText().toString(),isCheck,false,this);
        }else{
            HttpClientHelp.getInstance().addressUpdataMethod(ADDRESS_THREAD,data.getId(), nameEdt.getText().toString(), phoneEdt.getText().toString(),provice,
                    city,region, detailEdt.getText().toString(),isCheck,false,this);
        }
    }

    /**
     * Bound to the region row by the generated binder. It does nothing while the dialog has not
     * been created, which happens only after the storage permissions are granted.
     */
    public void onClick(View view){
        if (dialogCityChoose != null) dialogCityChoose.show();

    }

    @Override
    public void preXOkHttp(String threadId) {
        super.preXOkHttp(threadId);
        loading.showMethod(ADDRESS_THREAD);
    }

    @Override
    public void succeedXOkHttp(String threadId, String result) {
        super.succeedXOkHttp(threadId, result);
        // The loading view is hidden before parsing, so it goes away whether the result succeeds,
        // reports an error or fails to parse.
        loading.hidMethod();
        try {
            BaseEntityHttpResult resultBase = BaseEntityHttpResult.paramsJson(result);
            // A success state shows the add or update toast, sets RESULT_OK and finishes. Any
            // other state shows the server's message.
            if(TextUtils.equals(resultBase.getState(), HttpCode.SUCCESS)){
                if(data == null){
                    Toast.makeText(this, getString(R.string.address_toast_add_success), Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(this, getString(R.string.address_toast_updata_success), Toast.LENGTH_SHORT).show();
                }

                setResult(Activity.RESULT_OK);
                finish();

            }else{
                Toast.makeText(this, resultBase.getMessageContent(), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // Reached when BaseEntityHttpResult.paramsJson throws on a reply it cannot parse.
            Toast.makeText(this, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void failXOkHttp(String threadId, int errCode, Exception ex) {
        super.failXOkHttp(threadId, errCode, ex);
        loading.hidMethod();
        // Shows the exception's own message as the failure text.
        Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onProviceChooseCallback(String province, String city, String region) {

        // Stores the chosen parts for the next request. Picking "A", "B", "C" displays "A B C".
        this.provice = province;
        this.city = city;
        this.region = region;

        addressText.setText(province + " " + city + " " +region);
    }


    /**
     * 检查存储权限，已授权则创建城市选择框
     */
    private void checkPermission() {
        // When either permission is missing, both are requested, and the dialog is built later in
        // onRequestPermissionsResult.
        if (!permissionUtil.checkPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")) {
            List<String> permissions = new ArrayList<>();
            permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
            permissions.add("android.permission.READ_EXTERNAL_STORAGE");
            permissionUtil.permissionsCheck(permissions, REQUEST_PERMISSION_CODE);
        } else {
            dialogCityChoose = new CityChooseDialog(this);
            dialogCityChoose.setProviceChooseCallback(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == REQUEST_PERMISSION_CODE){
            // Each permission is handled separately. A grant builds the dialog and registers this
            // activity as its callback, and a denial shows the missing-permission dialog.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    dialogCityChoose = new CityChooseDialog(this);
                    dialogCityChoose.setProviceChooseCallback(this);
                } else {
                    permissionUtil.showMissingPermissionDialog();
                }
            }

        }
        // The base class still receives every result, including those with other request codes.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
