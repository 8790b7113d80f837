/*
 * Collects a new delivery address, checks it and posts it to the server. The province text comes
 * from AddressPickerDialog through onAddressPicked. The submit button runs submitAddress, which
 * validates the fields in order, builds a ReceiptAddressBean and hands it to saveAddress.
 * saveAddress rejects an exact match already in the local database and otherwise posts the address
 * with AddAddressCallback, which receives the bean. A caller can register an AddressChangeCallback
 * with setCallback.
 */
package com.evnetix.gywo.merchant.fragment.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetix.gywo.R;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.util.PreferenceHelper;
import com.evnetix.gywo.db.DbManager;
import com.evnetix.gywo.merchant.bean.home.ReceiptAddressBean;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.network.HttpClient;
import com.evnetix.gywo.view.AddressPickerDialog;
import com.evnetix.gywo.view.HeadView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收货地址添加
 */
public class ReceiptAddressAddFragment extends BaseFragment implements AddressPickerDialog.AddressPickerListener {

	private HeadView headView;// 头部信息控件
	private RelativeLayout choiceLayout;//收货地址选择布局
	private EditText nameEdit;// 收货人名称
	private EditText phoneEdit;// 收货人电话
	private TextView provinceText;// 省市区
	private EditText detailEdit;//详细地址
	private TextView submitButton;// 提交按钮
	private String province;//省市区
	/**
	 * Taken from the "defaults" argument; it sets the bean's default state to 1 when true and 0
	 * when false.
	 */
	private boolean isDefault = false;//是否默认收货地址
	/**
	 * Listener type stored through setCallback; onAddressChanged is its only method.
	 */
	public interface AddressChangeCallback {
		public void onAddressChanged();
	}
	AddressChangeCallback callback;

	DbManager addressDao;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addressDao = new DbManager();
		// getArguments is read without a null check, so a Bundle must be set before this fragment
		// is created; a missing "defaults" key reads as false.
		isDefault = getArguments().getBoolean("defaults");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflateView(R.layout.fragment_receipt_addres_add);
		onViewReady(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		onSetup();
	}

	@Override
	protected void onSetup() {
		super.onSetup();
		headView.setHeadText(getString(R.string.actionbar_back), 1, "收货地址", null, 0, new AddressAddBackListener(this));
	}


	@Override
	protected void onViewReady(View contentView) {
		super.onViewReady(contentView);
		headView = (HeadView) contentView.findViewById(R.id.receipt_address_add_head);
		//收货地址选择布局
		choiceLayout = (RelativeLayout) contentView.findViewById(R.id.receipt_address_add_choice);
		nameEdit = (EditText) contentView.findViewById(R.id.receipt_address_add_name);
		phoneEdit = (EditText) contentView.findViewById(R.id.receipt_address_add_phone);
		provinceText = (TextView) contentView.findViewById(R.id.receipt_address_add_province);
		detailEdit = (EditText) contentView.findViewById(R.id.receipt_address_add_detail);
		submitButton = (TextView) contentView.findViewById(R.id.receipt_address_add_btn);
		choiceLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		if (!AppUtils.isFastClick()) {
			switch (v.getId()) {
				case R.id.receipt_address_add_choice:
					//点击选择收货地址
					AddressPickerDialog addressPickerDialog = new AddressPickerDialog(activityContext);
					addressPickerDialog.setListener(this);
					addressPickerDialog.showPicker();
					break;
				case R.id.receipt_address_add_btn://点击后保存
					submitAddress();
					break;
			}
		}
	}

	/**
	 * 设置地址添加成功后修改全局地址
	 * 
	 * @param callback
	 */
	public void setCallback(AddressChangeCallback callback) {
		this.callback = callback;
	}

	/**
	 * 获取保存地址
	 */
	private void submitAddress(){
		String name = nameEdit.getText().toString();
		String phone = phoneEdit.getText().toString();
		String detail = detailEdit.getText().toString();
		// The checks run in this order, and the first one that fails shows its toast and stops;
		// the phone number must also pass AppUtils.isMobileNumber.
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(activityContext, "请输入收货人名称", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(phone)) {
			Toast.makeText(activityContext, "请输入收货人电话", Toast.LENGTH_SHORT).show();
		} else if(!AppUtils.isMobileNumber(phone)){
			Toast.makeText(activityContext, "电话号码不合法，请修改号码！", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(province)) {
			Toast.makeText(activityContext, "请选择收货的省/市/区", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(detail)) {
			Toast.makeText(activityContext, "请输入收货人的详细地址", Toast.LENGTH_SHORT).show();
		} else{
			ReceiptAddressBean bean = new ReceiptAddressBean();
			// Province and detail are joined with no separator, so "P" and "12 Road" give "P12
			// Road"; both the duplicate check and the server see the joined string.
			bean.setAddressdetails(province+detail);
			bean.setPhone(phone);
			bean.setName(name);
			if(isDefault){
				bean.setDefaultstate(1);
			}else{
				bean.setDefaultstate(0);
			}
			if(bean!=null){
				saveAddress(bean);
			}
		}
	}

	/**
	 * 包含编辑的更新和新建回调
	 */
	private void saveAddress(final ReceiptAddressBean bean){
		// Duplicates are looked for only in the local database, and a stored row matches only when
		// detail, name and phone are all exactly equal.
		List<ReceiptAddressBean> list = addressDao.queryAll();
		//判断这个地址是否已经存在
		for(int i=0;i<list.size();i++){
			if(list.get(i).getAddressdetails().equals(bean.getAddressdetails())&&list.get(i).getName().equals(bean.getName())&&list.get(i).getPhone().equals(bean.getPhone())){
				Toast.makeText(activityContext,"该地址已存在，请勿重复添加",Toast.LENGTH_SHORT).show();
				return;
			}
		}
		String uId = PreferenceHelper.getInstance().getString("user_id");// 用户id
		Map<String, String> params = new HashMap<>();
		params.put("uId", uId);
		params.put("name", bean.getName());
		params.put("phone", bean.getPhone());
		params.put("address", bean.getAddressdetails());
		// Only uId, name, phone and the joined address are sent; the default state stays in the
		// bean passed to AddAddressCallback.
		HttpClient.post(activityContext, false, "http://203.0.113.10/api/address/add", params, new AddAddressCallback(this,bean));
	}

	@Override
	public void onAddressPicked(String province) {
		// Stored for the check in submitAddress, while the TextView shows the same text.
		this.province = province;
		provinceText.setText(province);
	}
}
