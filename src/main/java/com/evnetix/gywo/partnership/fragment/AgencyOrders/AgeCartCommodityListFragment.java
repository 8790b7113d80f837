/*
 * Lets the user edit the cart lines stored for one merchant before the order is placed. onCreate
 * reads the merchant, the mode flag and the stock problem list from the arguments. onViewReady
 * binds the views and the list adapter, and onActivityCreated then runs onSetup, which loads the
 * stored lines. Quantity dialogs feed updateQuantity, which re-checks lines against the stock list
 * and recomputes the totals. Edits stay in memory until submitCart writes them to CartDao, reports
 * the new count and total to the CartChangeListener and pops this fragment off the back stack.
 */
package com.evnetix.gywo.partnership.fragment.AgencyOrders;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetix.gywo.R;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.db.CartDao;
import com.evnetix.gywo.merchant.bean.order.OrderQuestionBean;
import com.evnetix.gywo.merchant.bean.user.CarBean;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.partnership.adapter.agency.CartCommodityAdapter;
import com.evnetix.gywo.partnership.bean.merchant.ParMerchantBean;
import com.evnetix.gywo.sliding.SlidingDeleteListView;
import com.evnetix.gywo.view.HeadView;
import com.evnetix.gywo.view.ConfirmDialog;
import com.evnetix.gywo.view.QuantityDialog;

import java.util.ArrayList;
import java.util.List;

