/*
 * Records a payment against an order. The form collects a payer name, a payment date that starts
 * as the current time, and a method chosen from the record_type string array, then posts all three
 * as one JSON string. onCreate reads the order id and builds the method list, and onCreateView
 * binds the views and makes the form read-only when the "add_paymentHistory" permission is
 * missing. onActivityCreated then runs onSetup to fill the header and the default date. submit
 * checks the three values in a fixed order and stops at the first empty one with a toast; when
 * onAddCartDialogDismissed fires, the fragment pops itself and hands the kept values to the
 * OnRecordSaveListener.
 */
package com.evnetix.gywo.partnership.fragment.orders;

import android.os.Bundle;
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
import com.evnetix.gywo.permission.PermissionChecker;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.network.HttpClient;
import com.evnetix.gywo.view.AddCartDialog;
import com.evnetix.gywo.view.AreaPickerDialog;
import com.evnetix.gywo.view.DatePickerDialog;
import com.evnetix.gywo.view.HeadView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 合伙人端--付款记录
 */
public class ParOrderAddRecordFragment extends BaseFragment implements AddCartDialog.AddCartListener, AreaPickerDialog.AreaPickerListener {
    private HeadView headView; // 标题
    private EditText payerInput; // 付款人
    private RelativeLayout dataLayout;
    private ImageView dataImage;
    private RelativeLayout typeLayout;
    private ImageView typeImage;
    private TextView typeText; // 付款方式
    private TextView saveButton; // 保存
    /**
     * Holds the time string that submit sends. onSetup pre-fills it, so the date check in submit
     * passes unless this text is replaced by an empty value.
     */
    TextView paymentDateText; // 付款时间
    private String orderId; // 订单id
    private String payer; // 付款人
    private String paymentTime; // 付款时间
    /**
     * Set only by onTypeSelected, so it stays null until the user picks a method, and submit
     * refuses to send before that.
     */
    private String paymentMethod; // 付款方式
    /**
     * Filled once in onCreate from R.array.record_type; onTypeSelected indexes into it, so picker
     * indexes must fall inside this list.
     */
    private List<String> typeList; // 付款选项
    /**
     * Must be set through setListener before onAddCartDialogDismissed runs, because that method
     * calls it without a null check.
     */
    private OnRecordSaveListener listener;

    public void setListener(OnRecordSaveListener listener) {
        this.listener = listener;
    }

    public interface OnRecordSaveListener {
        /**
         * Receives the payer, the time string as displayed, and the method text.
         */
        public void onRecordSaved(String payer, String time, String method);
    }

