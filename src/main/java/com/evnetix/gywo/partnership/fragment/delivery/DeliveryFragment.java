/*
 * Lists the partner's delivery orders under two tabs, pending (status "3") and finished (status
 * "6"), fetched a page at a time, and lets the partner send every listed pending order out at once
 * by setting status "5". deliveryList is the single list the adapter shows, and listType picks the
 * active tab and so the page counter and status that loadOrders sends. A tab click copies the
 * cached pendingList or finishedList into deliveryList, or reloads page 1 if that cache is empty.
 * Tapping a row opens ParDeliveryDetailFragment, and the detail and packing fragments report back
 * through onDetailClosed and onPackingChanged, which reload the list.
 */
package com.evnetix.gywo.partnership.fragment.delivery;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.util.PreferenceHelper;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.network.HttpClient;
import com.evnetix.gywo.partnership.adapter.delivery.DeliveryAdapter;
import com.evnetix.gywo.partnership.activity.MainPartnershipActivity;
import com.evnetix.gywo.partnership.bean.delivery.DeliveryBean;
import com.evnetix.gywo.sliding.SlidingDeleteListView;
import com.evnetix.gywo.view.AddCartDialog;
import com.evnetix.gywo.view.ConfirmDialog;
import com.evnetix.gywo.view.HeadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 配送列表
public class DeliveryFragment  extends BaseFragment implements AdapterView.OnItemClickListener, DeliveryPackingFragment.Callback, ParDeliveryDetailFragment.DetailCallback, SlidingDeleteListView.XListViewListener, ConfirmDialog.ConfirmDialogListener{

	HeadView headView; // 标题栏

	private TextView taskTab; // 待配送任务
	private TextView overTab; // 配送完成
	/**
	 * Same index order as indicators: 0 is the pending tab and 1 the finished tab, and selectTab
	 * depends on that pairing.
	 */
	private TextView[] tabs; // 选项集合
	private LinearLayout taskIndicator; // 待配送任务指示线
	private LinearLayout overIndicator; // 配送完成指示线
	private LinearLayout[] indicators; // 线的集合
	SlidingDeleteListView listView; // 配送列表
	TextView actionButton; // 出发按钮
	List<DeliveryBean> deliveryList; // 配送适配器bean集合
	List<DeliveryBean> pendingList; // 待配送的数据集合
	List<DeliveryBean> finishedList; // 配送完成的数据集合
	DeliveryAdapter adapter; // 配送列表的适配器
	int listType=1; // 当前列表：1为待配送，2为配送完成
	

	/**
	 * Each tab's counter is reset to 1 by a pull refresh or reload and raised by one for each
	 * load-more.
	 */
	private int pendingPage=1; // 记录待配送点击加载更多的点击数
	private int finishedPage=1; // 记录已配送点击加载更多的点击数

	/**
	 * Created once in onCreate and cleared at the start of each shipBatch call rather than
	 * reallocated.
	 */
	private StringBuilder idBuilder = null;

	/**
	 * Highlights tab i and hides the other indicators with INVISIBLE, which keeps their layout
	 * space; for i = 1 the finished tab turns blue and the pending indicator hides.
	 */
	private void selectTab(int i) {

		for (int j = 0; j < this.tabs.length; j++) {
			if (i == j) {
				tabs[j].setTextColor(getResources().getColor(R.color.main_blue));
				indicators[j].setVisibility(View.VISIBLE);
			} else {
				tabs[j].setTextColor(getResources().getColor(
						R.color.main_grayevery_text));
				indicators[j].setVisibility(View.INVISIBLE);
			}
		}
	}
	/**
	 * Index into deliveryList of the last tapped row, kept so onDetailClosed can remove that row.
	 */
	private int selectedIndex;
	
	private void loadOrders(final boolean isRefresh, boolean isShowDialog) {
		String uId = PreferenceHelper.getInstance().getString("user_partner_login_id");
		Map<String, String> params = new HashMap<String, String>();
		params.put("uId", uId);

		// For any listType other than 1 or 2, no page or status is sent.
		if (listType == 1) {
			params.put("pageNo", "" + pendingPage);
			params.put("orderStatus", "3");
		} else if (listType == 2) {

			params.put("pageNo", "" + finishedPage);
			params.put("orderStatus", "6");

		}
		// isRefresh goes to DeliveryOrderCallback, and isShowDialog goes to the request itself.
		HttpClient.request(activityContext, isShowDialog, "http://203.0.113.10/api/partnerOrder/showDeliveryOrder",
				params, new DeliveryOrderCallback(
                        this, isRefresh));
	}