public class AgeCartCommodityListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		CartCommodityAdapter.CartAdapterListener, SlidingDeleteListView.XListViewListener,
		QuantityDialog.QuantityListener, ConfirmDialog.OnDialogConfirmListener,
		ConfirmDialog.ConfirmDialogListener {
	private TextView priceText;
	/**
	 * onCreate gives this same list instance to the adapter, so each change to it must be followed
	 * by notifyDataSetChanged for the rows to redraw.
	 */
	private ArrayList<CarBean> commodities;
	private TextView errorText, feeText, placeOrderButton;
	private SlidingDeleteListView listView;
	private CartCommodityAdapter adapter;
	/**
	 * Stock entries, each with a product id and an available quantity. When this list is empty,
	 * both the back path and the place-order button leave without saving.
	 */
	private ArrayList<OrderQuestionBean> questions;
	private CartDao db = null;
	private HeadView headView;
	private boolean isCartMode;
	/**
	 * Row that the delete confirmation acts on. Only showQuantityDialog sets it, so it stays 0
	 * until a quantity dialog has been opened.
	 */
	private int selectedPosition = 0;
	private ParMerchantBean merchant;
	private CartChangeListener listener;
	/**
	 * Starts true. The place-order button sets it false and checkChanges sets it back to true;
	 * onDialogConfirm reads it to tell which of the two paths raised the confirmation.
	 */
	boolean submitted = true;
	private boolean hasQuestions = false;

	public AgeCartCommodityListFragment() {
	}

	/**
	 * Used when the fragment is created in code. A fragment recreated through the no-arg
	 * constructor gets the mode from the arguments and the listener from the target fragment in
	 * onCreate instead.
	 */
	public AgeCartCommodityListFragment(boolean isCartMode,
			CartChangeListener listener) {
		this.isCartMode = isCartMode;
		this.listener = listener;
	}

	public interface CartChangeListener {
		void onItemsChanged(int count, String priceCount);
	}

	/**
	 * The dialog's int is stored on the bean as a string. Stock flags are recomputed in either
	 * mode, but totals only when a merchant was passed in.
	 */
	private void updateQuantity(int position, int quantity) {
		commodities.get(position).setQuantity(quantity + "");
		adjustStockStatus();
		if (merchant != null) {
			refreshTotals();
		}
	}

	/**
	 * Compares every stock entry with every cart line that has the same product id. For each match
	 * it copies the stock figure onto the line and flags the line "1" when the ordered amount
	 * exceeds it, otherwise "0". Example: storage "5" with quantity "7" is flagged, and quantity
	 * "5" is cleared. Empty storage or quantity counts as 0, so a line with no stock figure is
	 * flagged for any positive quantity. Lines with no matching entry keep their earlier flag.
	 * Non-numeric text makes Integer.valueOf throw NumberFormatException.
	 */
	private void adjustStockStatus() {
		for (int i = 0; i < questions.size(); i++) {
			String id = questions.get(i).getProductId();
			String storageQty = questions.get(i).getStorageQty();
			int inventoryCount = TextUtils.isEmpty(storageQty) ? 0 : Integer
					.valueOf(storageQty);
			for (int j = 0; j < commodities.size(); j++) {
				String commodityId = commodities.get(j).getCommodityid();
				String quantity = commodities.get(j).getQuantity();
				int orderCount = TextUtils.isEmpty(quantity) ? 0 : Integer
						.valueOf(quantity);
				if (TextUtils.equals(id, commodityId)) {
					commodities.get(j).setStock(storageQty);
					if (orderCount > inventoryCount) {
						commodities.get(j).setIsQuestion("1");
					} else {
						commodities.get(j).setIsQuestion("0");
					}
				}
			}
		}
	}

	/**
	 * Does nothing but leave when there are no stock entries. Otherwise it sets submitted back to
	 * true so that onDialogConfirm treats the answer as coming from this back path. If any line is
	 * still flagged, confirming discards the edits; if none is, confirming saves them.
	 */
	final void checkChanges() {
		if (questions.size() > 0) {
			hasQuestions = false;
			submitted = true;
			for (int i = 0; i < commodities.size(); i++) {
				String status = commodities.get(i).getIsQuestion();
				if (!TextUtils.isEmpty(status) && status.equals("1")) {
					hasQuestions = true;
					break;
				}
			}

			ConfirmDialog dialog = new ConfirmDialog(activityContext);
			dialog.setListener(this);
			if (hasQuestions) {
				dialog.setMessage("商品清单还存在问题，确定放弃修改？");
				dialog.show();
			} else {
				dialog.setMessage("商品清单已修改成功，是否保存？");
				dialog.setButtonText("否", "是");
				dialog.setOnDialogConfirmListener(this);
				dialog.show();
			}
		} else {
			getActivity().getSupportFragmentManager().popBackStack();
		}
	}
	

	/**
	 * Writes each line's quantity to CartDao under the merchant id, then sends the line count and
	 * the displayed total. The total has its first character cut off, which is the ￥ sign set by
	 * refreshTotals, so only the formatted number is sent. This requires refreshTotals to have run
	 * and listener to be non-null.
	 */
	private void submitCart() {
		for (int i = 0; i < commodities.size(); i++) {
			db.updateQuantity(commodities.get(i).getCommodityid(), commodities
					.get(i).getQuantity(), merchant.getId());
		}
		adapter.notifyDataSetChanged();
		listener.onItemsChanged(commodities.size(), priceText.getText()
				.toString().substring(1));
		Toast.makeText(activityContext, "商品清单修改成功！", Toast.LENGTH_SHORT).show();
		getActivity().getSupportFragmentManager().popBackStack();
	}

	/**
	 * The in-memory list is replaced only when CartDao returns at least one line; an empty result
	 * leaves the list as it was. Stock flags are recomputed only in cart mode.
	 */
	private void loadCart() {
		List<CarBean> items = db.getCartItems(merchant.getId());
		if (items.size() > 0) {
			commodities.clear();
			commodities.addAll(items);
		}
		if (isCartMode) {
			adjustStockStatus();
		}
		adapter.notifyDataSetChanged();
		refreshTotals();
	}

	/**
	 * Adds up quantity × price over all lines, counting an empty quantity or price as 0. For
	 * example, 3 × 2.5 plus 2 × 4 gives 15.5. The count label shows the number of lines, not the
	 * sum of the quantities.
	 */
	private void refreshTotals() {
		double totalPrice = 0;
		double totalRetail = 0;
		for (int i = 0; i < commodities.size(); i++) {
			CarBean item = commodities.get(i);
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
		priceText.setText("￥" + AppUtils.formatPrice(totalPrice));
		feeText.setText("(共计商品" + commodities.size() + "类)");
	}

	@Override
	protected void onSetup() {
		super.onSetup();
		headView.setHeadText(getString(R.string.actionbar_back),
				HeadView.LEFT_BACK, "商品清单", null, HeadView.LEFT_GONE, new CartBackClickListener(this));
		loadCart();
	}

	/**
	 * Only remembers the row here. The quantity callbacks carry their own position, so this value
	 * is used only by onDeleteConfirmed.
	 */
	@Override
	public void showQuantityDialog(int position) {
		QuantityDialog dialog = QuantityDialog.create(activityContext);
		dialog.setListener(this);
		dialog.show();
		this.selectedPosition = position;
	}

	@Override
	public void onQuantityChanged(int position, int quantity) {
		updateQuantity(position, quantity);
	}

	@Override
	protected void onViewReady(View contentView) {
		super.onViewReady(contentView);
		headView = (HeadView) contentView.findViewById(R.id.agecart_head);
		listView = (SlidingDeleteListView) contentView
				.findViewById(R.id.agecart_listview);
		errorText = (TextView) contentView.findViewById(R.id.agecart_error);
		feeText = (TextView) contentView.findViewById(R.id.agecart_fee);
		priceText = (TextView) contentView.findViewById(R.id.agecar_pric_count);
		placeOrderButton = (TextView) contentView
				.findViewById(R.id.agecar_placeorder);
		placeOrderButton.setOnClickListener(AgeCartCommodityListFragment.this);

		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setEnableSlidingDelete(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {

	}

	@Override
	public void onHeaderRefresh() {

	}

	@Override
	public void onFooterRefresh() {

	}

	@Override
	public void onFirstVisibleChanged(int item) {

	}

	@Override
	public void onFooterPrepare() {

	}

	/**
	 * The update broadcast goes out before the merchant check, so it is sent even when nothing is
	 * removed. The line at selectedPosition is deleted from CartDao at once as well as from the
	 * list, so deletions do not wait for submitCart.
	 */
	@Override
	public void onDeleteConfirmed() {
		LocalBroadcastManager.getInstance(activityContext).sendBroadcast(
				new Intent("ageorders_update"));
		if (merchant != null) {
			db.removeItem(commodities.get(this.selectedPosition).getCommodityid(),merchant.getId());
			commodities.remove(this.selectedPosition);
			adapter.notifyDataSetChanged();
			refreshTotals();
		}
	}

	@Override
	public void onQuantityConfirmed(int position, int quantity) {
		updateQuantity(position, quantity);
	}

	@Override
	public void onDialogConfirm() {
		// Leaving via back with unresolved stock problems discards the edits
		if (!submitted) {
			// This is the place-order path, where flagged lines were already ruled out before the
			// dialog opened.
			submitCart();
		} else {
			if (hasQuestions) {
				getActivity().getSupportFragmentManager().popBackStack();
			} else{
				submitCart();
			}
		}
	}

	/**
	 * Second confirmation callback. It runs the same logic, so either dialog listener gives the
	 * same outcome.
	 */
	@Override
	public void onConfirm() {
		onDialogConfirm();
	}

	@Override
	public void onQuantityEdited(int position, int quantity) {
		updateQuantity(position, quantity);
	}

	@Override
	public void onDialogCancel() {
		getActivity().getSupportFragmentManager().popBackStack();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		onSetup();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// isFastClick debounces repeated taps.
		if (!AppUtils.isFastClick()) {
			switch (v.getId()) {
			case R.id.agecar_placeorder:
				// Marks the place-order path before any dialog opens, so a later confirmation
				// saves the edits instead of discarding them.
				submitted = false;
				if (questions.size() > 0) {
					boolean hasProblems = false;
					for (int i = 0; i < commodities.size(); i++) {
						String status = commodities.get(i).getIsQuestion();
						if (!TextUtils.isEmpty(status) && status.equals("1")) {
							hasProblems = true;
							break;
						}
					}

					if (hasProblems) {
						Toast.makeText(activityContext, "商品清单还存问题，请先修改！",
								Toast.LENGTH_SHORT).show();
					} else {
						ConfirmDialog dialog = new ConfirmDialog(
								activityContext);
						dialog.setListener(this);
						dialog.setMessage("确认修改商品清单？");
						dialog.show();
					}
				} else {
					getActivity().getSupportFragmentManager().popBackStack();
				}
				break;
			}
		}
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The system recreates fragments through the no-arg constructor, so the listener is
		// recovered from the target fragment. The mode is recovered from the arguments, falling
		// back to the constructor value.
		if (listener == null && getTargetFragment() instanceof CartChangeListener) {
			listener = (CartChangeListener) getTargetFragment();
		}
		isCartMode = getArguments().getBoolean("isCartMode", isCartMode);
		db = new CartDao();
		commodities = new ArrayList<CarBean>();
		// The adapter is built here, before onCreateView hands it to the list view in onViewReady.
		adapter = new CartCommodityAdapter(activityContext, isCartMode,
				commodities, this);
		questions = new ArrayList<OrderQuestionBean>();
		// The arguments must exist and carry a non-null question list, or addAll throws
		// NullPointerException.
		ArrayList<OrderQuestionBean> questionList = (ArrayList<OrderQuestionBean>) getArguments()
				.getSerializable("questionList");
		questions.addAll(questionList);
		merchant = (ParMerchantBean) getArguments().getSerializable(
				"merchantBean");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflateView(R.layout.fragment_agemerchant_cart_commodity);
		onViewReady(view);
		return view;
	}

}