    /**
     * 提交
     */
    private void submit() {
        // Both values are read again from the views on every submit, so edits made after a failed
        // attempt are picked up. The fields also keep the last submitted values for
        // onAddCartDialogDismissed.
        paymentTime = paymentDateText.getText().toString();
        payer = payerInput.getText().toString();
        // 判断付款人
        if (TextUtils.isEmpty(payer)) {
            Toast.makeText(activityContext, "请输入付款人！", Toast.LENGTH_SHORT).show();

            return;
        }
        // 判断时间
        if (TextUtils.isEmpty(paymentTime)) {
            Toast.makeText(activityContext, "请选择付款日期！", Toast.LENGTH_SHORT).show();

            return;
        }
        // 判断付款方式
        if (TextUtils.isEmpty(paymentMethod)) {
            Toast.makeText(activityContext, "请选择付款方式！", Toast.LENGTH_SHORT).show();

            return;
        }
        // A failed put is only logged, and the request still goes out with whatever keys were
        // already added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("method", paymentMethod);
            jsonObject.put("orderId", orderId);
            jsonObject.put("fromAcctName", payer);
            jsonObject.put("paymentTimeStamp", paymentTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 构建网络参数
        Map<String, String> map = new HashMap<String, String>();
        // The whole record travels as a single form field named "jsonObject" that holds the
        // serialized JSON, not as separate parameters.
        map.put("jsonObject", jsonObject.toString());
        HttpClient.request(activityContext, true, "http://203.0.113.10/api/partnerOrder/add", map, new RecordSubmitCallback(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onSetup needs headView and paymentDateText, which onCreateView bound earlier in the
        // lifecycle.
        onSetup();
    }

    @Override
    protected void onSetup() {
        super.onSetup();
        headView.setHeadText(getString(R.string.actionbar_back), HeadView.LEFT_BACK, "付款记录", null, HeadView.LEFT_GONE, new BackClickListener(this));

        // 获取系统时间
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, hence the +1. No part is zero-padded, so 9:05 on day 3
        // of month 3 comes out as "...-3-3 9:5" after the year.
        String date = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE) + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
        if (!TextUtils.isEmpty(date)) {
            paymentDateText.setText(date);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires an arguments Bundle: without one, getArguments() returns null and this line
        // throws.
        orderId = getArguments().getString("orderId");

        typeList = new ArrayList<String>();
        String[] paymentType = getResources().getStringArray(R.array.record_type);
        Collections.addAll(typeList, paymentType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(R.layout.fragment_par_add_record);
        onViewReady(view);
        return view;
    }

    @Override
    protected void onViewReady(View fragmentView) {
        super.onViewReady(fragmentView);
        // 标题
        headView = (HeadView) fragmentView.findViewById(R.id.paradd_record_head);
        // 付款人
        payerInput = (EditText) fragmentView.findViewById(R.id.paradd_record_name);
        // 日期布局
        dataLayout = (RelativeLayout) fragmentView.findViewById(R.id.paradd_record_data_layout);
        // 日期图标
        dataImage = (ImageView) fragmentView.findViewById(R.id.paradd_record_data_img);
        // 日期文本
        paymentDateText = (TextView) fragmentView.findViewById(R.id.paradd_record_data);
        // 支付方式布局
        typeLayout = (RelativeLayout) fragmentView.findViewById(R.id.paradd_record_type_layout);
        // 支付方式图标
        typeImage = (ImageView) fragmentView.findViewById(R.id.paradd_record_type_img);
        // 支付文本
        typeText = (TextView) fragmentView.findViewById(R.id.paradd_record_type);
        // 保存
        saveButton = (TextView) fragmentView.findViewById(R.id.paradd_record_save);

        // The fragment itself is the click listener; onClick tells the three views apart by their
        // ids.
        dataLayout.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // 判断权限
        if (!PermissionChecker.hasPermission("add_paymentHistory")) {
            // Without the "add_paymentHistory" permission the form becomes read-only. The inputs
            // are disabled, the picker arrows are hidden but still take up space, and the save
            // button is removed from the layout.
            payerInput.setEnabled(false);
            dataLayout.setEnabled(false);
            typeLayout.setEnabled(false);
            dataImage.setVisibility(View.INVISIBLE);
            typeImage.setVisibility(View.INVISIBLE);
            saveButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks that AppUtils.isFastClick flags are dropped before any dialog opens or any
        // request is sent.
        if (AppUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.paradd_record_data_layout:
                new DatePickerDialog(getActivity()).setDateListener(new DatePickedListener(this));
                break;
            case R.id.paradd_record_type_layout:
                // A new picker is built on each click and filled with typeList; the selection
                // comes back through onTypeSelected.
                AreaPickerDialog pickerDialog = new AreaPickerDialog(activityContext);
                pickerDialog.setListener(this);
                pickerDialog.setData(typeList);
                pickerDialog.show();
                break;
            case R.id.paradd_record_save:
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAddCartDialogDismissed() {
        // Queues the pop of this fragment, then reports the values kept from the last submit.
        getActivity().getSupportFragmentManager().popBackStack();
        listener.onRecordSaved(payer, paymentTime, paymentMethod);
    }

    @Override
    public void onTypeSelected(int index) {
        // index is taken as a position in typeList. The chosen text is both stored for submit and
        // shown in typeText.
        paymentMethod = typeList.get(index);
        typeText.setText(paymentMethod);
    }
}