	final void refreshActionButton() {
		// The first order's status decides for the whole list: "3" shows the depart button and the
		// packing label, anything else hides both. An empty list still shows them, so tapping the
		// button can ask the partner to pack first.
		if (deliveryList.size() > 0) {
			if (deliveryList.get(0).getOrderStatus().equals("3")) {
				actionButton.setText("出发");
				actionButton.setVisibility(View.VISIBLE);
				headView.setHeadTxtRight("装箱");
			}else{
				actionButton.setVisibility(View.GONE);
				headView.setHeadTxtRight("");
			}
		} else {
			headView.setHeadTxtRight( "装箱");
			actionButton.setText("出发");
			actionButton.setVisibility(View.VISIBLE);
		}
	}

	// 把当前列表中所有订单批量设为出发状态
	private void shipBatch() {
		// Only reached through onConfirm, after the confirm dialog that the depart button opens
		// only when deliveryList is not empty.
		String uId = PreferenceHelper.getInstance().getString("user_partner_login_id");
		Map<String, String> params = new HashMap<String, String>();
		// Example: ids "12" and "15" build "12,15,", and the trailing comma is cut to give
		// "12,15"; an empty list gives an empty string.
		idBuilder.delete(0, idBuilder.length());
		for (int i = 0; i < deliveryList.size(); i++) {
			idBuilder.append(deliveryList.get(i).getId()).append(",");
		}
		if (idBuilder.length() > 0) {
			idBuilder.deleteCharAt(idBuilder.length() - 1);
		}
		String orderIds = idBuilder.toString();
		params.put("uId", uId);
		params.put("ordersId", orderIds);
		params.put("orderStatus", "5");
		HttpClient.request(activityContext, true, "http://203.0.113.10/api/partnerOrder/batchProcessingOrderStatus",
				params, new BatchDepartCallback(
                        this));
	}

	/**
	 * Package-visible; ends both the pull-refresh and the load-more states of the list.
	 */
	final void finishListLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	protected void initData() {
		headView.setHeadText(null, HeadView.LEFT_GONE, "订单列表", null,HeadView.LEFT_GONE,
				new DeliveryHeadListener(this));
		// Load-more starts off and is switched on only when the finished tab shows cached rows;
		// this first load shows its dialog.
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setEnableSlidingDelete(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);

		taskTab.setOnClickListener(this);
		overTab.setOnClickListener(this);
		actionButton.setOnClickListener(this);
		loadOrders(true, true);

	}

