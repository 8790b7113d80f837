/*
 * Shows the item list of one order, fetched from the server by order id, above a footer with the
 * order's total price and its item category count as given by the caller. onCreate reads
 * "orderId", "count" and "price" from the arguments. onCreateView fills the footer and starts the
 * request, which hands this fragment to CommodityResponseCallback. addCommodities appends a batch
 * and refreshes the adapter. The bottom button only closes the screen; the list has no pull
 * actions, and taps on it do nothing.
 */
package com.evnetix.gywo.merchant.fragment.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.db.CartDao;
import com.evnetix.gywo.merchant.adapter.order.CommodityListAdapter;
import com.evnetix.gywo.merchant.bean.order.OrderCommodity;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.network.HttpClient;
import com.evnetix.gywo.sliding.SlidingDeleteListView;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.view.HeadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单冻品清单Fragment
 */
public class OrderCommodityListFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, SlidingDeleteListView.XListViewListener {

	/* 头部View */
	private HeadView headView;
	/* SlidingDeleteListView */
	private SlidingDeleteListView listView;
	/* adapter */
	private CommodityListAdapter commodityAdapter;
	/* 冻品清单数据 */
	private List<OrderCommodity> commodities;
	/* Dao */
	private CartDao commodityDb = null;
	/* 订单id */
	private String orderId;
	/* 商品数量 */
	private String count;
	/* 总价 */
	private String price;
	/* 总金额 */
	private TextView totalPriceView;
	/* 总数量 */
	private TextView countView;

	private TextView placeOrderButton;

	/**
	 * 请求数据完成后的刷新函数
	 * 
	 * @param items
	 */
	void addCommodities(List<OrderCommodity> items) {
		// Appends without clearing, so each call adds to the rows already listed; the adapter
		// shares this list instance.
		commodities.addAll(items);
		commodityAdapter.notifyDataSetChanged();
	}

	/**
	 * 执行请求
	 */
	private void loadCommodities() {
		final String url = "http://203.0.113.10/api/endClientOrder/showInventoryList";
		Map<String, String> map = new HashMap<String, String>();
		map.put("orderId", orderId);

		HttpClient.request(activityContext, true, url, map,
				new CommodityResponseCallback(this));
	}

	@Override
	protected void onSetup() {
		super.onSetup();
		headView.setHeadText(getString(R.string.actionbar_back),
				1, "冻品清单", null, 0,
				new CommodityBackListener(this));
	}

	@Override
	protected void onViewReady(View root) {
		super.onViewReady(root);

		headView = (HeadView) root.findViewById(R.id.order_commodity_list_head);
		listView = (SlidingDeleteListView) root
				.findViewById(R.id.order_commodity_list_listview);
		totalPriceView = (TextView) root.findViewById(R.id.order_commodity_list_pric);
		placeOrderButton = (TextView) root
				.findViewById(R.id.order_commodity_list_placeorder);
		countView=(TextView) root.findViewById(R.id.order_commodity_list_pricfee);
		// price must be a numeric string, because Double.valueOf throws on null or unparsable
		// text; e.g. "12.5" becomes 12.5 and is then passed to AppUtils.formatPrice.
		totalPriceView.setText("￥" + AppUtils.formatPrice(Double.valueOf(price)));
		// count is inserted exactly as given, so "3" yields the text (共计商品3类).
		countView.setText("(共计商品"+count+"类)");
		placeOrderButton.setOnClickListener(this);
		// Pull-down and pull-up are both disabled, which leaves the list callbacks below empty.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setEnableSlidingDelete(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		listView.setAdapter(commodityAdapter);
		// The request, with a progress indicator, runs each time onCreateView builds the view.
		loadCommodities();
	}

	@Override
	public void onHeaderRefresh() {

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
		// onSetup needs headView, which onViewReady assigned during onCreateView.
		onSetup();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (!AppUtils.isFastClick()) {
			switch (v.getId()) {
			case R.id.order_commodity_list_placeorder:
				// The button only pops the back stack; this class places no order.
				getActivity().getSupportFragmentManager().popBackStack();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orderId = getArguments().getString("orderId");
		count=getArguments().getString("count");
		price=getArguments().getString("price");
		commodities = new ArrayList<OrderCommodity>();
		commodityAdapter = new CommodityListAdapter(activityContext, commodities);
		commodityDb = new CartDao();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflateView(R.layout.fragment_order_commodity_listview);
		onViewReady(root);
		return root;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

}
