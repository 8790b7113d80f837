/*
 * Shows the merchant's orders in three tabs: unprocessed, completed and voided. Each tab has its
 * own page counter and cached list, and pages from the server are loaded into one displayed list
 * that backs the adapter. A tab click sets currentTab and orderStatus, restyles the tabs, shows
 * any cached rows at once and then requests page 1. Pull-down resets the active tab's page to 1,
 * and pull-up increments it before calling loadOrders. Each request hands this fragment and the
 * pulling flag to OrdersResponseCallback. The lifecycle order matters: onCreate builds the lists
 * and adapter, onCreateView wires the views and starts the first load, and onActivityCreated sets
 * the header.
 */
package com.evnetix.gywo.merchant.fragment.order;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.merchant.activity.MainMerchantActivity;
import com.evnetix.gywo.merchant.adapter.order.MerchantOrdersAdapter;
import com.evnetix.gywo.merchant.bean.order.OrderBean;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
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
 * 订单Fragment
 */
public class MerchantOrdersFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, SlidingDeleteListView.XListViewListener {

	/* 头布局 */
	private HeadView headView;
	/* 未处理 */
	private TextView noTab;
	/* 已完成 */
	private TextView overTab;
	/* 已作废 */
	private TextView voidTab;
	/* TabView */
	private TextView[] tabViews;

	/* 未处理菜单 */
	private LinearLayout noTabLine;
	/* 已完成菜单 */
	private LinearLayout overTabLine;
	/* 已作废菜单 */
	private LinearLayout voidTabLine;
	/* 菜单 */
	private LinearLayout[] tabLines;

	/* list */
	SlidingDeleteListView listView;
	/* adapter */
	MerchantOrdersAdapter adapter;
	/* 展示用的数据 */
	List<OrderBean> displayedOrders;
	/* 作废 */
	List<OrderBean> voidOrders;
	/* 完成 */
	List<OrderBean> overOrders;
	/* 未处理 */
	List<OrderBean> noOrders;

	/* 作废当前页数 */
	private int voidPage = 1;
	/* 当前tab选中 0为未处理，1为已完成，2为已作废 */
	int currentTab = 0;
	/* 已完成当前页数 */
	private int overPage = 1;
	/* 未处理当前页数 */
	private int noPage = 1;
	/* 订单状态 6未处理 9已完成 8已作废 */
	private int orderStatus = 6;

	/**
	 * Set in onCreate; it stops onHiddenChanged from requesting data before the lists and adapter
	 * exist.
	 */
	private boolean created;
	/**
	 * The current user's id, read from preferences in onCreate and sent with every order request.
	 */
	private String endClientId;

