/*
 * Shows the delivery person's phone and the service and complaint hotlines fetched from the
 * server, and lets the user call any of them. initView starts the request tagged call_us, and its
 * progress arrives in preXOkHttp, succeedXOkHttp or failXOkHttp. These show or hide the loading
 * indicator and either fill in the numbers or reveal the no-network layout, which retries on tap.
 * A call tap first stores the chosen number in the phone field, then checks the CALL_PHONE
 * permission and either dials at once or asks for it and dials from onRequestPermissionsResult.
 */
package com.evnetix.gywo.activity.personal;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONException;
import com.evnetix.gywo.R;
import com.evnetix.gywo.base.BaseActivity;
import com.evnetix.gywo.entity.personal.CallUsEntity;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.http.HttpClientHelp;
import com.evnetix.gywo.http.HttpCode;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.util.CommonTools;
import com.evnetix.gywo.util.PermissionUtil;
import com.evnetix.gywo.view.HeadView;

/**
 * 联系方式 界面。
 */

public class CallUsActivity extends BaseActivity {
    private final String CALL_US = "call_us";//联系方式
    TextView sendName;//配送员名字
    TextView sendPhone;//配送员手机
    TextView servicePhone;//客服电话
    TextView complainPhone;//投诉电话
    HeadView headView;//标题栏
    LinearLayout notDataLayout;//网络无数据布局
    /**
     * Stays null until the first parsed response, and the call buttons are ignored while it is
     * null.
     */
    private CallUsEntity allData;//全部数据集合
    private final int REQUEST_CALL_PHONE_CODE = 100;// 拨打电话请求事件
    private PermissionUtil permissionUtil;// android 6.0权限申请类
    /**
     * Kept in a field rather than a local so the number picked before a permission request is
     * still there when the result comes back.
     */
    private String phone;// 拨打电话
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_callus);
        ButterKnife.bind(this);
        permissionUtil = new PermissionUtil(this);
        initView();
    }


    /**
     * 方法说明：供系统调用，设置xml点击事件
     *
     * @param view:点击view
     */
    public void onClickMethod(View view) {
        // Without data there is no number to dial, so only the retry layout may act; e.g. tapping
        // the service icon before the response arrives does nothing.
        if(allData==null && view.getId()!=R.id.error_network_layout){
            return;
        }
        switch (view.getId()) {// 拨打配送员电话
            case R.id.callus_call_send_img:
                phone = allData.getDeliveryPhone();
                break;
            // 拨打客服电话
            case R.id.callus_call_service_img:
                phone = allData.getServiceHotline();
                break;
            // 拨打投诉电话
            case R.id.callus_call_complain_img:
                phone = allData.getComplaintsHotline();
                break;
            // Retries the request and returns before the permission check, since no call is made.
            case R.id.error_network_layout:
                getRequestData();
                return;
            default:
                return;
        }
        // ①先判断有无拨打电话权限
        if (!permissionUtil.checkPermission(Manifest.permission.CALL_PHONE)) {
            // Request code 100 is matched in onRequestPermissionsResult, which dials the stored
            // number if the user grants it.
            permissionUtil.permissionsCheck(Manifest.permission.CALL_PHONE, REQUEST_CALL_PHONE_CODE);
            return;
        } else {
            CommonTools.callPhone(phone, this);
        }
    }

    @Override
    public void preXOkHttp(String tag) {
        super.preXOkHttp(tag);
        loading.showMethod(CALL_US);
    }

    @Override
    public void failXOkHttp(String tag, int code, Exception exception) {
        super.failXOkHttp(tag, code, exception);
        loading.hidMethod();
        notDataLayout.setVisibility(View.VISIBLE);
        Toast.makeText(this, exception.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void succeedXOkHttp(String tag, String data) {
        super.succeedXOkHttp(tag, data);
        loading.hidMethod();
        try {
            // Any parsed result is stored, even one whose state is not success; if parsing throws,
            // the previous allData stays.
            allData = CallUsEntity.paramsJson(data);
            if (TextUtils.equals(allData.getState(), HttpCode.SUCCESS)) {
                notDataLayout.setVisibility(View.GONE);
                setData();
            } else {
                Toast.makeText(CallUsActivity.this, allData.getMessageContent(), Toast.LENGTH_SHORT).show();
                notDataLayout.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            Toast.makeText(CallUsActivity.this, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void initView() {
        headView.setBack(HeadView.LEFT_BACK, getString(R.string.callus_title), new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick type) {
                finish();
            }
        });
        getRequestData();
    }


    /**
     * 方法说明：获取网络数据。
     */
    private void getRequestData() {
        HttpClientHelp.getInstance().personalCallUsMethod(CALL_US, this);
    }



    /**
     * 方法说明：设置联系方式数据。
     */
    private void setData() {
        sendPhone.setText(allData.getDeliveryPhone());
        servicePhone.setText(allData.getServiceHotline());
        complainPhone.setText(allData.getComplaintsHotline());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {// 拨打电话权限
            case REQUEST_CALL_PHONE_CODE:
                // An empty result array means the request was cancelled, so the length is checked
                // before reading the first grant.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CommonTools.callPhone(phone,this);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }



}
