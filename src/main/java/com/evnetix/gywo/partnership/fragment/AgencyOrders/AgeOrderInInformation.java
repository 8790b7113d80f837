/*
 * Collects delivery details and remarks for an order placed on behalf of one merchant and submits
 * it with that merchant's stored cart. onCreate reads the merchant, item count and total from the
 * arguments. onActivityCreated runs onSetup, which requests the merchant's addresses and fills the
 * cart summary from CartDao. The inventory row opens AgeCartCommodityListFragment, which reports
 * saved edits back through onItemsChanged; the stock list in questions is dropped after each such
 * edit and after a successful order. submitOrder validates the address fields and posts the order,
 * and showSuccess empties the cart and opens AgeOrderSubmitSuccess.
 */
package com.evnetix.gywo.partnership.fragment.AgencyOrders;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evnetix.gywo.R;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.util.PreferenceHelper;
import com.evnetix.gywo.db.CartDao;
import com.evnetix.gywo.db.DbManager;
import com.evnetix.gywo.merchant.bean.home.ReceiptAddressBean;
import com.evnetix.gywo.merchant.bean.order.OrderQuestionBean;
import com.evnetix.gywo.merchant.bean.user.CarBean;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.network.HttpClient;
import com.evnetix.gywo.partnership.bean.merchant.ParMerchantBean;
import com.evnetix.gywo.view.HeadView;
import com.evnetix.gywo.view.MessageDialog;
import com.evnetix.gywo.view.RemarksDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgeOrderInInformation extends BaseFragment implements
		AgeCartCommodityListFragment.CartChangeListener,
		RemarksDialog.RemarksListener {
	private HeadView headView;
	private TextView priceText;
	private TextView merchantNameText;
	private DbManager orderDb;

	private TextView feeText;
	private RelativeLayout remarksLayout, remarksDetailLayout;
	private LinearLayout remarksDetailLine, detailLine;
	private TextView remarksText;
	private RelativeLayout detailLayout;
	private TextView nameText, phoneText, addressText;
	private TextView totalText;
	private TextView placeOrderButton;
	private ParMerchantBean merchant;
	private int itemCount;
	/**
	 * Total handed to the success screen. It comes from the "total" argument and is replaced by
	 * onItemsChanged, but not by refreshSummary, whose local variable of the same name shadows it.
	 */
	private String totalPrice;
	private RelativeLayout inventoryLayout;
	private ImageView inventoryErrorIcon;
	private TextView inventoryCountText;
	private CartDao cartDb = null;
	/**
	 * True only after showQuestions has parsed a stock list. It is passed to the list fragment as
	 * its cart mode, so stock checks run there only then.
	 */
	boolean questionsLoaded = false;
	private ArrayList<OrderQuestionBean> questions = null;
	/**
	 * Lines shown in the summary and sent by submitOrder; refreshSummary refills them from
	 * CartDao.
	 */
	private ArrayList<CarBean> cartItems; 
	/**
	 * Notified after a saved cart edit and after a successful order; it may be null.
	 */
	OrderCloseListener listener;

	public AgeOrderInInformation() {
	}

	public AgeOrderInInformation(OrderCloseListener listener) {
		this.listener = listener;
	}

	public interface OrderCloseListener {
		void onBackRequested();
	}

	/**
	 * A null address hides the detail row and its divider but leaves the earlier name, phone and
	 * address text in place, and submitOrder still reads those texts.
	 */
	void showReceiptAddress(ReceiptAddressBean bean) {
		if (bean != null) {
			nameText.setText(bean.getName());
			phoneText.setText(bean.getPhone());
			addressText.setText(bean.getAddressdetails());
			detailLayout.setVisibility(View.VISIBLE);
			detailLine.setVisibility(View.VISIBLE);
		} else {
			detailLayout.setVisibility(View.GONE);
			detailLine.setVisibility(View.GONE);
		}
	}

	/**
	 * Expects a "data" array of stock entries. A missing or non-array field throws JSONException,
	 * which clears the list and hides the warning icon. On success the icon is shown even when the
	 * array is empty.
	 */
	void showQuestions(JSONObject response) {
		try {
			List<OrderQuestionBean> questionList = JSON.parseArray(
					response.getJSONArray("data").toString(),
					OrderQuestionBean.class);
			questions.clear();
			questions.addAll(questionList);
			questionsLoaded = true;
			inventoryErrorIcon.setVisibility(View.VISIBLE);
		} catch (JSONException e) {
			e.printStackTrace();
			questions.clear();
			questionsLoaded = false;
			inventoryErrorIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Requires merchant to be non-null. The reply is handled by AddressResponseCallback, which is
	 * given this fragment.
	 */
	private void loadAddresses() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("endClientId", merchant.getId());
		String url = "http://203.0.113.1/api/partnerEndClient/endClientAddressList";
		HttpClient.postRequest(activityContext, false, url, params,
				new AddressResponseCallback(this));
	}

	/**
	 * The cart is cleared before refreshSummary, so the summary then shows zero lines. totalPrice
	 * is not changed by refreshSummary, so the success screen still gets the total from before
	 * submission. Stock state is reset so that a later order starts without warnings.
	 */
	final void showSuccess(String number) {
		cartDb.clearCart(merchant.getId());
		refreshSummary();
		LocalBroadcastManager.getInstance(activityContext).sendBroadcast(
				new Intent("ageorders_update"));
		questions.clear();
		questionsLoaded = false;
		if (listener != null) {
			listener.onBackRequested();
		}
		AgeOrderSubmitSuccess fragment = new AgeOrderSubmitSuccess();
		FragmentTransaction trans = getActivity().getSupportFragmentManager()
				.beginTransaction();
		setTransactionAnimation(trans);
		Bundle bundle = new Bundle();
		bundle.putString("number", number);
		bundle.putString("price", totalPrice);
		fragment.setArguments(bundle);
		trans.add(R.id.ageorder_infomation_layout, fragment).addToBackStack(null)
				.commit();
	}

	/**
	 * cartItems is cleared before refilling, so lines no longer in the database do not linger. An
	 * empty quantity or price counts as 0: for example, 2 × 3.0 plus 1 × 4.5 gives 10.5, shown
	 * with the ￥ sign in both price labels. The count labels show the number of lines.
	 */
	private void refreshSummary() {
		merchantNameText.setText(merchant.getName());
		List<CarBean> items = cartDb.getCartItems(merchant.getId());
		double totalPrice = 0;
		double totalRetail = 0;
		cartItems.clear();
		if (items.size() > 0) {
			cartItems.addAll(items);
		}
		for (int i = 0; i < cartItems.size(); i++) {
			CarBean item = cartItems.get(i);
			double quantity = 0;
			double price = 0;
			double discount = 0;
			if (!TextUtils.isEmpty(item.getQuantity())) {
				quantity = Double.valueOf(item.getQuantity());
			}
			if (!TextUtils.isEmpty(item.getPrice())) {
				price = Double.valueOf(item.getPrice());
			}
			if (!TextUtils.isEmpty(item.getPrice())
					&& !TextUtils.isEmpty(item.getPartnerMarketPrice())) {
				discount = Double.valueOf(item.getPartnerMarketPrice())
						- Double.valueOf(item.getPrice());
			}
			totalRetail = totalRetail + discount * quantity;
			totalPrice = totalPrice + quantity * price;
		}
		feeText.setText("(共计商品" + cartItems.size() + "类)");
		priceText.setText("￥" + AppUtils.formatPrice(totalPrice));
		inventoryCountText.setText(cartItems.size() + "类");
		totalText.setText("￥" + AppUtils.formatPrice(totalPrice));
	}

	
	/**
	 * The three delivery fields are trimmed and checked in order, and only the first missing one
	 * is reported. The body holds the header fields plus an inventoryData array with one
	 * productId/qty/specifications entry per line in cartItems, so an empty cart sends an empty
	 * array. A JSONException is only logged, and whatever was built up to that point is sent.
	 */
	private void submitOrder() {
		String userId = PreferenceHelper.getInstance().getString(
				"user_partner_id");
		String name = nameText.getText().toString();
		String phone = phoneText.getText().toString();
		String address = addressText.getText().toString();
		String remarks = remarksText.getText().toString();
		if (TextUtils.isEmpty(name.trim())) {
			new MessageDialog(activityContext, "缺少收货人姓名").showMessage();
		} else if (TextUtils.isEmpty(phone.trim())) {
			new MessageDialog(activityContext, "缺少收货人电话").showMessage();
		} else if (TextUtils.isEmpty(address.trim())) {
			new MessageDialog(activityContext, "缺少收货人地址").showMessage();
		} else {
			JSONObject jobeObject = new JSONObject();
			JSONArray arrayObject = null;
			try {
				jobeObject.put("endClientId", merchant.getId());
				jobeObject.put("deliveryName", name);
				jobeObject.put("deliveryPhone", phone);
				jobeObject.put("deliveryAddress", address);
				jobeObject.put("note", remarks);
				arrayObject = new JSONArray();
				for (int i = 0; i < cartItems.size(); i++) {
					CarBean item = cartItems.get(i);
					JSONObject object = new JSONObject();
					object.put("productId", item.getCommodityid());
					object.put("qty", item.getQuantity());
					object.put("specifications", item.getSpecifications());
					arrayObject.put(object);
				}
				jobeObject.put("inventoryData", arrayObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("jsonObject", jobeObject.toString());
			params.put("partnerId", userId);
			String url = "http://203.0.113.1/api/partnerEndClient/addEntrustOrder";
			HttpClient.postRequest(activityContext, true, url, params,
					new SubmitOrderCallback(this));
		}
	}

	@Override
	protected void onSetup() {
		super.onSetup();
		headView.setHeadText(getString(R.string.actionbar_back),
				HeadView.LEFT_BACK, "填写订单", null, HeadView.LEFT_GONE, new OrderBackClickListener(this));
		// Without a merchant neither the addresses nor the summary are loaded, and the place-order
		// button does nothing.
		if (merchant != null) {
			loadAddresses();
			refreshSummary();
		}
	}

	@Override
	public void onItemsChanged(int count, String totalPrice) {
		this.itemCount = count;
		this.totalPrice = totalPrice;
		questionsLoaded = false;
		inventoryErrorIcon.setVisibility(View.GONE);
		refreshSummary();
		if (listener != null) {
			listener.onBackRequested();
		}
		questions.clear();
	}

	@Override
	protected void onViewReady(View contentView) {
		super.onViewReady(contentView);
		headView = (HeadView) contentView
				.findViewById(R.id.ageorder_infomation_head);
		priceText = (TextView) contentView
				.findViewById(R.id.ageorder_information_pric);
		merchantNameText = (TextView) contentView
				.findViewById(R.id.ageorder_information_merchantname);
		feeText = (TextView) contentView
				.findViewById(R.id.ageorder_infomation_fee);
		remarksLayout = (RelativeLayout) contentView
				.findViewById(R.id.ageorder_information_remarks_layout);
		remarksDetailLine = (LinearLayout) contentView
				.findViewById(R.id.ageorder_information_remarks_detailline);
		remarksDetailLayout = (RelativeLayout) contentView
				.findViewById(R.id.ageorder_information_remarks_detail);
		remarksText = (TextView) contentView
				.findViewById(R.id.ageorder_information_remarks);
		detailLine = (LinearLayout) contentView
				.findViewById(R.id.ageorder_information_detail_line);
		detailLayout = (RelativeLayout) contentView
				.findViewById(R.id.ageorder_information_detail_layout);
		nameText = (TextView) contentView
				.findViewById(R.id.ageorder_information_name);
		phoneText = (TextView) contentView
				.findViewById(R.id.ageorder_information_phone);
		addressText = (TextView) contentView
				.findViewById(R.id.ageorder_information_addr);
		totalText = (TextView) contentView
				.findViewById(R.id.ageorder_infomation_pric);
		placeOrderButton = (TextView) contentView
				.findViewById(R.id.ageorder_infomation_placeorder);
		inventoryLayout = (RelativeLayout) contentView
				.findViewById(R.id.ageorder_information_inventory);
		inventoryCountText = (TextView) contentView
				.findViewById(R.id.ageorder_information_inventory_number);
		inventoryErrorIcon = (ImageView) contentView
				.findViewById(R.id.ageorder_information_inventory_errror);

		remarksLayout.setOnClickListener(this);
		placeOrderButton.setOnClickListener(this);
		inventoryLayout.setOnClickListener(this);

	}

	@Override
	public void onRemarksChanged(String note) {
		remarksText.setText(note);
		remarksDetailLayout.setVisibility(View.VISIBLE);
		remarksDetailLine.setVisibility(View.VISIBLE);
		AppUtils.showRemarks(activityContext, remarksText);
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
			case R.id.ageorder_information_remarks_layout:
				RemarksDialog dialog = new RemarksDialog(activityContext);
				dialog.setRemarksListener(this);
				dialog.show();
				break;
			case R.id.ageorder_information_inventory:
				FragmentTransaction trans = getActivity()
						.getSupportFragmentManager().beginTransaction();
				setTransactionAnimation(trans);
				AgeCartCommodityListFragment inventoryListFragment = new AgeCartCommodityListFragment(
						questionsLoaded, this);
				Bundle bundle = new Bundle();
				bundle.putSerializable("questionList", questions);
				bundle.putSerializable("merchantBean", merchant);
				bundle.putBoolean("isCartMode", questionsLoaded);
				inventoryListFragment.setArguments(bundle);
				inventoryListFragment.setTargetFragment(this, 0);
				trans.add(R.id.ageorder_infomation_layout,
						inventoryListFragment).addToBackStack(null).commit();
				break;
			case R.id.ageorder_infomation_placeorder:
				if (merchant != null) {
					submitOrder();
				}
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cartItems = new ArrayList<CarBean>();
		merchant = (ParMerchantBean) getArguments().getSerializable(
				"merchantBean");
		// The arguments must be present. A missing "total" leaves totalPrice null until
		// onItemsChanged sets it.
		itemCount = getArguments().getInt("count");
		totalPrice = getArguments().getString("total");
		orderDb = new DbManager();
		cartDb = new CartDao();
		questions = new ArrayList<OrderQuestionBean>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflateView(R.layout.fragment_ageorder_information);
		onViewReady(view);
		return view;
	}

}
