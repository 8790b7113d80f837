/*
 * Shows one order's details. On creation the screen requests the order named by the orderId extra,
 * and the shared HTTP callbacks parse the reply into allData and call setData, which fills the
 * bound views, picks the single- or multi-product layout and decides which bottom buttons show.
 * allData is the shared state that every later action reads, so clicks and permission results
 * assume a successful load. Paying opens a payment screen for a result and reloads the detail when
 * it returns OK, cancelling posts a request and finishes with RESULT_OK, and orders with status 8,
 * 10 or 11 get a button that rebuilds the cart from the order's products.
 */
package com.evnetix.gywo.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.shopcart.CartActivity;
import com.evnetix.gywo.activity.shopcart.GoToPaymenyOrderActivity;
import com.evnetix.gywo.base.BaseActivity;
import com.evnetix.gywo.entity.CartNum;
import com.evnetix.gywo.entity.CartRefreshBean;
import com.evnetix.gywo.entity.base.BaseEntityHttpResult;
import com.evnetix.gywo.entity.home.CommodityEntity;
import com.evnetix.gywo.entity.order.OrderDetailEntity;
import com.evnetix.gywo.entity.shopcart.PaymentEntity;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.http.HttpClientHelp;
import com.evnetix.gywo.http.HttpCode;
import com.evnetix.gywo.http.HttpUrl;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.util.CommonTools;
import com.evnetix.gywo.util.DialogUtils;
import com.evnetix.gywo.util.ImageSizeTools;
import com.evnetix.gywo.util.JsonUtils;
import com.evnetix.gywo.util.OrderBtnShowUtil;
import com.evnetix.gywo.util.PermissionUtil;
import com.evnetix.gywo.util.PublicTools;
import com.evnetix.gywo.util.XDbUtils;
import com.evnetix.gywo.view.HeadView;
import com.nortalin.sdk.imageloader.XGlideUitl;
import com.nortalin.sdk.util.ProveUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 订单详情 */
public class OrderDetailActivity extends BaseActivity{

	/**
	 * These view fields are filled by OrderDetailActivity$$ViewBinder during ButterKnife.bind in
	 * onCreate and are null before then; they stay package-visible because the binder assigns them
	 * directly.
	 */
	HeadView headView;
	TextView nameText;
	TextView phoneText;
	TextView addressText;
	TextView sendPersonNameText;
	TextView codeText;
	TextView timeText;
	TextView orderStatusText;
	TextView remarkText;
	TextView totalPriceText;
	TextView payWayText;
	TextView payStatusText;
	TextView possibleDiscountText;
	TextView payPriceText;

	/** item就一个的时候 */
	LinearLayout oneItemLayout;
	/** item两个的时候 */
	RelativeLayout twoItemLayout;
	ImageView oneItemImg;
	TextView oneItenNameText;
	TextView oneItemSpecText;
	TextView oneItemNumberText;
	TextView oneItemPriceText;
	ImageView twoItemImg1;
	ImageView twoItemImg2;
	TextView twoItemNumberText;
	/**优惠状态*/
	TextView tv_discount_msg;

	LinearLayout reasonLayout;
	TextView reasonText;

