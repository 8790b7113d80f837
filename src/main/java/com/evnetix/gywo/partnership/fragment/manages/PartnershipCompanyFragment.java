/*
 * Shows a partner's company profile and lets it be edited and saved. onCreate prepares empty city
 * lists. onCreateView inflates the layout, and onViewReady binds the views and sends taps on the
 * city field and the save button to onClick. onActivityCreated then runs onSetup, which sets the
 * header and starts two requests keyed by the stored partner id: one for delivery areas and one
 * for the company record. Tapping the city opens a picker over cityNames, and the choice comes
 * back through onAreaSelected; tapping save validates the fields before posting the update.
 */
package com.evnetix.gywo.partnership.fragment.manages;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetix.gywo.R;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.network.HttpClient;
import com.evnetix.gywo.partnership.bean.manages.CompanyBean;
import com.evnetix.gywo.partnership.bean.merchant.DeliverDistriceBean;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.util.PreferenceHelper;
import com.evnetix.gywo.view.AddressPickerDialog;
import com.evnetix.gywo.view.AreaPickerDialog;
import com.evnetix.gywo.view.HeadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @attention 公司管理
 */
public class PartnershipCompanyFragment extends BaseFragment implements AreaPickerDialog.AreaPickerListener {

    private HeadView headView;//头部视图

    EditText nameEdit;//公司名称
    /**
     * Set by enableEditing and cleared by disableEditing, which also switch the header's
     * right-hand label between two strings.
     */
    boolean editing = false;//是否可编辑
    private EditText addressEdit;//公司地址
    private TextView cityText;//城市
    private EditText chargeEdit;//负责人
    private EditText phoneEdit;//公司电话

    private TextView saveText;//保存

    /**
     * Supplies the id for the save request; saveCompany dereferences it, so it must be assigned
     * before save is tapped.
     */
    CompanyBean company;
    /**
     * Shown by the city picker, and its order must match cities, because onAreaSelected uses the
     * picker position to read from cities.
     */
    List<String> cityNames;//城市名称
    ArrayList<DeliverDistriceBean> cities;//城市
    private String cityId;//城市ID

    private AddressPickerDialog dialog = null;

    /**
     * 填充公司信息
     *
     * @param bean 公司信息
     */
    void fillFields(CompanyBean bean) {
        // Copies the bean into the form; the city field shows the manage area text, which
        // saveCompany later sends back as manageArea.
        nameEdit.setText(bean.getName());
        addressEdit.setText(bean.getAddressDetails());
        cityText.setText(bean.getManageArea());
        chargeEdit.setText(bean.getContactName());
        phoneEdit.setText(bean.getContactMobile());
    }

    /**
     * 启动当前组件和编辑功能
     */
    final void enableEditing() {
        // Unlocks all five fields, moves each cursor to the end of its text, focuses the name
        // field with the keyboard up and reveals the save button; disableEditing undoes each of
        // these steps except focusability.
        headView.setHeadTxtRight(getString(R.string.main_no));
        editing = true;
        nameEdit.setFocusable(true);
        nameEdit.setEnabled(true);
        addressEdit.setEnabled(true);
        cityText.setEnabled(true);
        chargeEdit.setEnabled(true);
        phoneEdit.setEnabled(true);
        nameEdit.setSelection(nameEdit.getText().toString().length());
        addressEdit.setSelection(addressEdit.getText().toString().length());
        chargeEdit.setSelection(chargeEdit.getText().toString().length());
        phoneEdit.setSelection(phoneEdit.getText().toString().length());
        nameEdit.requestFocus();
        cityText.setFocusable(true);
        AppUtils.showKeyboard(activityContext, nameEdit);
        saveText.setVisibility(View.VISIBLE);
    }

    /**
     * 禁用当前组件和编辑功能
     */
    final void disableEditing() {
        headView.setHeadTxtRight(getString(R.string.par_manages_company_update));
        editing = false;
        nameEdit.setEnabled(false);
        addressEdit.setEnabled(false);
        cityText.setEnabled(false);
        chargeEdit.setEnabled(false);
        phoneEdit.setEnabled(false);
        AppUtils.hideKeyboard(activityContext, nameEdit);
        saveText.setVisibility(View.GONE);
    }

