/*
 * Shows one product's detail page for a merchant: it reads the product id from the fragment
 * arguments, requests the detail from the server and renders images, prices, description, favorite
 * state and a purchase quantity. onCreate prepares lists, the cart database and a local broadcast
 * receiver; onCreateView binds views through onViewReady; onActivityCreated then calls onSetup,
 * which starts the detail request. showDetail reads the detail field, so it must run only after
 * detail has been set. The quantity field is kept in step with the count box and feeds both the
 * plus/minus buttons and the cart write, which either updates an existing cart row or inserts a
 * new one.
 */
package com.evnetix.gywo.merchant.fragment.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.AmplifyImageActivity;
import com.evnetix.gywo.bean.InvitationImgList;
import com.evnetix.gywo.db.CartDao;
import com.evnetix.gywo.merchant.adapter.home.MerchantHomeCallback;
import com.evnetix.gywo.merchant.bean.home.HomeListDetailBean;
import com.evnetix.gywo.merchant.bean.home.Specifications;
import com.evnetix.gywo.merchant.bean.user.CarBean;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.network.HttpClient;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.util.PreferenceHelper;
import com.evnetix.gywo.view.AddCartDialog;
import com.evnetix.gywo.view.HeadView;
import com.evnetix.gywo.view.NoScrollBanner;
import com.evnetix.gywo.view.NoSlidingGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own banner click handler and add-to-cart dialog listener, and routes view clicks
 * through onClick.
 */