	/**按钮状态:付款，取消订单*/
	Button payBtn;
	Button cancelBtn;
	/**
	 * Last parsed detail response; it is null until the first ORDER_DETAIL reply arrives and is
	 * replaced on each reload after payment.
	 */
	private OrderDetailEntity allData;
	/**
	 * Set only when setData takes its button-computing branch; the cancel handler switches on it,
	 * and this works because the other branch hides the cancel button.
	 */
	private OrderBtnShowUtil.BtnShowStatus btnStatus;
	private PermissionUtil permissionUtil ;
	/**
	 * Request tags: preXOkHttp and succeedXOkHttp compare each callback's tag against these to
	 * choose the loading key and the response parser.
	 */
	private final String ORDER_DETAIL = "order_detail", ORDER_HAND = "order_hand";
	/**
	 * Request code that onRequestPermissionsResult matches before placing the call once the phone
	 * permission is granted.
	 */
	private final int REQUEST_CALL_PHONE_CODE = 100;
	/**
	 * Width and height for product thumbnails, both read from the same dimension, so images are
	 * requested square at that size.
	 */
	private int[] imageSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ButterKnife.bind, because binding looks up every required
		// view in it and throws on any missing one.
		setContentView(R.layout.activity_order_detail);
		ButterKnife.bind(this);
		// imageSize is filled before the detail request is sent because setData reads it when the
		// response arrives.
		imageSize = new int[]{ (int) getResources().getDimension(
				R.dimen.order_detail_img_size), (int) getResources().getDimension(
				R.dimen.order_detail_img_size)};
		permissionUtil = new PermissionUtil(this);
		initView();
		// Loads the order named by the orderId extra; the reply comes back through preXOkHttp and
		// succeedXOkHttp under the ORDER_DETAIL tag.
		HttpClientHelp.getInstance().OrderDetailMethod(ORDER_DETAIL, getIntent().getStringExtra("orderId"), false,
				this);
	}

	@Override
	protected void initView() {
		// The header's back arrow just finishes the activity.
		headView.setBack(HeadView.LEFT_BACK, getString(R.string.order_detail_title),
				new HeadViewClickCallback() {

					@Override
					public void onClickBack(HeadClick click) {
						finish();
					}
				});
	}

	/**
	 * Fills every view from allData; it is called only after a reply whose state equals
	 * HttpCode.SUCCESS, so allData and its data object are assumed present.
	 */
	private void setData(){
		// A payStyle extra of 4 hides both bottom buttons. If the order's payment method is also
		// 4, the payment status is set to 1 in memory only, which changes the status text built
		// further down.
		if (getIntent().getIntExtra("payStyle", 0) == 4) {//不显示底部按钮
			cancelBtn.setVisibility(View.GONE);
			payBtn.setVisibility(View.GONE);
			if(allData.getData().getPaymentMethod() == 4){
				allData.getData().setPaymentStatus(1);
			}
		}else {
			// Otherwise OrderBtnShowUtil sets the two buttons from the order status, payment
			// method, payment status, refund and comment flags, and the returned state is kept for
			// the cancel click.
			btnStatus = OrderBtnShowUtil.showBtn(cancelBtn, payBtn, allData
							.getData().getOrderStatus(),
					allData.getData().getPaymentMethod(), allData
							.getData().getPaymentStatus(), allData.getData()
							.getRefund(), allData.getData().getIsComment());
		}

		// Picks the discount label by type: 1 is full-reduction, 4 and 6 are points deduction, 8
		// is coupon, and any other value falls back to the generic discount-amount label.
		if(allData.getData().discountType == 1){
			tv_discount_msg.setText("满减优惠");
		}else if(allData.getData().discountType == 4 || allData.getData().discountType == 6){
			tv_discount_msg.setText("积分抵扣");
		}else if(allData.getData().discountType == 8){
			tv_discount_msg.setText("优惠券");
		}else{
			tv_discount_msg.setText("优惠金额");
		}
		nameText.setText(allData.getData().getDeliveryName());
		phoneText.setText(allData.getData().getDeliveryPhone());
		addressText.setText(allData.getData().getDeliveryAddress());
		// With a delivery person set, the text is the send label followed by name and phone in
		// parentheses, separated by two spaces; otherwise the placeholder string is shown.
		if (!TextUtils.isEmpty(allData.getData().getDeliveryPerson())) {
			sendPersonNameText.setText(getString(R.string.order_detail_send)
					+ "("
					+ allData.getData().getDeliveryPerson()
					+ "  "
					+ allData.getData().getDeliveryPersonPhone()
					+ ")");
		} else {
			sendPersonNameText.setText(getString(R.string.order_detail_no_text));
		}

		codeText.setText(allData.getData().getOrderNo());
		timeText.setText(allData.getData().getCreateTime());
		PublicTools.setColorText(orderStatusText, allData.getData()
				.getOrderStatus());
		if (TextUtils.isEmpty(allData.getData().getNote())) {
			remarkText.setText(getString(R.string.order_detail_no_text));
		} else {
			remarkText.setText(allData.getData().getNote());
		}
		// 支付方式，支付状态
		payWayText.setText(allData.getData().paymentMethodName);
		// The payment status text is wrapped in parentheses so it sits beside the method name.
		payStatusText.setText("(" + allData.getData().getPaymentStatus2Str()
				+ ")");
		// Money values are prefixed with the app_price string and formatted by
		// CommonTools.addDecimals.
		possibleDiscountText.setText(getString(R.string.app_price)
				+ CommonTools.addDecimals(allData.getData()
						.getTotalDiscountAmount()));
		payPriceText.setText( getString(R.string.app_price)
				+ CommonTools
				.addDecimals(allData.getData().getCommodityPrice()));

		// Two or more products use the compact layout with only the first two thumbnails and a
		// count, so three products give order_detail_total_text1, then 3, then
		// order_detail_total_text2. Exactly one product gets the full row with name, spec, price
		// and quantity. An empty list changes neither layout's visibility.
		if(allData.getData().getProductsList().size() > 1){
            oneItemLayout.setVisibility(View.GONE);
            twoItemLayout.setVisibility(View.VISIBLE);
            // An empty image path shows the default drawable. Otherwise the URL is the image host
            // prefix plus the path plus a fixed-size suffix built from imageSize, and the same
            // default serves as placeholder and error image.
            if (ProveUtil.isTextEmpty(allData.getData().getProductsList().get(0).getPrimeImageUrl())){
				twoItemImg1.setImageResource(R.drawable.commodity_item_default);
			}else {
				XGlideUitl.loadImage(this, twoItemImg1, HttpUrl.getInstance().IMAGE_PAHT_HEAD+allData.getData().getProductsList().get(0).getPrimeImageUrl()+ImageSizeTools.setImageServiceSize(ImageSizeTools.MODE_FIXED,
						imageSize[0], imageSize[1]), imageSize, DiskCacheStrategy.ALL, R.drawable.commodity_item_default, R.drawable.commodity_item_default, 0, false);
			}

			if (ProveUtil.isTextEmpty(allData.getData().getProductsList().get(1).getPrimeImageUrl())){
				twoItemImg2.setImageResource(R.drawable.commodity_item_default);
			}else {
				XGlideUitl.loadImage(this, twoItemImg2, HttpUrl.getInstance().IMAGE_PAHT_HEAD+allData.getData().getProductsList().get(1).getPrimeImageUrl()+ImageSizeTools.setImageServiceSize(ImageSizeTools.MODE_FIXED,
						imageSize[0], imageSize[1]), imageSize, DiskCacheStrategy.ALL, R.drawable.commodity_item_default, R.drawable.commodity_item_default, 0, false);
			}

            twoItemNumberText.setText(getString(R.string.order_detail_total_text1)+allData.getData().getProductsList().size()+getString(R.string.order_detail_total_text2));
        }else if(allData.getData().getProductsList().size() == 1){
            oneItemLayout.setVisibility(View.VISIBLE);
            twoItemLayout.setVisibility(View.GONE);
            oneItenNameText.setText(allData.getData().getProductsList().get(0).getName());
            // The spec is set only when non-empty, so an empty spec leaves whatever the view
            // already shows.
            if (!TextUtils.isEmpty(allData.getData().getProductsList().get(0).getSpecifications())){
                oneItemSpecText.setText(allData.getData().getProductsList().get(0).getSpecifications());
            }
            oneItemPriceText.setText(getString(R.string.app_price)+ CommonTools.addDecimals(allData.getData().getProductsList().get(0).getPrice()));
            oneItemNumberText.setText("x "+allData.getData().getProductsList().get(0).getQty());
			if (ProveUtil.isTextEmpty(allData.getData().getProductsList().get(0).getPrimeImageUrl())){
				oneItemImg.setImageResource(R.drawable.commodity_item_default);
			}else {
				XGlideUitl.loadImage(this, oneItemImg, HttpUrl.getInstance().IMAGE_PAHT_HEAD+allData.getData().getProductsList().get(0).getPrimeImageUrl()+ImageSizeTools.setImageServiceSize(ImageSizeTools.MODE_FIXED,
						imageSize[0], imageSize[1]), imageSize, DiskCacheStrategy.ALL, R.drawable.commodity_item_default, R.drawable.commodity_item_default, 0, false);
			}
        }

		// Status 8, 10 or 11 shows the reason row with the abnormal note and the go-to-cart bar;
		// the button's listener is attached here because only these orders use it.
		if(allData.getData().getOrderStatus() == 8 || allData.getData().getOrderStatus() == 10 || allData.getData().getOrderStatus() == 11){
			reasonLayout.setVisibility(View.VISIBLE);
			reasonText.setText(allData.getData().getAbnormalNote());
			findViewById(R.id.ll_go_cart).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_go_cart).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					goToCart();
					}
			});
		}

		// The total cost is set last and for every order status.
		totalPriceText.setText(getString(R.string.app_price) + CommonTools.addDecimals(allData.getData().getTotalCost()));
	}

	/**
	 * Rebuilds the cart from this order. It makes one CartNum with id and quantity for each
	 * product and a comma-joined id list, wraps both in a CartRefreshBean keyed by the order's
	 * partnerId, and sends that as productsInfo to the cart info endpoint.
	 */
	private void goToCart(){
		Map<String, CartRefreshBean> mapP = new HashMap<>();
		final StringBuffer id = new StringBuffer();
		List<CartNum> cartNum = new ArrayList<>();
		int size = allData.getData().getProductsList().size();
		for (int i = 0; i < size; i++) {
			CartNum cart = new CartNum();
			cart.id = allData.getData().getProductsList().get(i).getId()+"";
			cart.cartNum = allData.getData().getProductsList().get(i).getQty();
			cartNum.add(cart);
			// Each id is followed by a comma and the trailing one is cut below, so ids 12 and 34
			// give "12,34," and then "12,34".
			id.append(cart.id+",");
		}
		// With no products the id buffer is empty and substring(0, -1) would throw, so the method
		// stops here with a toast.
		if (cartNum.size() == 0){
			toast("后台异常102");
			return;
		}
		CartRefreshBean productsP = new CartRefreshBean();
		productsP.products = id.toString().substring(0,id.length()-1);
		productsP.productsNum = JsonUtils.Object2Json(cartNum);
		mapP.put(allData.getData().partnerId, productsP);
		Map<String, String> maps = getHashMap();
		maps.put("productsInfo", JsonUtils.Object2Json(mapP));
		getNetData("/api/products/showShoppingCartInfo", maps, new MyRequestCallBack() {
			@Override
			public void succeed(String json) {
				try {
					JSONObject jsonObject = new JSONObject(json);
					// Only the first partner's product array is read, matching the single partner
					// key sent in the request.
					JSONArray jsonArray = jsonObject.getJSONArray("partnerProduct").getJSONObject(0).getJSONArray("data");
					int length = jsonArray.length();
					for (int i = 0; i < length; i++) {
						CommodityEntity commodityEntity = JsonUtils.parseJson(jsonArray.get(i).toString(), CommodityEntity.class);
						commodityEntity.partnerName = jsonObject.optJSONArray("partnerProduct").getJSONObject(0).optString("partnerName");
						// Response entry i is compared with order product i by position. If stock
						// covers the ordered quantity, the cart stores that quantity; zero stock
						// is skipped with a toast; otherwise the cart stores the available stock,
						// so an order of 3 with stock 2 stores 2.
						if (commodityEntity.getStorageQty() >= Double.parseDouble(allData.getData()
								.getProductsList().get(i).getQty())) {
							XDbUtils.updateCommodity(commodityEntity, Double.parseDouble(allData.getData()
									.getProductsList().get(i).getQty()));
						} else if (commodityEntity.getStorageQty() == 0 || commodityEntity.getStorageQty() == 0){
							toast("自动过滤库存为0的商品");
						}else {
							XDbUtils.updateCommodity(commodityEntity, commodityEntity.getStorageQty());
						}
					}
					// The cart opens once every entry is processed, even if some were skipped. A
					// JSONException shows a toast, and the cart does not open.
					startActivity(new Intent(mActivity, CartActivity.class));
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(mActivity, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * One click handler for every bound clickable view, told apart by view id; the binder's
	 * debouncing listeners call it.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_confirm_rl_oneitem://商品列表
		case R.id.order_confirm_rl_twoitem://商品列表:
			// Both item layouts open the full product list and pass the whole parsed detail
			// response as an extra.
			Intent orderCommodityListIntent = new Intent(this, OrderCommodityListActivity.class);
			orderCommodityListIntent.putExtra("orderDetailList", allData);
			startActivity(orderCommodityListIntent);

			break;
		case R.id.order_detail_btn_pay://支付
			Intent paymentIntent = new Intent(this, GoToPaymenyOrderActivity.class);
			// Copies the discount, price, id, order number and pay method from the order into the
			// payment entity; request code 1111 makes onActivityResult reload this order when
			// payment returns OK.
			PaymentEntity paymentEntity = new PaymentEntity();
			paymentEntity.isIntegralDeduction = allData.getData().isIntegralDeduct();
			paymentEntity.possibleDiscount = allData.getData().getPossibleDiscount();
			paymentEntity.orderPrice = allData.getData().getCommodityPrice();
			paymentEntity.setOrderId(allData.getData().getId());
			paymentEntity.setOrderNo(allData.getData().getOrderNo());
			paymentEntity.orderPayMethod = allData.getData().orderPayMethod;
			paymentIntent.putExtra("paymentEntity", paymentEntity);
			startActivityForResult(paymentIntent, 1111);
			break;
		case R.id.order_detail_btn_cancel://取消订单
			// Only the two states that allow cancelling open the confirmation dialog; any other
			// state does nothing.
			switch (btnStatus){
				case CanCancle://仅取消
				case CanPayAndCancel:
					DialogUtils.twoDialog(mActivity, "提示", "您确定要取消订单吗?", "确定取消", "关闭", new DialogUtils.ButtomCallBack() {
						@Override
						public void min() {}
						@Override
						public void right() {}
						@Override
						public void left() {
							// The left dialog callback posts the order id to the cancel endpoint,
							// and the min and right callbacks do nothing here.
							Map<String ,String > map = getHashMap();
							map.put("orderId",allData.getData().getId());
							getNetData("/api/endClientOrder/userCancelled", map, new MyRequestCallBack() {
								@Override
								public void succeed(String json) {
									try {//这里进行json的解析
										BaseEntityHttpResult baseEntityHttpResult = BaseEntityHttpResult.paramsJson(json);
										if (TextUtils.equals(baseEntityHttpResult.getState(), HttpCode.SUCCESS)) {
											// A successful cancel returns RESULT_OK to the
											// starting activity and closes this screen; on failure
											// the screen stays open and shows the server message.
											setResult(Activity.RESULT_OK);
											finish();
										} else {//返回错误码
											Toast.makeText(mActivity, baseEntityHttpResult.getMessageContent(), Toast.LENGTH_SHORT).show();
										}
									} catch (com.alibaba.fastjson.JSONException e) {
										Toast.makeText(mActivity, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
									}
								}
							});
						}
					});

					break;
			}
			break;
		case R.id.order_detail_call://打电话
			// Ignores the tap until the order data has loaded, since the phone number comes from
			// it.
			if (allData == null || allData.getData() == null) {
				break;
			}
			callDial(allData.getData().getDeliveryPersonPhone());
			break;
		}
	}

	@Override
	public void failXOkHttp(String tag, int code, Exception e) {
		super.failXOkHttp(tag, code, e);
		loading.hidMethod();
		Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void preXOkHttp(String tag) {
		super.preXOkHttp(tag);
		// The loading indicator is shown with the tag as its key, and only for the two known tags.
		if (tag.equals(ORDER_DETAIL)){
			loading.showMethod(ORDER_DETAIL);
		}else if (tag.equals(ORDER_HAND)){
			loading.showMethod(ORDER_HAND);
		}
	}

	@Override
	public void succeedXOkHttp(String tag, String json) {
		super.succeedXOkHttp(tag, json);
		loading.hidMethod();
		// Each reply is routed by its tag. The detail reply replaces allData even when its state
		// is an error, and only a success state leads to setData.
		if (tag.equals(ORDER_DETAIL)) {//订单详情
			try {//这里进行json的解析
				allData = OrderDetailEntity.paramsJson(json);
				if (TextUtils.equals(allData.getState(), HttpCode.SUCCESS)) {
					setData();
				} else {//返回错误码
					Toast.makeText(this, allData.getMessageContent(), Toast.LENGTH_SHORT).show();
				}
			} catch (com.alibaba.fastjson.JSONException e) {
				Toast.makeText(this, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
			}
		}else if (tag.equals(ORDER_HAND)) {
			try {//这里进行json的解析
				BaseEntityHttpResult baseEntityHttpResult = BaseEntityHttpResult.paramsJson(json);
				if (TextUtils.equals(baseEntityHttpResult.getState(), HttpCode.SUCCESS)) {
					setResult(Activity.RESULT_OK);
					finish();
				} else {//返回错误码
					Toast.makeText(this, baseEntityHttpResult.getMessageContent(),Toast.LENGTH_SHORT).show();
				}
			} catch (com.alibaba.fastjson.JSONException e) {
				Toast.makeText(this, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 101 closes this screen when the launched screen returns OK; after 1111, the
		// payment screen, the detail is fetched again to show the new status.
		if (requestCode == 101) {
			if (resultCode == Activity.RESULT_OK) {
				finish();
			}
		}
		if (requestCode == 1111){
			if (resultCode == Activity.RESULT_OK) {
				HttpClientHelp.getInstance().OrderDetailMethod(ORDER_DETAIL, getIntent().getStringExtra("orderId"), false,
						this);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_CALL_PHONE_CODE:
				// Calls the delivery person's number only when the first grant result is granted;
				// other request codes go to the base class.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					CommonTools.callPhone(allData.getData().getDeliveryPersonPhone(), this);
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions,
						grantResults);
		}
	}
}
