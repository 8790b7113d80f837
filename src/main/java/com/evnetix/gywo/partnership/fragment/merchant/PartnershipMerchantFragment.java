/*
 * Lists the partner's sub-merchants page by page and opens the add, search, detail, order and
 * agency-order screens on top of itself. loadMerchants fetches one page for the current pageNo:
 * pull-to-refresh resets pageNo to 1 and replaces the list, while load-more increments it and
 * appends. The delivery-area list comes from loadDeliveryAreas and is handed to the adapter and to
 * the child screens that take it. The list reloads from page 1 when a child reports an add or
 * update through its listener, and when a local ageorders_success broadcast arrives.
 */
package com.evnetix.gywo.partnership.fragment.merchant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.permission.PermissionChecker;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.network.HttpError;
import com.evnetix.gywo.network.HttpHelper;
import com.evnetix.gywo.network.RespHandler;
import com.evnetix.gywo.network.ResultResponse;
import com.evnetix.gywo.partnership.activity.MainPartnershipActivity;
import com.evnetix.gywo.partnership.adapter.merchant.MerchantListAdapter;
import com.evnetix.gywo.partnership.bean.merchant.DeliverDistriceBean;
import com.evnetix.gywo.partnership.bean.merchant.ParMerchantBean;
import com.evnetix.gywo.partnership.fragment.AgencyOrders.AgeOrdersCommodityFragment;
import com.evnetix.gywo.partnership.fragment.AgencyOrders.AgeOrdersListFragment;
import com.evnetix.gywo.sliding.SlidingDeleteListView;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 代理商端商户页
 */