	/**
	 * 选择Tab
	 * 
	 * @param position
	 *            0：未处理1：完成2：作废
	 */
	private void selectTab(int position) {
		// tabViews and tabLines are parallel arrays in the order unprocessed, completed, voided,
		// so index i styles both a label and its underline; e.g. position 1 turns the completed
		// label blue and hides the other two underlines.
		for (int i = 0; i < tabViews.length; i++) {
			if (position == i) {
				tabViews[i].setTextColor(getResources().getColor(
						R.color.main_blue));
				tabLines[i].setVisibility(View.VISIBLE);
			} else {
				tabViews[i].setTextColor(getResources().getColor(
						R.color.main_grayevery_text));
				// INVISIBLE keeps the underline's space in the layout, so the tab row does not
				// shift when the selection moves.
				tabLines[i].setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 刷新函数
	 * 
	 * @param pulling
	 *            是否下拉刷新
	 * @param progress
	 *            是否使用进度条
	 */
	private void loadOrders(final boolean pulling, boolean progress) {
		final String url = "http://203.0.113.10/api/endClientOrder/show";
		Map<String, String> map = new HashMap<String, String>();
		// The page number comes from the active tab's own counter, so callers must adjust that
		// counter first; orderStatus must already match currentTab (6, 9 or 8).
		if (currentTab == 0) {
			map.put("pageNo", "" + noPage);

		} else if (currentTab == 1) {
			map.put("pageNo", "" + overPage);
		} else {
			map.put("pageNo", "" + voidPage);
		}
		map.put("endClientId", endClientId);
		map.put("orderStatus", "" + orderStatus);
		// pulling travels with the callback, while progress decides whether HttpClient shows a
		// progress indicator.
		HttpClient.request(activityContext, progress, url, map,
				new OrdersResponseCallback(this, pulling));

	}

	/**
	 * Ends both list animations, whichever of pull-down refresh or pull-up loading is running.
	 */
	final void stopListLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	protected void onSetup() {
		super.onSetup();
		// Runs from onActivityCreated, after onViewReady has assigned headView; only the title
		// text is set.
		headView.setHeadText(null, 0, "订单中心", null, 0, null);
	}

	@Override
	protected void onViewReady(View root) {
		super.onViewReady(root);

		headView = (HeadView) root.findViewById(R.id.mearchant_order_head);

		noTab = (TextView) root.findViewById(R.id.orders_no);
		overTab = (TextView) root.findViewById(R.id.orders_over);
		voidTab = (TextView) root.findViewById(R.id.orders_tovoid);
		listView = (SlidingDeleteListView) root
				.findViewById(R.id.orders_listview);
		// The array order must match the tab indices 0, 1 and 2 used by currentTab and selectTab.
		tabViews = new TextView[] { noTab, overTab, voidTab };
		noTabLine = (LinearLayout) root.findViewById(R.id.orders_no_line_layout);
		overTabLine = (LinearLayout) root
				.findViewById(R.id.orders_over_line_layout);
		voidTabLine = (LinearLayout) root
				.findViewById(R.id.orders_tovoid_line_layout);
		tabLines = new LinearLayout[] { noTabLine, overTabLine, voidTabLine };
		overTab.setOnClickListener(this);
		noTab.setOnClickListener(this);
		voidTab.setOnClickListener(this);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setEnableSlidingDelete(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		// The adapter wraps displayedOrders, so a tab switch changes what is shown by rewriting
		// that list and notifying the adapter.
		listView.setAdapter(adapter);
		// First load: the unprocessed tab (currentTab 0, status 6, page 1), shown with a progress
		// indicator.
		loadOrders(true, true);
	}

	@Override
	public void onHeaderRefresh() {
		// Pull-down restarts paging only for the active tab at page 1; the other tabs keep their
		// counters.
		if (currentTab == 0) {
			noPage = 1;
			loadOrders(true, false);
		} else if (currentTab == 1) {
			overPage = 1;
			loadOrders(true, false);
		} else {
			voidPage = 1;
			loadOrders(true, false);
		}
	}

	@Override
	public void onFirstVisibleChanged(int position) {

	}

	@Override
	public void onFooterRefresh() {
		// Pull-up advances the active tab's page before the request, e.g. noPage 2 becomes 3 and
		// page 3 is fetched, with no progress indicator.
		if (currentTab == 0) {
			noPage++;
			loadOrders(false, false);
		} else if (currentTab == 1) {
			overPage++;
			loadOrders(false, false);
		} else {
			voidPage++;
			loadOrders(false, false);
		}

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
			case R.id.orders_no:
				currentTab = 0;
				// orderStatus must be set before loadOrders, since it is sent as the status
				// filter.
				orderStatus = 6;
				selectTab(0);
				// If this tab has cached orders, they are shown at once and page 1 is refreshed
				// quietly; otherwise the list keeps its old rows and page 1 loads with a progress
				// indicator.
				if (noOrders.size() > 0) {
					displayedOrders.clear();
					displayedOrders.addAll(noOrders);
					adapter.notifyDataSetChanged();
					noPage = 1;
					loadOrders(true, false);
				} else {
					noPage = 1;
					loadOrders(true, true);
				}

				break;
			case R.id.orders_over:
				currentTab = 1;
				orderStatus = 9;
				selectTab(1);
				if (overOrders.size() > 0) {
					displayedOrders.clear();
					displayedOrders.addAll(overOrders);
					adapter.notifyDataSetChanged();
					overPage = 1;
					loadOrders(true, false);
				} else {
					overPage = 1;
					loadOrders(true, true);
				}

				break;
			case R.id.orders_tovoid:
				currentTab = 2;
				orderStatus = 8;
				selectTab(2);
				if (voidOrders.size() > 0) {
					displayedOrders.clear();
					displayedOrders.addAll(voidOrders);
					adapter.notifyDataSetChanged();
					voidPage = 1;
					loadOrders(true, false);
				} else {
					voidPage = 1;
					loadOrders(true, true);
				}
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		created = true;
		displayedOrders = new ArrayList<OrderBean>();
		voidOrders = new ArrayList<OrderBean>();
		overOrders = new ArrayList<OrderBean>();
		noOrders = new ArrayList<OrderBean>();
		// The adapter holds this same displayedOrders instance, so that list is only cleared and
		// refilled, never replaced.
		adapter = new MerchantOrdersAdapter(displayedOrders, activityContext);
		endClientId = PreferenceHelper.getInstance().getString("user_id");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflateView(R.layout.fragment_merchant_orders);
		onViewReady(root);
		return root;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// On becoming visible again, noPage is reset and the current tab is reloaded without a
		// progress indicator.
		if (!hidden && created) {
			noPage = 1;
			loadOrders(true, false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (AppUtils.isFastClick())
			return;
		// Hides the activity's bottom bar, then builds a detail fragment that receives the tapped
		// order's id under the key "id".
		MainMerchantActivity.hideBottomBar();
		MerchantOrdersDetailFragment fragment = new MerchantOrdersDetailFragment();
		Bundle bundle = new Bundle();
		// 列表带有下拉头，位置需减一
		bundle.putString("id", displayedOrders.get(position - 1).getId());
		fragment.setArguments(bundle);
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		setTransactionAnimation(transaction);
		// The detail fragment is added on top of this one instead of replacing it, so going back
		// pops it and leaves this list and its state in place.
		transaction.add(R.id.fragment_order_framelayout, fragment)
				.addToBackStack("tags").commit();
	}

}