public class MerchantHomeDetailFragment extends BaseFragment implements NoScrollBanner.BannerClickListener,
		AddCartDialog.AddCartListener {
	MerchantHomeCallback host;
	private LocalBroadcastManager broadcastManager;
	OnAddCartListener listener;
	/**
	 * Callback told when a new cart entry was added and its dialog dismissed; it is not called
	 * when only an existing entry's quantity changed.
	 */
	public static interface OnAddCartListener {
		public void onAddedToCart();
	}

	public MerchantHomeDetailFragment() {
		super();
	}

	/**
	 * When the framework recreates the fragment it uses the no-argument constructor, so a listener
	 * passed here is lost; onCreate then falls back to the target fragment.
	 */
	public MerchantHomeDetailFragment(OnAddCartListener listener) {
		super();
		this.listener = listener;
	}

	HeadView headView;
	private NoScrollBanner banner;
	private LinearLayout pointLayout;
	private TextView nameText;
	private TextView codeText;
	private TextView marketPriceText;
	private TextView sellingPriceText;
	private NoSlidingGridView standardGrid;
	private TextView reduceButton;
	EditText countEdit;
	private TextView addButton;
	private TextView introText;
	private TextView addCartButton;

	TextView collectedButton;
	TextView collectButton;

	private List<String> imageUrls = null;
	List<ImageView> pointViews = null;
	int currentPage = 0;
	int pageCount = 0;

	/**
	 * Decides in onViewReady whether the add-to-cart button is shown.
	 */
	private boolean showAddCart = true;
	private CartDao cartDb = null;

	@Override
	protected void onSetup() {
		super.onSetup();
		headView.setHeadText(getString(R.string.actionbar_back), 1,
				"冻品详情", null, 0, new BackClickListener(this));
		loadDetail();
	}

	private String productId = null;

	/**
	 * Set to true by addToCart when the cart already holds this product; onAddCartDialogDismissed
	 * reads it to decide whether to notify anyone.
	 */
	private boolean inCart = false;

	boolean fromSearch;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (listener == null && getTargetFragment() instanceof OnAddCartListener) {
			listener = (OnAddCartListener) getTargetFragment();
		}
		Bundle args = getArguments();
		// The arguments bundle must be present and carry the product id, since it is read without
		// a null check.
		this.productId = args.getString("id");
		if (args.containsKey("isfromsearch")) {
			fromSearch = args.getBoolean("isfromsearch");
		}
		imageUrls = new ArrayList<String>();
		pointViews = new ArrayList<ImageView>();
		specificationList = new ArrayList<Specifications>();
		cartDb = new CartDao();
		// The receiver registered here is unregistered in onDestroy; only the clean action is
		// acted on.
		broadcastManager = LocalBroadcastManager.getInstance(activityContext);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.evnetix.gywo.merchant.home.cartNumber.add");
		filter.addAction("com.evnetix.gywo.merchant.home.cartNumber.clean");
		broadcastManager.registerReceiver(cartReceiver, filter);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so the header view bound in onViewReady exists when onSetup
		// uses it.
		onSetup();
	}

	ArrayList<Specifications> specificationList;

	String selectedSpecification;

	/**
	 * Text copy of the purchase quantity; countWatcher rewrites it as a non-negative number
	 * string, with "0" for empty or unparsable input.
	 */
	String quantity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflateView(R.layout.fragment_merchant_home_detail);
		onViewReady(view);
		return view;
	}

	HomeListDetailBean detail;

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
		}
	};

	/**
	 * Sends the user id and product id to the given add or remove endpoint, passing the same url
	 * to the response handler.
	 */
	private void toggleFavorite(String url, String productId) {
		String uId = PreferenceHelper.getInstance().getString("user_id");
		Map<String, String> params = new HashMap<String, String>();
		params.put("uId", uId);
		params.put("productId", productId);
		HttpClient.request(activityContext, false, url, params,
				new httpResAction(this, url));

	}

	/**
	 * The user id and partner id come from stored preferences; the response is handled by
	 * DetailHttpAction.
	 */
	private void loadDetail() {
		String partnerId = PreferenceHelper.getInstance().getString("partner_id");
		String uId = PreferenceHelper.getInstance().getString("user_id");
		Map<String, String> params = new HashMap<String, String>();
		params.put("uId", uId);
		params.put("id", productId);
		params.put("partnerId", partnerId);
		HttpClient.request(activityContext, true,
				"http://203.0.113.10/api/products/showDetail", params,
				new DetailHttpAction(this));
	}

	/**
	 * Builds one InvitationImgList per banner URL and opens the full-screen viewer at the tapped
	 * position; does nothing when no images are loaded.
	 */
	@Override
	public void openImagePreview(int position) {
		if (imageUrls.size() > 0) {
			ArrayList<InvitationImgList> lists = new ArrayList<InvitationImgList>();
			for (int i = 0; i < imageUrls.size(); i++) {
				InvitationImgList list = new InvitationImgList();
				list.setImagesUrl(imageUrls.get(i));
				lists.add(list);
			}
			Intent intent = new Intent(activityContext,
					AmplifyImageActivity.class);
			intent.putExtra("number", position);
			intent.putExtra("lists", lists);
			startActivity(intent);
		}
	}

	/**
	 * Only the prime image is added, so a first call leaves one banner page and one indicator
	 * point.
	 */
	final void showDetail() {
		imageUrls.add("http://cdn.example/"
				+ detail.getPrimeImageUrl());
		banner.setUrls(imageUrls);
		banner.setOnPageChangeListener(pageChangeListener);
		buildPointIndicators();
		nameText.setText(detail.getName());
		codeText.setText(detail.getCode());
		marketPriceText.setText("市场价：" + detail.getPartnerMarketPrice());
		// Strikes through the market price so it reads as the crossed-out reference price next to
		// the platform price.
		marketPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		sellingPriceText.setText("平台价：" + detail.getSellingPrice());
		if (!TextUtils.isEmpty(detail.getDescription())) {
			introText.setText(Html.fromHtml(detail.getDescription()));
		} else {
			introText.setText("暂无详情");
		}
		String fav = detail.getFavorite();
		// Setting the text fires countWatcher, so quantity starts at the product's minimum order
		// amount.
		countEdit.setText(detail.getMinimum());
		// "0" means the product is not yet a favorite
		if (fav.equals("0")) {
			collectedButton.setVisibility(View.GONE);
			collectButton.setVisibility(View.VISIBLE);
		}

		else {
			collectedButton.setVisibility(View.VISIBLE);
			collectButton.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onViewReady(View rootView) {
		super.onViewReady(rootView);
		headView = (HeadView) rootView
				.findViewById(R.id.mearchant_home_detail_head);
		banner = (NoScrollBanner) rootView
				.findViewById(R.id.mearchant_home_detail_banner);
		pointLayout = (LinearLayout) rootView
				.findViewById(R.id.mearchant_home_detail_banner_point);
		nameText = (TextView) rootView
				.findViewById(R.id.mearchant_home_detail_name);
		codeText = (TextView) rootView
				.findViewById(R.id.mearchant_home_detail_number);
		marketPriceText = (TextView) rootView
				.findViewById(R.id.mearchant_home_detail_marketpric);
		sellingPriceText = (TextView) rootView
				.findViewById(R.id.mearchant_home_detail_terracepric);
		standardGrid = (NoSlidingGridView) rootView
				.findViewById(R.id.mearchant_home_detail_standard);
		reduceButton = (TextView) rootView
				.findViewById(R.id.mearchant_home_detail_reduce);
		countEdit = (EditText) rootView
				.findViewById(R.id.mearchant_home_detail_count);
		addButton = (TextView) rootView
				.findViewById(R.id.mearchant_home_detail_add);
		introText = (TextView) rootView
				.findViewById(R.id.mearchant_home_detail_intro);
		addCartButton = (TextView) rootView
				.findViewById(R.id.mearchant_home_detail_addcart);
		collectedButton = (TextView) rootView
				.findViewById(R.id.mearchant_home_detail_collect);
		collectButton = (TextView) rootView
				.findViewById(R.id.mearchant_home_detail_collect2);
		if (showAddCart) {
			addCartButton.setVisibility(View.VISIBLE);
		} else {
			addCartButton.setVisibility(View.GONE);
		}
		// Captures the count box's initial text before the watcher is attached, so quantity has a
		// value even before any edit.
		quantity = countEdit.getText().toString();
		banner.init();
		banner.setClickListener(this);
		reduceButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		addCartButton.setOnClickListener(this);
		collectedButton.setOnClickListener(this);
		collectButton.setOnClickListener(this);
		countEdit.addTextChangedListener(countWatcher);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Repeated taps within the fast-click window are dropped entirely.
		if (AppUtils.isFastClick())
			return;
		switch (v.getId()) {
		case R.id.mearchant_home_detail_reduce:
			if (!TextUtils.isEmpty(quantity)) {
				int number = Integer.valueOf(quantity);
				// Decrements only above the minimum: with minimum "5", quantity "6" becomes "5",
				// while "5" shows the minimum-amount toast instead.
				if (number > Integer.valueOf(detail.getMinimum())) {
					number--;
					quantity = String.valueOf(number);
					countEdit.setText(quantity);
				} else {
					Toast.makeText(activityContext, "购买数量最少为" + detail.getMinimum(),
							Toast.LENGTH_SHORT).show();
				}
			}
			// Keeps the cursor at the end of the new number after the text is replaced.
			countEdit.setSelection(countEdit.getText().toString().length());
			break;
		case R.id.mearchant_home_detail_add:
			if (!TextUtils.isEmpty(quantity)) {
				int number = Integer.valueOf(quantity);
				// Increments without an upper limit; "3" becomes "4", and the watcher then stores
				// the same value back.
				if (number >= 0) {
					number++;
					quantity = String.valueOf(number);
					countEdit.setText(quantity);
				}
			}
			countEdit.setSelection(countEdit.getText().toString().length());
			break;
		case R.id.mearchant_home_detail_collect:
		case R.id.mearchant_home_detail_collect2:
			// "0" means not yet a favorite, so the tap adds it; any other value removes it.
			if (detail.getFavorite().equals("0")) {
				toggleFavorite("http://203.0.113.10/api/user/addFavorite",
						detail.getId());
			} else {
				toggleFavorite(
						"http://203.0.113.10/api/user/deleteFavorite",
						detail.getId());
			}
			break;
		case R.id.mearchant_home_detail_addcart:
			if (detail != null && "0".equals(quantity)) { // field empty or zero
				Toast.makeText(activityContext, "购买数量最少为" + detail.getMinimum(),
						Toast.LENGTH_SHORT).show();
			} else if (detail != null) {
				addToCart();
			}
			break;
		}
	}

	/**
	 * Looks up the current user's cart rows by commodity id to choose between updating the
	 * quantity and inserting a full entry.
	 */
	private void addToCart() {
		List<CarBean> list = cartDb.getCartItems(PreferenceHelper.getInstance()
				.getString("user_id"));
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getCommodityid().equals(detail.getId())) {
				inCart = true;
			}
		}
		// Already in the cart: only update the quantity, otherwise insert a new entry
		if (inCart) {
			// A result above zero counts as success and picks the success message and icon for the
			// dialog.
			long result = cartDb.updateQuantity(detail.getId(), quantity, PreferenceHelper
					.getInstance().getString("user_id"));
			if (result > 0) {
				AddCartDialog dialog = new AddCartDialog(activityContext);
				dialog.setMessage(getString(R.string.home_merchant_detail_addcar_success));
				dialog.setIcon(R.drawable.add_car_success);
				dialog.setListener(this);
				dialog.show();
			} else {
				AddCartDialog dialog = new AddCartDialog(activityContext);
				dialog.setMessage(getString(R.string.home_merchant_detail_addcar_faild));
				dialog.setIcon(R.drawable.add_car_faild);
				dialog.setListener(this);
				dialog.show();
			}

		} else {

			CarBean bean = new CarBean();
			bean.setCommodityid(detail.getId());
			// The stored image URL uses the same prefix as the banner image, so the cart shows the
			// prime image.
			bean.setImg("http://cdn.example/"
					+ detail.getPrimeImageUrl());
			bean.setName(detail.getName());
			bean.setNumber(detail.getCode());
			bean.setSpecifications(selectedSpecification);
			bean.setPrice(detail.getSellingPrice());
			bean.setQuantity(quantity);
			bean.setPartnerMarketPrice(detail.getPartnerMarketPrice());
			bean.setMinimum(detail.getMinimum());
			// The new row copies name, code, prices, minimum, chosen specification and quantity
			// from the loaded detail.
			long result = cartDb.insert(bean, PreferenceHelper.getInstance()
					.getString("user_id"));
			if (result > 0L) {
				final AddCartDialog dialog = new AddCartDialog(activityContext);
				dialog.setMessage(getString(R.string.home_merchant_detail_addcar_success));
				// The show call is posted to the UI thread, and the listener is attached right
				// after posting.
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						dialog.show();
					}
				});
				dialog.setListener(this);
			} else {
				final AddCartDialog dialog = new AddCartDialog(activityContext);
				dialog.setMessage(getString(R.string.home_merchant_detail_addcar_faild));
				dialog.setIcon(R.drawable.add_car_faild);
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						dialog.show();
					}
				});
				dialog.setListener(this);
			}

		}

	}

	/**
	 * Keeps quantity in step with the count box; the plus, minus and add-to-cart actions read
	 * quantity, not the box text.
	 */
	TextWatcher countWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String value = s.toString();
			if (!TextUtils.isEmpty(value)) {
				int number;
				try {
					// Input such as "-" that does not parse falls back to 0; a parsed negative
					// like -3 is also stored as "0".
					number = Integer.valueOf(value);
				} catch (NumberFormatException e) {
					number = 0;
				}
				if (number >= 0) {
					quantity = String.valueOf(number);
				} else {
					quantity = String.valueOf(0);
				}
			} else {
				quantity = String.valueOf(0);
			}
		}
	};

	/**
	 * Moves the dark indicator from the old page to the new one, using position modulo pageCount.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// With pageCount 1, banner position 3 maps to indicator 0, so positions beyond the
			// image count still land on a valid point.
			pointViews.get(currentPage % pageCount).setBackgroundResource(
					R.drawable.choice_white);
			currentPage = position;
			pointViews.get(currentPage % pageCount).setBackgroundResource(
					R.drawable.choice_black);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	/**
	 * Rebuilds the indicator row from scratch: one ImageView per image URL, dark for the current
	 * page and light for the rest.
	 */
	private void buildPointIndicators() {
		pointViews = new ArrayList<ImageView>();
		pageCount = imageUrls.size();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins are in pixels: 6 left and right, 10 top and bottom.
		params.setMargins(6, 10, 6, 10);
		pointLayout.removeAllViews();
		for (int i = 0; i < pageCount; i++) {
			ImageView imageView = new ImageView(activityContext);
			if (i == (currentPage % pageCount)) {
				imageView.setBackgroundResource(R.drawable.choice_black);
			} else {
				imageView.setBackgroundResource(R.drawable.choice_white);
			}
			imageView.setLayoutParams(params);
			this.pointViews.add(imageView);
			pointLayout.addView(imageView);
		}
	}

	/**
	 * On the clean action the add-to-cart button is made visible again; the add action is
	 * registered but not handled here.
	 */
	private BroadcastReceiver cartReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.evnetix.gywo.merchant.home.cartNumber.clean".equals(action)) {
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						addCartButton.setVisibility(View.VISIBLE);
					}
				});
			}
		}
	};

	/**
	 * Only after a new entry was inserted: broadcasts the collect action locally and then notifies
	 * the listener, if any.
	 */
	@Override
	public void onAddCartDialogDismissed() {
		if (!inCart) {
			Intent intent = new Intent("com.evnetix.gywo.merchant.home.collect");
			broadcastManager.sendBroadcast(intent);
			if (listener != null) {
				listener.onAddedToCart();
			}
		}
	}

	/**
	 * Sends the collect broadcast once more before unregistering, so other receivers get it
	 * whenever this page is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (broadcastManager != null) {
			Intent intent = new Intent("com.evnetix.gywo.merchant.home.collect");
			broadcastManager.sendBroadcast(intent);
			if (cartReceiver != null) {
				broadcastManager.unregisterReceiver(cartReceiver);
			}
		}
	}

}