public class PartnershipMerchantFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, MerchantListAdapter.MerchantItemListener,
		PartnershipMerchantAddFragment.OnMerchantAddListener,
		PartnershipMerchantDetailFragment.MerchantDetailListener,
		SlidingDeleteListView.XListViewListener {

	private LinearLayout searchBack;
	private EditText searchEdit;
	private TextView leftText;
	private ImageView leftIcon;
	private FrameLayout rightLayout;
	private TextView rightText;
	private ImageView rightIcon;
	SlidingDeleteListView listView;

	/**
	 * One list shared with merchantAdapter; it is cleared and refilled in place, then passed back
	 * through setData.
	 */
	List<ParMerchantBean> merchants;
	MerchantListAdapter merchantAdapter;

	/**
	 * Starts empty in onCreate and is replaced by each successful area request; child screens
	 * receive it as a Serializable argument.
	 */
	ArrayList<DeliverDistriceBean> areaList;

	/**
	 * One-based page to fetch next; it is set to 1 before every full reload.
	 */
	private int pageNo = 1;

	private LocalBroadcastManager broadcastManager;

	/**
	 * 获取数据
	 */
	private void loadMerchants(final boolean isRefresh, boolean showLoading) {
		String partnerId = PreferenceHelper.getInstance().getString(
				"user_partner_id");
		Map<String, String> params = new HashMap<String, String>();
		params.put("partnerId", partnerId);
		params.put("pageNo", pageNo + "");
		HttpHelper.request(activityContext, showLoading,
				"http://203.0.113.10/api/partnerEndClient/showEndClient", params, new RespHandler() {

					@Override
					public void onSuccess(ResultResponse result) {

						if (!result.isStatusSuccess()) {
							showToast(result.getStatusMsg());
							return;
						}
						// 展示数据
						ArrayList<ParMerchantBean> data = result.getResultList(ParMerchantBean.class,
								"endClients");
						if (listView != null) {
							// Load-more is offered only when this page held at least ten rows. For
							// example, 10 rows enable it, while 7 rows or none disable it, which
							// ends paging.
							listView.setPullLoadEnable(data != null && data.size() >= 10);
						}
						if (data == null || data.size() == 0) {
							// An empty page clears the list only on refresh; during load-more the
							// rows already shown stay.
							if (isRefresh) {
								merchants.clear();
								merchantAdapter.setData(merchants);
							}
							if (listView != null) {
								stopRefreshing();
							}
							showToast("没有更多该代理商下的商户！");
							return;
						}			
						// Refresh replaces the whole list; load-more appends the new page.
						if (isRefresh) {
							merchants.clear();
							merchants.addAll(data);
						} else {
							merchants.addAll(data);
						}
						merchantAdapter.setData(merchants);
						if (listView != null) {
							stopRefreshing();
							listView.refreshHeadTxt();
						}

						if (merchants.size() >= 0) {
							// Sent after each non-empty page, so the agency-order list refreshes
							// along with this one.
							Intent intent = new Intent("cn.www.updateAgeordersList");
							activityContext.sendBroadcast(intent);
						}
						
					}
					
					@Override
					public void onFailure(HttpError error) {
						super.onFailure(error);
						// Failures also stop the refresh and load-more indicators so the list does
						// not keep spinning.
						showToast(error.getMessage());
						if (listView != null) {
							stopRefreshing();
						}
					}
				});

	}

	// 获得配送区域数据集
	private void loadDeliveryAreas() {
		String partnerId = PreferenceHelper.getInstance().getString(
				"user_partner_id");
		Map<String, String> params = new HashMap<String, String>();
		params.put("partnerId", partnerId);

		HttpHelper.request(activityContext, false,
				"http://203.0.113.10/api/partnerEndClient/showEndClientDistributionArea", params,
				new RespHandler() {

					@Override
					public void onSuccess(ResultResponse result) {

						if (!result.isStatusSuccess()) {
							showToast(result.getStatusMsg());
							return;
						}

						// 展示数据
						areaList = result.getResultList(
								DeliverDistriceBean.class, "endClients");
						// Only a non-empty area list reaches the adapter; an empty reply leaves
						// the adapter with the areas it already had.
						if (areaList != null && areaList.size() > 0) {
							merchantAdapter.setAreaList(areaList);
						}

					}
				});
	}

	private void openAddMerchant() {
		// Hides the host's bottom bar and adds the add screen over this list on the back stack,
		// passing this fragment as its callback and the current areas as an argument.
		MainPartnershipActivity.hideButtonBar();
		FragmentManager fragmentManager = getActivity()
				.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();

		PartnershipMerchantAddFragment fragment = new PartnershipMerchantAddFragment(
				PartnershipMerchantFragment.this);

		setTransactionAnimation(fragmentTransaction);
		Bundle bundle = new Bundle();
		bundle.putSerializable("area_list", areaList);
		fragment.setArguments(bundle);
		fragmentTransaction
				.add(R.id.partnership_merchant_layout, fragment)
				.addToBackStack(null).commit();
	}

	private void openSearch() {
		// Same pattern as openAddMerchant, but the search screen gets only the areas and no
		// callback.
		MainPartnershipActivity.hideButtonBar();
		FragmentManager fragmentManager = getActivity()
				.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();

		ParMerchantSeachFragment fragment = new ParMerchantSeachFragment();
		setTransactionAnimation(fragmentTransaction);
		Bundle bundle = new Bundle();
		bundle.putSerializable("area_list", areaList);
		fragment.setArguments(bundle);
		fragmentTransaction
				.add(R.id.partnership_merchant_layout, fragment)
				.addToBackStack(null).commit();
	}

	final void stopRefreshing() {
		// Both indicators are stopped because either a pull-refresh or a load-more may have
		// started the request.
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	public void onMerchantUpdated() {
		// A child saved a merchant, so the first page is fetched again with the loading indicator.
		pageNo = 1;
		loadMerchants(true, true);
	}

	@Override
	public void onMerchantAdded() {
		pageNo = 1;
		loadMerchants(true, true);
	}

	// 下拉刷新
	@Override
	public void onHeaderRefresh() {
		pageNo = 1;
		// Retries the area request when an earlier one left no areas.
		if (areaList == null || areaList.size() == 0) {
			loadDeliveryAreas(); // 获得配送区域数据集
		}
		loadMerchants(true, false);
	}

	// 上拉加载
	@Override
	public void onFooterRefresh() {
		// pageNo moves forward before the request, so the response is appended as the next page.
		pageNo++;
		loadMerchants(false, false);
	}

	@Override
	public void onFooterPrepare() {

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
	protected void onSetup() {
		super.onSetup();

		searchEdit.setHint("请输入商户关键字搜索");
		
		leftText.setText("代下单列表");
		leftIcon.setImageResource(R.drawable.era_list_img);
		// The search box cannot take focus, so a tap reaches onClick and opens the search screen
		// instead of starting input.
		searchEdit.setFocusable(false);
		searchEdit.setFocusableInTouchMode(false);

		// 没有编辑权限隐藏编辑按钮
		if (PermissionChecker.hasPermission("update_endClientManage")) { // 读写权限
			rightLayout.setVisibility(View.VISIBLE);
			rightText.setVisibility(View.GONE);
			rightIcon.setVisibility(View.VISIBLE);
			rightIcon.setImageResource(R.drawable.partnership_merchant_add);
		} else {
			rightLayout.setVisibility(View.INVISIBLE);
		}

		// Both requests start together and load independently of each other.
		loadDeliveryAreas(); // 获取配送区域集合数据
		loadMerchants(true, true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		if (!AppUtils.isFastClick()) {
			switch (v.getId()) {
			case R.id.item_seach_rightlayout:
				openAddMerchant();
				break;
				
			case R.id.item_seach_back:
				openAgencyOrders();
				break;
				
			case R.id.item_seach_edittext:
				openSearch();

			default:
				break;
			}
		}
	}

	// 代下单列表
	final void openAgencyOrders() {
		// Opens the agency-order list over this screen on the back stack, with the bottom bar
		// hidden.
		MainPartnershipActivity.hideButtonBar();
		FragmentManager fragmentManager = getActivity()
				.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		setTransactionAnimation(fragmentTransaction);
		fragmentTransaction.add(R.id.partnership_merchant_layout,
				new AgeOrdersListFragment()).addToBackStack(null)
				.commit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		merchants = new ArrayList<ParMerchantBean>();
		merchantAdapter = new MerchantListAdapter(activityContext, merchants,
				this);
		areaList = new ArrayList<DeliverDistriceBean>();
		// The receiver is registered on the local manager, so only broadcasts sent through
		// LocalBroadcastManager reach it; onDestroy unregisters it.
		broadcastManager = LocalBroadcastManager.getInstance(activityContext);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ageorders_success");
		broadcastManager.registerReceiver(successReceiver, intentFilter);
	}
	
	 /**
	  * Created with the fragment instance, so it already exists when onCreate registers it.
	  */
	 private BroadcastReceiver successReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				pageNo = 1;
				loadMerchants(true, true);
			}
		};
	

	// 商户item监听
	@Override
	public void onMerchantOrderClick(int position) {
		if (!AppUtils.isFastClick()) {
			// 商户下单
			MainPartnershipActivity.hideButtonBar();
			FragmentManager fragmentManager = getActivity()
					.getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			setTransactionAnimation(fragmentTransaction);

			AgeOrdersCommodityFragment fragment = new AgeOrdersCommodityFragment();
			Bundle bundle = new Bundle();
			// Here position comes from the adapter and indexes merchants directly.
			bundle.putSerializable("merchantBean", merchants.get(position));
			fragment.setArguments(bundle);
			fragmentTransaction
					.add(R.id.partnership_merchant_layout,
							fragment).addToBackStack(null).commit();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflateView(R.layout.fragment_par_merchant);
		onViewReady(rootView);
		return rootView;
	}

	@Override
	protected void onViewReady(View rootView) {
		super.onViewReady(rootView);
		searchBack = (LinearLayout) rootView.findViewById(R.id.item_seach_back);
		leftText = (TextView) rootView.findViewById(R.id.item_seach_lefttxt);
		leftIcon = (ImageView) rootView.findViewById(R.id.item_seach_leftimg);
		searchEdit = (EditText) rootView
				.findViewById(R.id.item_seach_edittext);
		rightLayout = (FrameLayout) rootView
				.findViewById(R.id.item_seach_rightlayout);
		rightText = (TextView) rootView
				.findViewById(R.id.item_seach_righttxt);
		rightIcon = (ImageView) rootView
				.findViewById(R.id.item_seach_rightimg);
		listView = (SlidingDeleteListView) rootView
				.findViewById(R.id.partnership_merchant_listview);

		searchBack.setOnClickListener(this);
		searchEdit.setOnClickListener(this);
		rightLayout.setOnClickListener(this);

		// Pull-load stays off until a page of at least ten rows arrives, and sliding delete is
		// off.
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setEnableSlidingDelete(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		listView.setAdapter(merchantAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (!AppUtils.isFastClick()) {
			MainPartnershipActivity.hideButtonBar();
			FragmentManager fragmentManager = getActivity()
					.getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();

			// true marks the detail screen as opened from this list, so leaving it restores the
			// bottom bar; this fragment becomes its listener for reloads after a save.
			PartnershipMerchantDetailFragment fragment = new PartnershipMerchantDetailFragment(
					true);
			fragment.setListener(this); // 设置listener监听
			setTransactionAnimation(fragmentTransaction);
			Bundle bundle = new Bundle();
			// The list view's position runs one ahead of merchants, so position 1 opens
			// merchants.get(0).
			bundle.putString("id", merchants.get(position - 1).getId());
			bundle.putSerializable("area_list", areaList);
			fragment.setArguments(bundle);
			fragmentTransaction
					.add(R.id.partnership_merchant_layout,
							fragment).addToBackStack(null).commit();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (successReceiver != null) {
			// Pairs with the registration in onCreate so the manager no longer holds this
			// receiver.
			broadcastManager.unregisterReceiver(successReceiver);
		}
	}

}
