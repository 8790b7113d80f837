/*
 * Shows one merchant's products for a partner's order, fetched page by page from the server, and
 * lets the user pick a quantity in a bottom popup and save it to the local cart store under that
 * merchant's id. onCreate reads the merchant and builds the adapter over the shared commodities
 * list, onCreateView binds the views, and onActivityCreated runs onSetup, which fills the title
 * and cart badge and loads page 1. A tap on a row comes back through selectCommodity, which opens
 * the popup. Confirm runs addToCart, whose dialog calls back onAddCartDialogDismissed to post UI
 * tasks. The header's search field and cart icon each add another fragment on top of the same
 * container, passing the same merchant.
 */
package com.evnetix.gywo.partnership.fragment.AgencyOrders;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetix.gywo.R;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.util.PreferenceHelper;
import com.evnetix.gywo.db.CartCounter;
import com.evnetix.gywo.db.CartDao;
import com.evnetix.gywo.merchant.bean.user.CarBean;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.network.HttpClient;
import com.evnetix.gywo.partnership.adapter.agencyorders.CommodityAdapter;
import com.evnetix.gywo.partnership.activity.MainPartnershipActivity;
import com.evnetix.gywo.partnership.bean.AgencyOrders.AgeOrderMerchantBean;
import com.evnetix.gywo.partnership.bean.merchant.ParMerchantBean;
import com.evnetix.gywo.sliding.SlidingDeleteListView;
import com.evnetix.gywo.view.AddCartDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下单 ->    商品列表
 */
