/*
 * Shows the goods of one delivery order and lets the partner return part of a row's quantity.
 * onCreate reads the order fields from the arguments and creates the list and its adapter.
 * initView attaches them to the list view under a header, and initData fills the header and totals
 * before requesting the order's inventory list. A return passes through onRefundClick, which
 * checks payment, order status and the row's remaining quantity and opens QuantityDialog2, then
 * through onQuantityConfirm, which sends the count through updateInventory. applyInventoryChange
 * applies a returned quantity and the server's new total to the row remembered in
 * selectedPosition.
 */
package com.evnetix.gywo.partnership.fragment.delivery;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetix.gywo.R;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.util.PreferenceHelper;
import com.evnetix.gywo.db.CartDao;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.network.HttpClient;
import com.evnetix.gywo.partnership.adapter.delivery.DeliveryCommodityAdapter;
import com.evnetix.gywo.partnership.bean.delivery.DeliveryCommodityBean;
import com.evnetix.gywo.sliding.SlidingDeleteListView;
import com.evnetix.gywo.view.HeadView;
import com.evnetix.gywo.view.QuantityDialog2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 配送
public class DeliveryCommodityListFragment extends BaseFragment implements
		DeliveryCommodityAdapter.RefundListener, SlidingDeleteListView.XListViewListener, QuantityDialog2.QuantityDialogListener {
	
	private HeadView headView; 					//标题栏
	private String deliveryName; 						//配送地址
	private String orderNo; 						//订单号
	private String orderStatus; 						//订单状态
	private String payment; 						//订单支付状态
	private View headerView; 						//头视图
	private TextView headerOrderNoText; 					//头视图的订单号
	private TextView headerNameText; 					//头视图的地址
	private SlidingDeleteListView listView; 		//商品列表
	/**
	 * Built in onCreate over the same commodityList instance, so rows change on screen by editing
	 * that list and calling notifyDataSetChanged.
	 */
	DeliveryCommodityAdapter adapter; 			//商品列表的适配器
	List<DeliveryCommodityBean> commodityList; 			//商品bean集合
	private TextView countText; 					//商品数量
	private TextView priceText; 					//商品金额
	private CartDao cartDao = null; 				//购物车数据库
	private String orderId; 						//订单id
	private String count; 						//商品数量
	String totalPrice; 								//商品金额
	boolean modified=false;
	/**
	 * -1 means no row chosen; onRefundClick sets it before any of its checks, and
	 * onQuantityConfirm and applyInventoryChange read it, which ties the dialog's answer to the
	 * tapped row.
	 */
	private int selectedPosition=-1;
	DeliveryCommodityListFragment.QuantityListener quantityListener;
	public DeliveryCommodityListFragment() {
	}

	public DeliveryCommodityListFragment(DeliveryCommodityListFragment.QuantityListener quantityListener ) {
		this.quantityListener=quantityListener;

	}
	
	/**
	 * Sends the inventory row id, the stored partner id and the count as num; the same count is
	 * also handed to UpdateInventoryCallback.
	 */
	private void updateInventory(String inventoryId, final String qty) {
		String uId = PreferenceHelper.getInstance().getString("user_partner_login_id");
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", inventoryId);
		params.put("uId", uId);
		params.put("num", qty);
		HttpClient.request(activityContext, true, "http://203.0.113.10/api/partnerOrder/updateInventoryProduct", params,
				new UpdateInventoryCallback(this, qty));
	}

	private void loadInventoryList() {

		// Only the order id is sent for this list, with no partner id.
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderId);
		HttpClient.request(activityContext, true,
				"http://203.0.113.10/api/endClientOrder/showInventoryList",
				params, new InventoryListCallback(this));
	}

	// 退货后把退货数量记到已退数量上，并更新剩余数量和总金额
	final void applyInventoryChange(String qty, String realPrice) {
		// With no row selected, only the list refresh and the total price below run.
		if (selectedPosition != -1) {
			String rowQty = commodityList.get(selectedPosition).getQty();
			if (!TextUtils.isEmpty(rowQty) && AppUtils.isNumber(rowQty)) {
				int remaining = Integer.valueOf(rowQty);

				int returnedTotal = 0;

				// qty is parsed without the isNumber check used for the row fields, so it must be
				// a decimal integer string or Integer.valueOf throws NumberFormatException.
				int returned = Integer.valueOf(qty);

				// Worked example: row qty "10", num "2" and a return of 3 give num "5" and qty
				// "7"; an empty or non-numeric num counts as 0, so num becomes "3".
				String num = commodityList.get(selectedPosition).getNum();
				if (!TextUtils.isEmpty(num) && AppUtils.isNumber(num)) {
					returnedTotal = Integer.valueOf(num);
					returnedTotal = returnedTotal + returned;
				} else {
					returnedTotal = returned;
				}
				remaining = remaining - returned;
				commodityList.get(selectedPosition).setNum("" + returnedTotal);
				commodityList.get(selectedPosition).setType("1");
				commodityList.get(selectedPosition).setQty("" + remaining);
			}
		}
		adapter.notifyDataSetChanged();
		// The total shown is the server's realPrice, not a sum of the row changes, and the field
		// keeps the formatted value.
		totalPrice = realPrice;
		totalPrice = AppUtils.formatPrice(totalPrice);
		priceText.setText("￥" + totalPrice);
	}

	protected void initData() {
		headView.setHeadText(getString(R.string.actionbar_back), HeadView.LEFT_BACK,
				"冻品清单", null,HeadView.LEFT_GONE,
				new CommodityListHeadListener(this));
		headerOrderNoText.setText(orderNo);
		headerNameText.setText(deliveryName);
		// With count "3" this reads "(共计3商品)"; both count and price come from the arguments, not
		// from the loaded list.
		countText.setText("(共计" + count + "商品)");
		priceText.setText("￥" + AppUtils.formatPrice(totalPrice));
		

		// The list starts empty and is requested only after the header and totals are filled.
		loadInventoryList();

	}

	@Override
	public void onRefundClick(int i) {
		selectedPosition = i;
		DeliveryCommodityBean deliveryCommodityBean = commodityList.get(i);

		// Checks run in order: payment "1" rejects, then a missing or non-numeric orderStatus
		// rejects, then a row quantity of 0 or less rejects, then an orderStatus of 6 or more
		// rejects, while an empty or non-numeric row quantity shows nothing at all. Example:
		// payment "0", orderStatus "5" and quantity "4" open the dialog prefilled with "4".
		if (TextUtils.equals(payment, "1")) {
			Toast.makeText(activityContext, "已付款的订单不能退货！",
					Toast.LENGTH_SHORT).show();
		} else {
			if (!TextUtils.isEmpty(orderStatus) && AppUtils.isNumber(orderStatus)) {
				String qty = deliveryCommodityBean.getQty();
				if (!TextUtils.isEmpty(qty) && AppUtils.isNumber(qty)) {
					int newQty = Integer.valueOf(qty);
					if (newQty > 0) {
						if (Integer.valueOf(orderStatus) < 6) {
							String qtyChange = commodityList.get(i).getQty();

							QuantityDialog2 qtyDialog = new QuantityDialog2(
									activityContext);
							qtyDialog.setQuantity(qtyChange);
							qtyDialog
									.setListener(DeliveryCommodityListFragment.this);
							qtyDialog.show();
						} else {
							Toast.makeText(activityContext, "商品状态不能退货！",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(activityContext, "没有可以退货的商品！",
								Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				Toast.makeText(activityContext, "当前商品不能退货！",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	protected void initView(View view) {
		// The header is inflated without a parent and added to the list before the adapter is set;
		// the adapter already exists because onCreate runs before onCreateView.
		headerView = layoutInflater.inflate(
				R.layout.fragment_par_delivery_commodity_head, null);
		headerOrderNoText = (TextView) headerView.findViewById(R.id.delivery_commodity_number);
		headerNameText = (TextView) headerView.findViewById(R.id.delivery_commodity_name);
		headView = (HeadView) view
				.findViewById(R.id.order_commodity_list_head);
		listView = (SlidingDeleteListView) view
				.findViewById(R.id.order_commodity_list_listview);
		countText = (TextView) view.findViewById(R.id.order_commodity_list_count);
		priceText = (TextView) view
				.findViewById(R.id.order_commodity_list_pric_count);

		// Pull to refresh, load more and sliding delete are all switched off, which is why the
		// list listener methods below are empty.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setEnableSlidingDelete(false);
		listView.setXListViewListener(this);
		listView.addHeaderView(headerView);
		listView.setAdapter(adapter);

	}

	@Override
	public void onQuantityConfirm(String qty) {
		String qty2 = commodityList.get(selectedPosition).getQty();
		// The count must be a positive integer; it is not compared with the row's remaining
		// quantity here, and a non-numeric value throws NumberFormatException from
		// Integer.valueOf.
		if (!TextUtils.isEmpty(qty) && Integer.valueOf(qty) > 0) {
			String inventoryId = commodityList.get(selectedPosition).getInventoryId();
			updateInventory(inventoryId, qty);
		} else {
			Toast.makeText(activityContext, "修改数量不正确！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onHeaderRefresh() {

	}

	@Override
	public void onSlidingDelete(int i) {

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
		initData();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		orderId = arguments.getString("orderId");
		count = arguments.getString("count");
		totalPrice = arguments.getString("price");

		deliveryName = arguments.getString("deliveryname");
		orderNo = arguments.getString("orderno");
		orderStatus = arguments.getString("orderStatus");
		payment = arguments.getString("payment");
		// The list and adapter are made here, before onCreateView, so initView can attach the
		// adapter; the adapter also receives orderStatus.
		commodityList = new ArrayList<DeliveryCommodityBean>();
		adapter = new DeliveryCommodityAdapter(activityContext, commodityList, this,
				orderStatus);
		cartDao = new CartDao();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflateView(R.layout.fragment_delivery_commodity_listview);
		initView(view);
		return view;
	}
	
	public interface QuantityListener{
		public void onQuantityConfirmed(String quantity);
	}

}