    /**
     * @attention 读取公司信息
     */
    private void loadCompany() {
        // The partner id kept in preferences is the only parameter, and LoadCompanyCallback
        // receives this fragment to handle the reply.
        String partnerId = PreferenceHelper.getInstance().getString("user_partner_id");
        Map<String, String> params = new HashMap<>();
        params.put("partnerId", partnerId);
        HttpClient.request(activityContext, true, "http://203.0.113.10/api/partner/show", params, new LoadCompanyCallback(this));
    }

    /**
     * 加载配送区域
     */
    private void loadDeliverArea() {
        String partnerId = PreferenceHelper.getInstance().getString("user_partner_id");
        Map<String, String> params = new HashMap<>();
        params.put("partnerId", partnerId);
        HttpClient.request(activityContext, false, "http://203.0.113.10/api/partnerEndClient/showDistributionArea", params, new LoadDeliverAreaCallback(this));
    }

    /**
     * 保存公司
     */
    private void saveCompany() {
        String name = nameEdit.getText().toString();
        String charge = chargeEdit.getText().toString();
        String address = addressEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        String city = cityText.getText().toString();
        JSONObject jsonObject = new JSONObject();
        try {
            // The id comes from the loaded record, and the city field's visible text, not cityId,
            // goes out as manageArea.
            jsonObject.put("id", company.getId());
            jsonObject.put("name", name);
            jsonObject.put("addressDetails", address);
            jsonObject.put("manageArea", city);
            jsonObject.put("contactName", charge);
            jsonObject.put("contactMobile", phone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Checks run in this order and only the first failure is shown: name, contact person,
        // phone present, phone in mobile format, city present. For example, a blank name with a
        // bad phone reports only the name, and nothing is sent.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(activityContext, "公司名称不能为空！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(charge)) {
            Toast.makeText(activityContext, "负责人名称不能为空！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(phone)) {
            Toast.makeText(activityContext, "公司电话不能为空！", Toast.LENGTH_SHORT).show();
        } else if (!AppUtils.isMobileNumber(phone)) {
            Toast.makeText(activityContext, "电话号码不合法，请修改号码！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(city)) {
            Toast.makeText(activityContext, "公司地址不能为空！", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> params = new HashMap<>();
            // The server receives the whole record as one serialized JSON string under the
            // jsonObject key.
            params.put("jsonObject", jsonObject.toString());
            HttpClient.request(activityContext, true, "http://203.0.113.10/api/partner/update", params, new SaveCompanyCallback(this));
        }
    }

    @Override
    protected void onSetup() {
        super.onSetup();
        // Sets the back label and title, then requests delivery areas before the company record.
        headView.setHeadText(getString(R.string.actionbar_back), HeadView.LEFT_BACK, getString(R.string.par_manages_company), null, HeadView.LEFT_GONE, new CompanyBackListener(this));
        loadDeliverArea();
        loadCompany();
    }

    @Override
    public void onAreaSelected(int position) {
        // The picker position indexes cities for both the id and the name; cityId is stored here,
        // but saveCompany sends the label set on cityText.
        cityId = cities.get(position).getId();
        cityText.setText(cities.get(position).getName());
    }

    @Override
    protected void onViewReady(View v) {
        super.onViewReady(v);
        headView = (HeadView) v.findViewById(R.id.par_company_head);
        nameEdit = (EditText) v.findViewById(R.id.company_name);
        addressEdit = (EditText) v.findViewById(R.id.company_address);
        cityText = (TextView) v.findViewById(R.id.company_city);
        chargeEdit = (EditText) v.findViewById(R.id.company_charge);
        phoneEdit = (EditText) v.findViewById(R.id.company_phone);
        saveText = (TextView) v.findViewById(R.id.company_save);
        cityText.setOnClickListener(this);
        saveText.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onSetup();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Returns early when AppUtils.isFastDoubleClick reports a repeated tap, so that tap opens
        // no picker and sends no save.
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.company_city: {
                AreaPickerDialog dialog = new AreaPickerDialog(activityContext);
                dialog.setData(cityNames);
                dialog.setAreaPickerListener(this);
                dialog.show();
                // Hides any keyboard raised from the name field while the picker is shown.
                AppUtils.hideKeyboard(activityContext, nameEdit);
            }
            break;
            case R.id.company_save: {
                saveCompany();
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lists start empty, so the picker and onAreaSelected have non-null lists before any
        // area response arrives.
        cityNames = new ArrayList<>();
        cities = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_par_manage_company, container, false);
        // Views are bound here, before onActivityCreated runs onSetup, which needs headView.
        onViewReady(view);
        return view;
    }

}
