/*
 * Shows the user's saved receipt addresses, with the default one pulled out into a header view and
 * the rest listed through an adapter over one shared list. Setup follows the lifecycle: onCreate
 * builds the list and adapter, onCreateView inflates and wires views through onViewReady, and
 * onActivityCreated calls onSetup, which fills the list from the local database via refreshList.
 * Setting a default, deleting and pull-to-refresh each send a request carrying the stored user id
 * to a callback object given this fragment, and the add button opens an add screen whose change
 * callback calls refreshList again.
 */
package com.evnetix.gywo.merchant.fragment.user;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.util.PreferenceHelper;
import com.evnetix.gywo.db.DbManager;
import com.evnetix.gywo.merchant.adapter.user.AddressAdapter;
import com.evnetix.gywo.merchant.bean.home.ReceiptAddressBean;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.network.HttpClient;
import com.evnetix.gywo.sliding.SlidingDeleteListView;
import com.evnetix.gywo.view.HeadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收货地址
 */
public class ReceiptAddressFragment extends BaseFragment implements
		AddressAdapter.AddressListener,
		ReceiptAddressAddFragment.AddressChangeCallback,
		SlidingDeleteListView.XListViewListener {

	private HeadView headView;
	private SlidingDeleteListView listView;
	private TextView addButton;

	private RelativeLayout headerLayout;
	private TextView headerName;
	private TextView headerPhone;
	private TextView headerAddress;

	private View headerView;

	/**
	 * Built in onCreate over the addresses list itself, so refreshList must change that list in
	 * place (clear and addAll) rather than replace it, or the adapter would keep showing the old
	 * one.
	 */
	private AddressAdapter adapter;
	/**
	 * Holds the non-default addresses only, because refreshList removes the default entry, so
	 * adapter positions passed to onSetDefault and deleteAddress index this list directly.
	 */
	List<ReceiptAddressBean> addresses;
	DbManager addressDb;
	/**
	 * Id of the address last shown in the header, set by refreshList.
	 */
	String defaultId;

	private int position = 0;
	/**
	 * Read from the fragment arguments under "defaults" and passed unchanged to the add screen.
	 */
	private boolean defaultsOnly = false;

	/**
	 * Posts the chosen id as addId with the user id from preferences and the loading flag on;
	 * UpdateAddressCallback receives both this fragment and the id.
	 */
	private void setDefaultAddress(String addressId) {
		String userId = PreferenceHelper.getInstance().getString("user_id");
		Map<String, String> map = new HashMap<String, String>();
		map.put("addId", addressId);
		map.put("uId", userId);
		HttpClient.request(activityContext, true,
				"http://203.0.113.10/api/address/update", map,
				new UpdateAddressCallback(this, addressId));
	}

	/**
	 * Asks the server for the user's addresses; showLoading is false when called from a
	 * pull-to-refresh, where the list's own indicator is already visible.
	 */
	private void loadAddresses(boolean showLoading) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uId", PreferenceHelper.getInstance().getString("user_id"));
		HttpClient.request(activityContext, showLoading,
				"http://203.0.113.10/api/address/show", map,
				new LoadAddressesCallback(this));
	}

	/**
	 * Rebuilds the list from the local database and moves the first entry with defaultstate 1 into
	 * the header. Example: rows A(0), B(1), C(0) give a header showing B, defaultId set to B's id,
	 * and a list of A and C, so adapter position 1 is C.
	 */
	final void refreshList() {
		addresses.clear();

		addresses.addAll(addressDb.queryAll());

		// the default address is shown in the list header instead of the list
		boolean isHeadViewAdded = false;
		for (int i = 0; i < addresses.size(); i++) {
			if (addresses.get(i).getDefaultstate() == 1) {
				ReceiptAddressBean bean = addresses.get(i);
				if (bean != null) {
					defaultId = bean.getId();
					headerName.setText(bean.getName());
					headerPhone.setText(bean.getPhone());
					headerAddress.setText((bean.getAddressdetails()));
				}
				// Removing inside the loop works only because the loop breaks right after; any
				// later entries with defaultstate 1 stay in the list.
				addresses.remove(i);
				isHeadViewAdded = true;
				break;
			}
		}
		if (isHeadViewAdded) {
			// Removing before adding keeps the header from being attached twice when refreshList
			// runs again; with no default the header is left off.
			listView.removeHeaderView(headerView);
			listView.addHeaderView(headerView);
		} else {
			listView.removeHeaderView(headerView);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Ends both the pull-to-refresh and load-more indicators of the list.
	 */
	final void stopListLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	protected void onSetup() {
		super.onSetup();
		headView.setHeadText(getString(R.string.actionbar_back), 1, "收货地址",
				null, 0, new HeadBackCallback(this));
		// Needs the views from onViewReady, which onCreateView has already run by the time
		// onActivityCreated calls this method.
		refreshList();
	}

	@Override
	public void onSetDefault(int position) {
		// position counts only non-default entries, matching the adapter; an empty id sends no
		// request.
		String id = addresses.get(position).getId();
		if (!TextUtils.isEmpty(id)) {
			setDefaultAddress(id);
		}
	}

	@Override
	protected void onViewReady(View view) {
		super.onViewReady(view);

		// Inflated with no parent so it can be attached as a list header; refreshList decides
		// later whether it stays.
		headerView = layoutInflater.inflate(
				R.layout.fragment_receipt_addres_head, null);

		headerLayout = (RelativeLayout) headerView
				.findViewById(R.id.receiptaddress_heand_layout);
		headerName = (TextView) headerView
				.findViewById(R.id.receiptaddress_heand_name);
		headerPhone = (TextView) headerView
				.findViewById(R.id.receiptaddress_heand_phone);
		headerAddress = (TextView) headerView
				.findViewById(R.id.receiptaddress_heand_address);

		headView = (HeadView) view.findViewById(R.id.receipt_address_head);
		listView = (SlidingDeleteListView) view
				.findViewById(R.id.receipt_address_listview);
		addButton = (TextView) view.findViewById(R.id.receipt_address_add);

		// Added before setAdapter. Only pull-to-refresh is on and sliding delete is off, so the
		// footer callbacks below stay empty.
		listView.addHeaderView(headerView);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setEnableSlidingDelete(false);
		listView.setXListViewListener(this);

		listView.setAdapter(adapter);

		addButton.setOnClickListener(this);
	}

	@Override
	public void onAddressChanged() {
		refreshList();
	}

	/**
	 * The same position, an index into the non-default list, is also handed to
	 * DeleteAddressCallback.
	 */
	@Override
	public void deleteAddress(int position) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("addId", addresses.get(position).getId());
		map.put("uId", PreferenceHelper.getInstance().getString("user_id"));
		HttpClient.request(activityContext, true,
				"http://203.0.113.10/api/address/delete", map,
				new DeleteAddressCallback(this, position));
	}

	@Override
	public void onHeaderRefresh() {
		loadAddresses(false);
	}

	@Override
	public void onFooterPrepare() {
	}

	@Override
	public void onFooterRefresh() {
	}

	@Override
	public void onFirstVisibleChanged(int firstVisibleItem) {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		onSetup();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		// Ignores taps that come too close together, so two add screens are not stacked.
		if (AppUtils.isFastDoubleClick()) {
			return;
		}
		switch (view.getId()) {
		case R.id.receipt_address_add:
			FragmentTransaction transaction = this.getActivity()
					.getSupportFragmentManager().beginTransaction();
			setTransactionAnimation(transaction);
			ReceiptAddressAddFragment fragment = new ReceiptAddressAddFragment();
			fragment.setCallback(this);
			Bundle bundle = new Bundle();
			bundle.putBoolean("defaults", defaultsOnly);
			fragment.setArguments(bundle);
			// add rather than replace keeps this fragment under the new one, and the back stack
			// entry lets back return here; setCallback makes the add screen's changes reach
			// onAddressChanged.
			transaction.add(R.id.receipt_address_framelayout, fragment)
					.addToBackStack(null).commit();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addressDb = new DbManager();
		// Arguments must be set before the fragment is created; a missing "defaults" key reads as
		// false.
		defaultsOnly = this.getArguments().getBoolean("defaults");
		addresses = new ArrayList<ReceiptAddressBean>();
		adapter = new AddressAdapter(activityContext, addresses, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflateView(R.layout.fragment_receipt_addres);
		onViewReady(view);
		return view;
	}
}