	protected void initView(View view) {
		headView = (HeadView) view.findViewById(R.id.delivery_head);
		taskTab = (TextView) view.findViewById(R.id.delivery_task);
		overTab = (TextView) view.findViewById(R.id.delivery_over);
		tabs = new TextView[] { taskTab, overTab };
		taskIndicator = (LinearLayout) view.findViewById(R.id.delivery_task_layout);
		overIndicator = (LinearLayout) view.findViewById(R.id.delivery_over_layout);
		indicators = new LinearLayout[] { taskIndicator, overIndicator };
		listView = (SlidingDeleteListView) view
				.findViewById(R.id.delivery_listview);
		actionButton = (TextView) view.findViewById(R.id.delivery_btn);
		
		// Pins the depart button to the bottom with a bottom margin equal to the activity's button
		// bar height, so the bar does not cover it.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 0,
				MainPartnershipActivity.getButtonBarHeight());
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		actionButton.setLayoutParams(layoutParams);

	}

	@Override
	public void onDetailClosed(boolean isRemove) {
		
		// The row is removed at once and the pending tab restarts at page 1, whichever tab is
		// active; otherwise the current page number is reloaded as a refresh.
		if(isRemove){
			deliveryList.remove(selectedIndex);
			adapter.notifyDataSetChanged();
			pendingPage=1;
			loadOrders(true, false);
		}else{
			loadOrders(true, false);
		}
	}

	@Override
	public void onPackingChanged() {

		// Only the active tab's page counter is reset, and the load then runs without a dialog.
		if (listType == 1) {
			pendingPage = 1;

		} else if (listType == 2) {

			finishedPage = 1;

		}
		loadOrders(true, false);
	}

	@Override
	public void onConfirm() {
		// Called by ConfirmDialog once the partner confirms departure.
		shipBatch();
	}


	@Override
	public void onHeaderRefresh() {
		if (listType == 1) {
			pendingPage = 1;

		} else if (listType == 2) {

			finishedPage = 1;

		}
		loadOrders(true, false);

	}

	@Override
	public void onSlidingDelete(int position) {
		
	}

	@Override
	public void onFooterRefresh() {
		// This is the only load that passes isRefresh as false, after moving the active tab to its
		// next page.
		if (listType == 1) {
			pendingPage += 1;

		} else if (listType == 2) {

			finishedPage += 1;

		}
		loadOrders(false, false);
		
		
	}

	@Override
	public void onFooterPrepare() {
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (AppUtils.isFastDoubleClick())
			return;

		switch (view.getId()) {
		case R.id.delivery_task:

			// Load-more stays off on the pending tab.
			listView.setPullLoadEnable(false);
			selectTab(0);
			this.listType = 1;

			// A non-empty cache is shown without a network call; only an empty cache triggers a
			// fresh page-1 load with a dialog.
			if (pendingList.size() > 0) {
				deliveryList.clear();
				deliveryList.addAll(pendingList);
				refreshActionButton();
				adapter.notifyDataSetChanged();
			} else {
				pendingPage = 1;
				loadOrders(true, true);
			}

			break;
		case R.id.delivery_over:

			// The depart button and packing label are hidden on the finished tab whatever its
			// data.
			actionButton.setVisibility(View.GONE);
			headView.setHeadTxtRight("");
			selectTab(1);
			this.listType = 2;

			if (finishedList.size() > 0) {
				deliveryList.clear();
				deliveryList.addAll(finishedList);
				adapter.notifyDataSetChanged();
				listView.setPullLoadEnable(true);
			} else {
				finishedPage = 1;
				loadOrders(true, true);
			}

			break;
		case R.id.delivery_btn:
			
			// With orders listed, a confirm dialog leads to onConfirm and shipBatch; with none, an
			// AddCartDialog with no listener only asks the partner to pack first.
			if(deliveryList.size()>0){
				ConfirmDialog dialog=new ConfirmDialog(activityContext);
				dialog.setListener(this);
				dialog.setMessage("确定出发？");
				dialog.show();
			}else{
				AddCartDialog addCartDialog=new AddCartDialog(activityContext);
				addCartDialog.setMessage("请先装箱！");
				addCartDialog.show();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All three lists and the adapter exist before the view is built, and the adapter holds
		// deliveryList itself, so tab switches replace its contents instead of the instance.
		deliveryList = new ArrayList<DeliveryBean>();
		pendingList = new ArrayList<DeliveryBean>();
		finishedList = new ArrayList<DeliveryBean>();
		adapter = new DeliveryAdapter(activityContext, deliveryList);
		idBuilder = new StringBuilder();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_delivery, container,
				false);
		initView(view);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		if (AppUtils.isFastDoubleClick())
			return;
    
		// 列表首行为头视图，位置需减一
		selectedIndex=position - 1;
		// The bottom button bar is hidden while the detail page is open.
		MainPartnershipActivity.hideButtonBar();
		// This fragment is passed as the DetailCallback, so the detail can report back through
		// onDetailClosed.
		ParDeliveryDetailFragment fragment = new ParDeliveryDetailFragment(this);
		Bundle bundle = new Bundle();
		bundle.putString("id", deliveryList.get(selectedIndex).getId());
  
		fragment.setArguments(bundle);
		FragmentManager supportFragmentManager = getActivity()
				.getSupportFragmentManager();
		FragmentTransaction transaction = supportFragmentManager
				.beginTransaction();
		setTransactionAnimation(transaction);
		// The detail is added over this list in delivery_layout and put on the back stack, so this
		// fragment and its state stay in place underneath.
		transaction.add(R.id.delivery_layout, fragment)
				.addToBackStack(null).commit();
	}

	

}
