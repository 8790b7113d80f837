/*
 * Lets the user pick a delivery address for an order from the addresses stored in the local
 * database, marking the row whose id came in the "orderid" argument. Tapping a row records it in
 * the adapter, hands it to the AddressSelectListener and pops this fragment off the back stack.
 * Pull-down sends a request for the user's addresses, with this fragment handed to
 * AddressResponseCallback. The add button opens ReceiptAddressAddFragment, whose onAddressChanged
 * callback rereads the list from the database.
 */
package com.evnetix.gywo.merchant.fragment.order;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.db.DbManager;
import com.evnetix.gywo.merchant.adapter.order.AddressListAdapter;
import com.evnetix.gywo.merchant.bean.home.ReceiptAddressBean;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.merchant.fragment.user.ReceiptAddressAddFragment;
import com.evnetix.gywo.network.HttpClient;
import com.evnetix.gywo.sliding.SlidingDeleteListView;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.util.PreferenceHelper;
import com.evnetix.gywo.view.HeadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单管理选择收货地址Fragment
 */
public class OrderAddressListFragment extends BaseFragment implements
		AdapterView.OnItemClickListener,
		ReceiptAddressAddFragment.AddressChangeCallback,
		SlidingDeleteListView.XListViewListener {

	/* 头部View */
	private HeadView headView;
	/* list */
	private SlidingDeleteListView listView;
	/* Adater */
	private AddressListAdapter addressAdapter;
	/* 数据 */
	private List<ReceiptAddressBean> addresses;
	/* 选中项 */
	private ReceiptAddressBean selectedAddress;
	/* 选中项的位置 */
	private int selectedIndex = 0;
	/* 新增收货地址按钮 */
	private TextView addButton;
	/* Dao */
	DbManager addressDb;
	/* 选择监听 */
	private AddressSelectListener selectListener;

	/**
	 * The id of the address to preselect, taken from the arguments in onCreate; refreshAddresses
	 * matches row ids against it.
	 */
	private String selectedAddressId = null;

	/**
	 * 从数据库重新加载地址，并选中id与selectedAddressId相同的项
	 */
	private void refreshAddresses() {
		addresses.clear();
		// The list is cleared and refilled instead of replaced, because addressAdapter holds this
		// same instance.
		addresses.addAll(addressDb.queryAll());
		// The loop does not stop at a match, so the last row with that id wins; if no row matches,
		// selectedIndex keeps its previous value, which is 0 on the first load.
		for (int i = 0; i < addresses.size(); i++) {
			if (addresses.get(i).getId().equals(selectedAddressId)) {
				selectedIndex = i;
			}
		}
		addressAdapter.setSelectedIndex(selectedIndex);
		addressAdapter.notifyDataSetChanged();
	}

	final void stopRefreshing() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	private void requestAddresses() {
		final String url = "http://203.0.113.10/api/address/show";
		Map<String, String> map = new HashMap<String, String>();
		map.put("uId", PreferenceHelper.getInstance().getString("user_id"));
		HttpClient.request(activityContext, true, url, map,
				new AddressResponseCallback(this));
	}

	/**
	 * Works like refreshAddresses but selects by the default flag: the last row whose
	 * getDefaultstate() is 1 is chosen, e.g. flags [0,1,1] select index 2; with no flagged row,
	 * the previous index stays.
	 */
	final void selectDefaultAddress() {
		addresses.clear();
		addresses.addAll(addressDb.queryAll());
		for (int i = 0; i < addresses.size(); i++) {
			if (addresses.get(i).getDefaultstate() == 1) {
				selectedIndex = i;
			}
		}
		addressAdapter.setSelectedIndex(selectedIndex);
		addressAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onSetup() {
		super.onSetup();
		headView.setHeadText(getString(R.string.actionbar_back),
				1, "收货地址", null, 0, new AddressBackListener(
						this));
		// The first fill from the database happens here, after onViewReady has attached the
		// adapter to the list.
		refreshAddresses();
	}

	@Override
	protected void onViewReady(View root) {
		super.onViewReady(root);

		headView = (HeadView) root.findViewById(R.id.receipt_address_head);
		listView = (SlidingDeleteListView) root
				.findViewById(R.id.receipt_address_listview);
		addButton = (TextView) root.findViewById(R.id.receipt_address_add);

		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setEnableSlidingDelete(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		listView.setAdapter(addressAdapter);
		addButton.setOnClickListener(this);
	}

	/**
	 * 设置监听
	 * 
	 * @param selectListener
	 */
	public void setAddressSelectListener(AddressSelectListener selectListener) {
		this.selectListener = selectListener;
	}

	@Override
	public void onAddressChanged() {
		refreshAddresses();
	}

	@Override
	public void onHeaderRefresh() {
		// Pull-down asks the server, with a progress indicator shown.
		requestAddresses();
	}

	@Override
	public void onFirstVisibleChanged(int position) {

	}

	@Override
	public void onFooterRefresh() {

	}

	@Override
	public void onFooterPrepare() {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		onSetup();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (!AppUtils.isFastClick()) {
			switch (v.getId()) {
			case R.id.receipt_address_add:
				FragmentTransaction transaction = getActivity()
						.getSupportFragmentManager().beginTransaction();
				setTransactionAnimation(transaction);
				ReceiptAddressAddFragment addFragment = new ReceiptAddressAddFragment();
				// Registering this fragment lets the add screen call onAddressChanged, which
				// rereads the database.
				addFragment.setCallback(this);
				// An empty Bundle is set so the add fragment's getArguments() is not null.
				addFragment.setArguments(new Bundle());
				transaction.add(R.id.receipt_address_framelayout, addFragment)
						.addToBackStack(null).commit();

				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are required here: getArguments() must not return null.
		selectedAddressId=getArguments().getString("orderid");
		addressDb = new DbManager();

		addresses = new ArrayList<ReceiptAddressBean>();
		addressAdapter = new AddressListAdapter(activityContext, addresses);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflateView(R.layout.fragment_order_addres_list);
		onViewReady(root);
		return root;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (AppUtils.isFastClick())
			return;
		if (addresses.size() > 0) {
			// The position counts the pull-down header as row 0, so the data index is position
			// minus 1; e.g. position 3 selects addresses[2].
			selectedIndex = position - 1;
			selectedAddress = addresses.get(selectedIndex);
			addressAdapter.setSelectedIndex(selectedIndex);
			addressAdapter.notifyDataSetChanged();
			// setAddressSelectListener must be called before any tap, since the listener is used
			// without a null check; after notifying it, the fragment pops itself off the back
			// stack.
			selectListener.onAddressSelected(selectedAddress);
			getActivity().getSupportFragmentManager().popBackStack();
		}
	}

	/**
	 * 列表选择监听接口
	 */
	public static interface AddressSelectListener {
		public void onAddressSelected(ReceiptAddressBean address);
	}

}
