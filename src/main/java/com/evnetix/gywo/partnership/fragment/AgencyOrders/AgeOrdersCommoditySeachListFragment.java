/*
 * Lists the products found for a search term for one merchant and lets the user put a chosen
 * quantity of one into that merchant's local cart. onCreate reads the search text and merchant
 * from the arguments, builds the adapter around the commodities list and registers for the
 * "ageorders_update" broadcast. onCreateView binds the views and the add-to-cart popup, and
 * onActivityCreated then runs onSetup, which loads page 1. Tapping a product opens the popup, and
 * confirming calls addToCart, which either updates an existing cart row or inserts a new one, then
 * shows an AddCartDialog. When that dialog is dismissed, the cart badge is refreshed and
 * "ageorders_update" is broadcast.
 */
package com.evnetix.gywo.partnership.fragment.AgencyOrders;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetix.gywo.R;
import com.evnetix.gywo.db.CartCounter;
import com.evnetix.gywo.db.CartDao;
import com.evnetix.gywo.merchant.bean.user.CarBean;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.network.HttpClient;
import com.evnetix.gywo.partnership.adapter.agencyorders.CommodityAdapter;
import com.evnetix.gywo.partnership.bean.AgencyOrders.AgeOrderMerchantBean;
import com.evnetix.gywo.partnership.bean.merchant.ParMerchantBean;
import com.evnetix.gywo.sliding.SlidingDeleteListView;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.util.PreferenceHelper;
import com.evnetix.gywo.view.AddCartDialog;
import com.evnetix.gywo.view.HeadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgeOrdersCommoditySeachListFragment extends
                                            BaseFragment
                                            implements
                                            CommodityAdapter.CommodityLoadListener,
                                            SlidingDeleteListView.XListViewListener,
                                            AddCartDialog.AddCartListener
{
    SlidingDeleteListView listView;

    HeadView headView;

    TextView translucentView;

    /**
     * A single focusable popup, built once in onViewReady and reused for every product tapped; its
     * fields are refilled by selectCommodity each time it opens.
     */
    PopupWindow cartPopup;

    CommodityAdapter adapter;
    /**
     * The same list instance handed to the adapter in onCreate; selectCommodity reads from it by
     * the position it is given.
     */
    List<AgeOrderMerchantBean> commodities;
    private AgeOrderMerchantBean selectedCommodity;
    ParMerchantBean merchant;

    /**
     * Starts at 1; onHeaderRefresh resets it to 1 and onFooterRefresh increments it before
     * loadProducts reads it.
     */
    private int pageNo = 1;
    /**
     * Set by addToCart. onAddCartDialogDismissed reads it to decide whether selectedCommodity is dropped.
     */
    private boolean inCart = false;
    /**
     * Raw text of countEdit taken at confirm time; it is passed to CartDao as a string and is not
     * parsed here.
     */
    private String quantity;
    private String searchValue;

    EditText countEdit;
    private View popupView;
    private ImageView popupImage;
    private TextView addButton;
    private TextView reduceButton;
    private TextView popupName;
    private TextView popupPrice;
    private TextView confirmButton;
    private TextView cancelButton;

    private CartDao cartDao = null;
    private LocalBroadcastManager broadcastManager;
    private TextWatcher countWatcher = new CountTextWatcher(this);
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives for the whole fragment,
     * not just while the view exists.
     */
    private BroadcastReceiver updateReceiver = new CartUpdateReceiver(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ageorders_commodity_seach, null);
        // onViewReady is called here so headView and listView are bound before onActivityCreated
        // runs onSetup, which uses them.
        onViewReady(view);
        return view;
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);

        headView = (HeadView) view.findViewById(R.id.ageorders_seach_commodityhead);
        listView = (SlidingDeleteListView) view.findViewById(R.id.ageorders_seach_commoditylist);
        translucentView = (TextView) view.findViewById(R.id.ageorders_seach_translucent);

        // The popup content is inflated on its own rather than inside the fragment layout, because
        // it is shown in a separate PopupWindow.
        popupView = layoutInflater.inflate(R.layout.fragment_merchant_home_addcart, null);
        popupImage = (ImageView) popupView.findViewById(R.id.home_addcart_img);
        popupName = (TextView) popupView.findViewById(R.id.home_addcart_name);
        popupPrice = (TextView) popupView.findViewById(R.id.home_addcart_sprice);
        reduceButton = (TextView) popupView.findViewById(R.id.home_addcart_reduce);
        countEdit = (EditText) popupView.findViewById(R.id.home_addcart_count);
        addButton = (TextView) popupView.findViewById(R.id.home_addcart_add);
        confirmButton = (TextView) popupView.findViewById(R.id.home_addcart_btn);
        cancelButton = (TextView) popupView.findViewById(R.id.home_addcart_cancle);
        // The last argument makes the popup focusable, which lets countEdit take keyboard input
        // and lets a touch outside the popup dismiss it.
        cartPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupView.setOnTouchListener(new PopupTouchListener(this));
        cartPopup.setOnDismissListener(new PopupDismissListener());
        // ADJUST_RESIZE makes the window resize when the soft keyboard opens, so the count field
        // and buttons stay above it.
        cartPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // All four popup buttons route to this fragment's onClick, which branches on the view id.
        reduceButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        countEdit.addTextChangedListener(countWatcher);

        listView.setPullRefreshEnable(true);
        // Only pull-down refresh is enabled; the footer load-more gesture is left off.
        listView.setPullLoadEnable(false);
        listView.setEnableSlidingDelete(false);
        listView.setXListViewListener(this);
        // The adapter already exists here because onCreate runs before onCreateView.
        listView.setAdapter(adapter);


    }

    @Override
    protected void onSetup() {
        super.onSetup();

        //购物车上侧
        headView.setHeadText(
                getString(R.string.actionbar_back),
                HeadView.LEFT_BACK,
                "搜索列表",
                null,
                R.drawable.age_orders_car,
                new SearchHeadListener(this));

        if (merchant != null) {
            // The badge starts from CartCounter's count for this merchant id; a count of 3 shows
            // 3, and zero or a negative count shows 0.
            int num = CartCounter.getInstance().getCount(merchant.getId());
            if (num > 0) {
                headView.setHeadCarNumber(num);
            } else {
                headView.setHeadCarNumber(0);
            }
        }

        // 加载列表数据
        loadProducts(true, true);
    }

    //输入购物车数据----图片（url），名字，价格
    @Override
    public void selectCommodity(int position) {
        // Shows the dimming overlay behind the popup; PopupDismissListener hides it again.
        translucentView.setVisibility(View.VISIBLE);
        // Every time the popup opens, the quantity is reset to 1.
        countEdit.setText("1");

        // The anchor is a view looked up in the host activity rather than in this fragment's
        // layout; showAtLocation uses it only to get a window token.
        cartPopup.showAtLocation(
                (View) getActivity().findViewById(R.id.ageorders_commodity_listview),
                Gravity.BOTTOM,
                0,
                0
        );

        countEdit.clearFocus();

        // 通过点击的position获取到要购买的商品信息
        selectedCommodity =  commodities.get(position);

        if (selectedCommodity == null) {
            return;
        }

        imageLoader.displayImage(
                "http://img.example/" + selectedCommodity.getPrimeImageUrl(),
                popupImage,
                imageOptions
        );

        popupName.setText(selectedCommodity.getName());
        popupPrice.setText("￥" + AppUtils.formatPrice(selectedCommodity.getSellingPrice()));
        countEdit.setSelection(countEdit.getText().length());
    }

    //弹框添加及取消的点击时间
    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Rapid repeat clicks are dropped before any branch runs, including cancel.
        if (AppUtils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            // 购买数-1
            case R.id.home_addcart_reduce:
                String reduceCountText = countEdit.getText().toString();
                if (!TextUtils.isEmpty(reduceCountText)) {
                    // Empty text is ignored. Integer.valueOf throws NumberFormatException on text
                    // that is not an integer.
                    int count = Integer.valueOf(reduceCountText);
                    // The count cannot go below 1: "3" becomes "2", while "1" stays and shows the
                    // minimum-quantity toast.
                    if (count > 1) {
                        count--;
                        countEdit.setText("" + count);
                        countEdit.setSelection(countEdit.getText().length());
                    } else {
                        Toast.makeText(activityContext, "购买数量最少为1", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // 购买数＋1
            case R.id.home_addcart_add:
                String addCountText = countEdit.getText().toString();
                if (!TextUtils.isEmpty(addCountText)) {
                    int count = Integer.valueOf(addCountText);
                    // There is no upper limit: "9" becomes "10".
                    count++;
                    countEdit.setText("" + count);
                    countEdit.setSelection(countEdit.getText().length());
                }
                break;
            // 确定加入购物车
            case R.id.home_addcart_btn:
                // Captured exactly as typed, and may even be empty; addToCart hands it on
                // unchanged.
                quantity = countEdit.getText().toString();
                // Both values are required because addToCart keys every cart read and write by
                // merchant id.
                if (selectedCommodity == null || merchant == null) {
                    Toast.makeText(activityContext, "商品数据不全，请稍后重试！", Toast.LENGTH_SHORT).show();
                } else {
                    addToCart();
                }
                break;
            case R.id.home_addcart_cancle:
                countEdit.clearFocus();
                if (cartPopup != null && cartPopup.isShowing()) {
                    // Dismissing the popup triggers PopupDismissListener, which hides the
                    // translucent overlay.
                    cartPopup.dismiss();
                }
                break;
        }
    }

    @Override
    public void onFooterPrepare() {

    }
    //加载下一页
    @Override
    public void onFooterRefresh() {
        // Moves to the next page first, because loadProducts reads pageNo from the field.
        pageNo++;

        // 加载列表数据
        loadProducts(false, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onSetup();
    }

    /**
     * Every parameter is sent as a string; isFirst is passed on to ProductsLoadCallback, and
     * progressDialog is passed on to HttpClient.request.
     */
    private void loadProducts(boolean isFirst, boolean progressDialog) {
        // The partner id comes from preferences under "user_partner_id"; a missing value is sent
        // as it is returned.
        String partnerid = PreferenceHelper.getInstance().getString("user_partner_id");
        Map param = new HashMap();
        param.put("partnerId", partnerid);
        param.put("pageNo", "" + pageNo);
        if (merchant != null) {
            // endClientId is left out entirely when there is no merchant.
            param.put("endClientId", merchant.getId());
        }
        // type, level and ids are always sent as "0" from this screen.
        param.put("type", "0");
        param.put("level", "0");
        param.put("ids", "0");
        // The name parameter is always present; null or empty search text is sent as "".
        if (!TextUtils.isEmpty(searchValue)) {
            param.put("name", searchValue);
        } else {
            param.put("name", "");
        }


        HttpClient.request(
                activityContext,
                progressDialog,
                "http://203.0.113.10/api/partner/products/show",
                param,
                new ProductsLoadCallback(this, isFirst)
        );

    }


    @Override
    public void onHeaderRefresh() {
        // Restarts paging at page 1 without a progress dialog, because the list's own refresh
        // indicator is already visible.
        pageNo = 1;

        // 加载列表数据
        loadProducts(true, false);
    }

    @Override
    public void onFirstVisibleChanged(int i) {

    }
    //弹框关闭时
    class PopupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // Hiding the overlay is posted to the UI thread and needs the fragment to still be
            // attached, since getActivity() is dereferenced.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    translucentView.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment must be created with arguments, because getArguments() is dereferenced. The
        // key is spelled "seachValue" and must match exactly what the caller puts in.
        searchValue = getArguments().getString("seachValue");
        // 得到商户
        merchant = (ParMerchantBean) getArguments().getSerializable("merchantBean");

        // The list and adapter are created here so they exist before onViewReady binds the adapter
        // to the list view.
        commodities = new ArrayList<>();
        adapter = new CommodityAdapter(activityContext, commodities, this);
        cartDao = new CartDao();

        broadcastManager = LocalBroadcastManager.getInstance(activityContext);
        IntentFilter filter = new IntentFilter();
        // onAddCartDialogDismissed and the cart fragment's clear and delete actions send this same
        // action, so this fragment also receives its own broadcast.
        filter.addAction("ageorders_update");
        broadcastManager.registerReceiver(updateReceiver, filter);

    }

    /**
     * Adds the cart fragment on top of this one (it does not replace it) and puts it on the back
     * stack, so back returns here. The merchant is passed under "merchantBean", the key the cart
     * fragment reads.
     */
    final void openShoppingCart() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        setTransactionAnimation(transaction);

        AgeOrdersShoppingCartFragment ageordersShoppingCartFragment = new AgeOrdersShoppingCartFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("merchantBean",merchant);
        ageordersShoppingCartFragment.setArguments(bundle);

        transaction.add(R.id.ageorders_seach_commoditylayout, ageordersShoppingCartFragment).addToBackStack(null).commit();


    }

    @Override
    public void onAddCartDialogDismissed(){
        // inCart is false after a new row was inserted, so only that case clears the selection;
        // after merging into an existing row the selection is kept.
        if(!inCart){//如果没加入到购物车
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    selectedCommodity = null;
                }
            });
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // merchant is not null here, because the dialog is only shown from addToCart,
                // which onClick calls only with a merchant.
                headView.setHeadCarNumber(CartCounter
                    .getInstance()
                    .getCount(merchant.getId()));
            }
        });

        // Tells other listeners, this fragment's own receiver included, that the cart changed.
        LocalBroadcastManager.getInstance(activityContext).sendBroadcast(new Intent("ageorders_update"));


    }

    final void stopListLoading() {
        // Stops both indicators whichever one started the load.
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    /**
     * Requires selectedCommodity and merchant to be set; onClick checks both before calling it.
     */
    private void addToCart() {
        countEdit.clearFocus();
        //遍历一遍，看进没有，如果已经存在
        //存在就直接修改
        //未存在就添加到购物车
        inCart = false;
        List<CarBean> carBeans = cartDao.getCartItems(merchant.getId());
        int i;
        // The loop does not break, so every row is checked; any row with a matching commodity id
        // sets inCart, and duplicate rows give the same result.
        for(i=0;i<carBeans.size();i++){
            if(carBeans.get(i).getCommodityid().equals(selectedCommodity.getId())){
                inCart = true;
            }
        }
        if(inCart){//已加入购物车
            //在购物车数据库中修改
            cartDao.increaseQuantity(
                    selectedCommodity.getId(),
                    quantity,
                    merchant.getId()
            );

            AddCartDialog addCartDialog = new AddCartDialog(activityContext);
            addCartDialog.setMessage(getString(R.string.home_merchant_detail_addcar_success));
            addCartDialog.setListener(this);
            addCartDialog.show();

        }else{
            //没有加入购物车
            CarBean carBean = new CarBean();
            // A new row copies id, image URL, name, code and selling price from the product, uses
            // the typed quantity, and fixes the minimum at "1".
            carBean.setCommodityid(selectedCommodity.getId());
            carBean.setImg("http://img.example/" + selectedCommodity.getPrimeImageUrl());
            carBean.setName(selectedCommodity.getName());
            carBean.setNumber(selectedCommodity.getCode());
            carBean.setPrice(selectedCommodity.getSellingPrice());
            carBean.setQuantity(quantity);
            carBean.setMinimum("1");

            cartDao.insert(carBean, merchant.getId());

            final AddCartDialog addCartDialog = new AddCartDialog(getActivity());
            addCartDialog.setListener(AgeOrdersCommoditySeachListFragment.this);
            addCartDialog.setMessage(getString(R.string.home_merchant_detail_addcar_success));
            addCartDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (updateReceiver != null) {
            // Balances the registerReceiver call in onCreate.
            broadcastManager.unregisterReceiver(updateReceiver);
        }
    }
}