public class AgeOrdersCommodityFragment extends BaseFragment implements
        CommodityAdapter.CommodityLoadListener, SlidingDeleteListView.XListViewListener, AddCartDialog.AddCartListener {

    /**
     * Read from the "merchantBean" argument and may be null, so onSetup, onClick and loadProducts
     * each check it before use.
     */
    ParMerchantBean merchant;
    /**
     * The same list instance is handed to the adapter, so a position passed to selectCommodity
     * indexes straight into it. Replacing the reference would break that link.
     */
    List<AgeOrderMerchantBean> commodities;
    /**
     * One-based page number sent to the server. Header refresh resets it to 1 and footer refresh
     * increments it before loading.
     */
    private int pageNo = 1;
    private CartDao cartDao = null;
    /**
     * Set by addToCart. When true, onAddCartDialogDismissed skips AddCartUiTask and only posts
     * RefreshUiTask.
     */
    private boolean inCart = false;
    /**
     * Raw text of countEdit, captured when confirm is tapped and stored in the cart as a string.
     */
    private String quantity;

    /**
     * Used to register updateReceiver for the "ageorders_update" action in onCreate and to
     * unregister it in onDestroy.
     */
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver updateReceiver;

    CommodityAdapter adapter;

    private LinearLayout backLayout;
    private ImageView leftImage;
    private TextView leftText;

    private EditText searchEdit;
    private FrameLayout rightLayout;
    private TextView rightText;
    private ImageView rightImage;
    TextView rightBadge;
    private TextView titleName;

    SlidingDeleteListView commodityList;

    private View addCartView;
    private ImageView addCartImage;
    private TextView addCartName;
    private TextView addCartPrice;
    private TextView reduceButton;
    EditText countEdit;
    private TextView addButton;
    private TextView confirmButton;
    private TextView cancelButton;
    /**
     * Created in the constructor and attached to countEdit in onViewReady.
     */
    private TextWatcher countWatcher;
    /**
     * Focusable popup holding addCartView. It is built once in onViewReady and shown at the bottom
     * by selectCommodity.
     */
    PopupWindow addCartPopup;
    /**
     * Null until the first selection. The confirm branch checks it before calling addToCart.
     */
    private AgeOrderMerchantBean selectedCommodity;
    /**
     * Made visible when the popup opens.
     */
    TextView translucentMask;

    /**
     * The receiver and watcher are created here, before any lifecycle method runs, so onCreate and
     * onViewReady can register them.
     */
    public AgeOrdersCommodityFragment() {
        super();
        updateReceiver = new UpdateReceiver(this);
        countWatcher = new CountTextWatcher(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fails if no arguments bundle was set. If the key is absent, the cast yields null and the
        // merchant checks elsewhere take over.
        merchant = (ParMerchantBean) getArguments().getSerializable("merchantBean");
        commodities = new ArrayList<>();
        // Passing this as the listener is how row taps reach selectCommodity.
        adapter = new CommodityAdapter(activityContext, commodities, this);
        cartDao = new CartDao();
        broadcastManager = LocalBroadcastManager.getInstance(activityContext);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ageorders_update");
        broadcastManager.registerReceiver(updateReceiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ageorders_merchant, null);
        // Views must be bound here, because onSetup, run later from onActivityCreated, writes to
        // them.
        onViewReady(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onSetup();
    }

    @Override
    protected void onSetup() {
        super.onSetup();
        // The search field cannot take focus or typing here. A tap reaches onClick instead, which
        // opens the search fragment.
        searchEdit.setFocusable(false);
        searchEdit.setFocusableInTouchMode(false);
        rightLayout.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.GONE);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageResource(R.drawable.age_orders_car);
        if (merchant != null) {
            titleName.setText(merchant.getName());
            // The badge shows the stored count only when it is positive. For example, 0 hides the
            // badge and 3 shows "3".
            int count = CartCounter.getInstance().getCount(merchant.getId());
            if (count > 0) {
                rightBadge.setVisibility(View.VISIBLE);
                rightBadge.setText(count + "");
            } else {
                rightBadge.setVisibility(View.GONE);
            }
        }
        // Loads the first page with append=true, the same flag header refresh uses, and with the
        // loading indicator on.
        loadProducts(true, true);
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        backLayout = (LinearLayout) view.findViewById(R.id.item_seach_back);
        leftText = (TextView) view.findViewById(R.id.item_seach_lefttxt);
        leftImage = (ImageView) view.findViewById(R.id.item_seach_leftimg);
        searchEdit = (EditText) view.findViewById(R.id.item_seach_edittext);
        rightLayout = (FrameLayout) view.findViewById(R.id.item_seach_rightlayout);
        rightText = (TextView) view.findViewById(R.id.item_seach_righttxt);
        rightImage = (ImageView) view.findViewById(R.id.item_seach_rightimg);
        rightBadge = (TextView) view.findViewById(R.id.item_seach_rightnum);
        commodityList = (SlidingDeleteListView) view.findViewById(R.id.ageorders_commodity_listview);
        titleName = (TextView) view.findViewById(R.id.ageorders_commodity_name);
        translucentMask = (TextView) view.findViewById(R.id.addcar_translucent);

        // The popup content is inflated once and reused for every selection; only its fields are
        // rewritten.
        addCartView = layoutInflater.inflate(R.layout.fragment_merchant_home_addcart, null);
        addCartImage = (ImageView) addCartView.findViewById(R.id.home_addcart_img);
        addCartName = (TextView) addCartView.findViewById(R.id.home_addcart_name);
        addCartPrice = (TextView) addCartView.findViewById(R.id.home_addcart_sprice);
        reduceButton = (TextView) addCartView.findViewById(R.id.home_addcart_reduce);
        countEdit = (EditText) addCartView.findViewById(R.id.home_addcart_count);
        addButton = (TextView) addCartView.findViewById(R.id.home_addcart_add);
        confirmButton = (TextView) addCartView.findViewById(R.id.home_addcart_btn);
        cancelButton = (TextView) addCartView.findViewById(R.id.home_addcart_cancle);
        // The final true makes the popup focusable, so countEdit can receive keyboard input.
        addCartPopup = new PopupWindow(addCartView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        addCartView.setOnTouchListener(new PopupTouchListener(this));
        addCartPopup.setOnDismissListener(new DismissListener());
        // ADJUST_RESIZE lets the popup resize when the soft keyboard opens, so the quantity
        // controls stay reachable.
        addCartPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        reduceButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        searchEdit.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        countEdit.addTextChangedListener(countWatcher);
        // Pull-to-refresh is enabled but load-more is off, so the list itself only triggers
        // onHeaderRefresh.
        commodityList.setPullRefreshEnable(true);
        commodityList.setPullLoadEnable(false);
        commodityList.setEnableSlidingDelete(false);
        commodityList.setXListViewListener(this);
        commodityList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Repeated taps within AppUtils' fast-click window are dropped before any branch runs.
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.item_seach_back:
                getActivity().getSupportFragmentManager().popBackStack();
                MainPartnershipActivity.showButtonBar();
                break;
            case R.id.item_seach_edittext:
                openSearch();
                break;
            case R.id.item_seach_rightlayout:
                if (merchant != null) {
                    openShoppingCart();
                } else {
                    Toast.makeText(activityContext, "获取商户信息失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.home_addcart_reduce:
                // Decrement never goes below 1. For example, "3" becomes "2", while "1" shows a
                // toast and stays "1". Empty text does nothing.
                String reduceText = countEdit.getText().toString();
                if (!TextUtils.isEmpty(reduceText)) {
                    int reduceCount = Integer.valueOf(reduceText);
                    if (reduceCount > 1) {
                        reduceCount--;
                        countEdit.setText(reduceCount + "");
                        // Puts the cursor after the new digits, so further typing appends.
                        countEdit.setSelection(countEdit.getText().length());
                    } else {
                        Toast.makeText(activityContext, "购买数量最少为1", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.home_addcart_add:
                // Increment has no upper bound: "5" becomes "6". Empty text does nothing.
                String addText = countEdit.getText().toString();
                if (!TextUtils.isEmpty(addText)) {
                    int addCount = Integer.valueOf(addText);
                    addCount++;
                    countEdit.setText(addCount + "");
                    countEdit.setSelection(countEdit.getText().length());
                }
                break;

            case R.id.home_addcart_btn:
                // Quantity is captured before the null checks, so addToCart always uses the text
                // shown at the moment of the tap.
                quantity = countEdit.getText().toString();
                if (selectedCommodity == null || merchant == null) {
                    Toast.makeText(activityContext, "商品数据不全，请稍后重试！",
                            Toast.LENGTH_SHORT).show();
                } else {
                    addToCart();
                }
                break;

            case R.id.home_addcart_cancle:
                // Focus is cleared before dismissing, and the dismiss is guarded so a popup that
                // is not showing is left alone.
                countEdit.clearFocus();
                if (addCartPopup != null && addCartPopup.isShowing()) {
                    addCartPopup.dismiss();
                }
                break;
        }
    }

    /**
     * Sends no request while merchant is null, since its id is sent as endClientId. The type,
     * level and ids values of "0" and the empty name request the unfiltered list.
     */
    private void loadProducts(final boolean append, boolean loading) {
        // With no merchant there is no id to send as endClientId. refreshComplete still stops the
        // list's refresh indicators so they don't spin forever.
        if (merchant == null) {
            refreshComplete();
            return;
        }
        // Partner id comes from preferences, saved under "user_partner_id".
        String partnerId = PreferenceHelper.getInstance().getString("user_partner_id");
        Map<String, String> params = new HashMap<>();
        params.put("partnerId", partnerId);
        params.put("pageNo", pageNo + "");
        params.put("endClientId", merchant.getId());
        params.put("type", "0");
        params.put("level", "0");
        params.put("ids", "0");
        params.put("name", "");
        // The response goes to ProductsResponseListener together with the append flag, which
        // receives how the page is merged into commodities.
        HttpClient.request(activityContext, loading, "http://203.0.113.10/api/partner/products/showProductsList",
                params, new ProductsResponseListener(this, append));
    }

    private void openSearch() {
        // Adds the search fragment over ageorders_commoditylayout and puts it on the back stack,
        // so the back button returns to this list.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        setTransactionAnimation(ft);
        AgeOrdersCommoditySeachFragment searchFragment = new AgeOrdersCommoditySeachFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("merchantBean", merchant);
        searchFragment.setArguments(bundle);
        ft.add(R.id.ageorders_commoditylayout, searchFragment).addToBackStack(null).commit();
    }

    private void openShoppingCart() {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        setTransactionAnimation(ft);
        // Same pattern as openSearch, but opens the shopping cart fragment with the merchant.
        AgeOrdersShoppingCartFragment searchFragment = new AgeOrdersShoppingCartFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("merchantBean", merchant);
        searchFragment.setArguments(bundle);
        ft.add(R.id.ageorders_commoditylayout, searchFragment).addToBackStack(null).commit();
    }

    @Override
    public void selectCommodity(int position) {
        // Resets the quantity to "1" and anchors the popup at the bottom of the window that holds
        // the list view.
        translucentMask.setVisibility(View.VISIBLE);
        countEdit.setText("1");
        FragmentActivity context = getActivity();
        addCartPopup.showAtLocation((View) context.findViewById(R.id.ageorders_commodity_listview), Gravity.BOTTOM, 0, 0);
        countEdit.clearFocus();
        // The position must be within commodities. The popup is already showing before the item is
        // read.
        selectedCommodity = commodities.get(position);
        if (selectedCommodity != null) {
            imageLoader.displayImage("http://images.example/" + selectedCommodity.getPrimeImageUrl(), addCartImage,
                    imageOptions);
            addCartName.setText(selectedCommodity.getName());
            // Price is formatted by AppUtils.formatPrice and prefixed with the yen sign.
            addCartPrice.setText("￥" + AppUtils.formatPrice(selectedCommodity.getSellingPrice()));
            countEdit.setSelection(countEdit.getText().length());
        }
    }

    @Override
    public void onAddCartDialogDismissed() {
        // inCart still holds the result of the last addToCart. AddCartUiTask is posted only after
        // a new insert, while RefreshUiTask is posted after both inserts and updates, and always
        // second.
        if (!inCart) {
            getActivity().runOnUiThread(new AddCartUiTask(this));
        }
        getActivity().runOnUiThread(new RefreshUiTask(this));
    }

    private void addToCart() {
        countEdit.clearFocus();
        // Reset before the scan so the previous selection's result does not carry over.
        inCart = false;
        List<CarBean> carBeanList = cartDao.getCartItems(merchant.getId());
        // Linear scan of the merchant's stored cart items by commodity id. For example, with
        // stored ids "7" and "9", selecting "9" sets inCart to true.
        for (int i = 0; i < carBeanList.size(); i++) {
            if (carBeanList.get(i).getCommodityid().equals(selectedCommodity.getId())) {
                inCart = true;
            }
        }
        if (inCart) {
            // An existing row gets the entered quantity through updateQuantity; no new row is
            // inserted.
            cartDao.updateQuantity(selectedCommodity.getId(), quantity, merchant.getId());
            AddCartDialog dialog = new AddCartDialog(activityContext);
            dialog.setMessage(getString(R.string.home_merchant_detail_addcar_success));
            dialog.setListener(this);
            dialog.show();
        } else {
            // A new row takes the image URL, name, product code as number, selling price and
            // entered quantity, with a minimum of "1".
            CarBean carBean = new CarBean();
            carBean.setCommodityid(selectedCommodity.getId());
            carBean.setImg("http://images.example/" + selectedCommodity.getPrimeImageUrl());
            carBean.setName(selectedCommodity.getName());
            carBean.setNumber(selectedCommodity.getCode());
            carBean.setPrice(selectedCommodity.getSellingPrice());
            carBean.setQuantity(quantity);
            carBean.setMinimum("1");
            cartDao.insert(carBean, merchant.getId());
            AddCartDialog dialog = new AddCartDialog(getActivity());
            // Setting this as the listener routes the dialog's dismissal back to
            // onAddCartDialogDismissed.
            dialog.setListener(this);
            dialog.setMessage(getString(R.string.home_merchant_detail_addcar_success));
            dialog.show();
        }
    }

    @Override
    public void onFirstVisibleChanged(int firstTime) {
    }

    @Override
    public void onHeaderRefresh() {
        pageNo = 1;
        loadProducts(true, false);
    }

    @Override
    public void onFooterRefresh() {
        // Increments the page before loading and passes append=false, unlike the header path.
        pageNo++;
        loadProducts(false, false);
    }

    @Override
    public void onFooterPrepare() {
    }

    /**
     * Stops both the pull-to-refresh and load-more indicators.
     */
    final void refreshComplete() {
        commodityList.stopRefresh();
        commodityList.stopLoadMore();
    }

    /**
     * Posts DismissUiTask on the UI thread every time the popup closes, whether through cancel,
     * confirm or an outside touch.
     */
    class DismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            getActivity().runOnUiThread(new DismissUiTask(AgeOrdersCommodityFragment.this));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        if (updateReceiver != null) {
            broadcastManager.unregisterReceiver(updateReceiver);
        }
    }
}
