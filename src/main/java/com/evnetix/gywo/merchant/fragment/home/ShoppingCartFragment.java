/*
 * Shows the current user's cart rows from CartDao, keeps a total price and a row count in the
 * footer, and opens the order page with the whole list. onCreate builds cartDao, cartItems and the
 * adapter, and onCreateView runs onViewReady for the views and footer placement. onActivityCreated
 * then calls onSetup, which wires the list and performs the first refreshCart. The list reloads
 * again when the fragment is shown, when an order is submitted and on onCartRefresh. Quantity
 * changes and deletions update the in-memory row, the database and the totals together.
 */
package com.evnetix.gywo.merchant.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetix.gywo.R;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.util.PreferenceHelper;
import com.evnetix.gywo.db.CartDao;
import com.evnetix.gywo.merchant.adapter.home.ShoppingCartAdapter;
import com.evnetix.gywo.merchant.activity.MainMerchantActivity;
import com.evnetix.gywo.merchant.bean.user.CarBean;
import com.evnetix.gywo.merchant.listener.CartRefreshListener;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.merchant.fragment.order.OrderInInformation;
import com.evnetix.gywo.sliding.SlidingDeleteListView;
import com.evnetix.gywo.view.HeadView;
import com.evnetix.gywo.view.QuantityDialog;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        ShoppingCartAdapter.CartItemListener, CartRefreshListener, OrderInInformation.OrderCallback,
        SlidingDeleteListView.XListViewListener, QuantityDialog.QuantityListener {

    private HeadView header;
    private SlidingDeleteListView         cartList;
    private LinearLayout                  footerLayout;
    private TextView                      placeOrderButton;
    private TextView                      totalPriceView;
    private TextView                      feeView;

    /**
     * Shared with the adapter and passed whole to the order page.
     */
    ArrayList<CarBean> cartItems;
    ShoppingCartAdapter cartAdapter;
    /**
     * Set only by the one-argument constructor and false otherwise.
     */
    boolean fromTab;

    public ShoppingCartFragment() {
    }

    public ShoppingCartFragment(boolean fromTab) {
        this.fromTab = fromTab;
    }
    //点击去结算
    private void openOrderPage() {
        // The bottom bar is hidden before the order page is added.
        MainMerchantActivity.hideBottomBar();
        FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction();
        setTransactionAnimation(tx);
        // This fragment is passed as both constructor arguments.
        OrderInInformation orderSubmit = new OrderInInformation(this, this);
        Bundle args = new Bundle();
        args.putSerializable("lists", cartItems);
        // Counts rows, not units: two rows with quantities 3 and 5 give 2.
        args.putInt("count", cartItems.size());
        // drop the leading currency sign
        args.putString("total", totalPriceView.getText().toString().substring(1));
        orderSubmit.setArguments(args);
        orderSubmit.setTargetFragment(this, 0);
        tx.add(R.id.shoppingcar_framelayout, orderSubmit)
                .addToBackStack(null).commit();
    }

    CartDao cartDao = null;

    /**
     * Reloads the user's rows into the shared list and recomputes totals, and does nothing at all
     * while cartDao is still null.
     */
    private void refreshCart() {
        if (cartDao != null) {
            final List<CarBean> newItems = cartDao.getCartItems
                    (PreferenceHelper.getInstance().getString("user_id"));

            cartItems.clear();
            // With no stored rows the list stays empty after the clear, and the footer then shows
            // a zero total.
            if (newItems.size() > 0) {
                cartItems.addAll(newItems);
            }
            cartAdapter.notifyDataSetChanged();
            updateTotals();
        }
    }

    /**
     * -1 means no row is chosen. onDeleteRequested sets it and onDeleteConfirmed checks it.
     */
    private int selectedIndex = -1;

    @Override
    protected void onSetup() {
        super.onSetup();

        // The header's right-hand action goes to ClearCartClickListener with this fragment.
        header.setHeadText(null, 0, "\u8d2d\u7269\u8f66", "\u6e05\u7a7a", 0,
                new ClearCartClickListener(this));

        // Pull refresh, load more and sliding delete are all turned off, so the refresh callbacks
        // below are left empty.
        cartList.setPullRefreshEnable(false);
        cartList.setPullLoadEnable(false);
        cartList.setEnableSlidingDelete(false);
        cartList.setXListViewListener(this);
        cartList.setOnItemClickListener(this);
        cartList.setAdapter(cartAdapter);
        // First load, run once the views from onViewReady exist.
        refreshCart();
    }

    @Override
    public void onDeleteRequested(int index) {
        QuantityDialog dialog = QuantityDialog.create(activityContext);
        dialog.setListener(this);
        dialog.show();
        // Remembered for onDeleteConfirmed, which acts only once this is 0 or more.
        selectedIndex = index;
    }

    @Override
    public void onQuantityChanged(int selected, int quantity) {
        // Updates the row in memory, recomputes totals, then stores the same quantity as a string,
        // for example 3 as "3".
        cartItems.get(selected).setQuantity(quantity + "");
        updateTotals();
        cartDao.updateQuantity(cartItems.get(selected).getCommodityid(), quantity + "",
                PreferenceHelper.getInstance().getString("user_id"));
    }

    /**
     * Sums quantity times price over all rows, with an empty quantity or price counting as 0; for
     * example, rows of "2" at "10.5" and "1" at "4" give 25.0.
     */
    final void updateTotals() {

        double totalPrice = 0;
        double totalSave = 0;

        for (int i = 0; i < cartItems.size(); i++) {

            CarBean carBean = cartItems.get(i);

            double quantity = 0;
            final double price;
            double save = 0;
            if (!TextUtils.isEmpty(carBean.getQuantity())) {
                quantity = Double.valueOf(carBean.getQuantity());
            }
            if (TextUtils.isEmpty(carBean.getPrice())) {
                price = 0;
            } else {
                price = Double.valueOf(carBean.getPrice());
            }
            if (!TextUtils.isEmpty(carBean.getPrice()) &&
                    !TextUtils.isEmpty(carBean.getPartnerMarketPrice())) {
                save = Double.valueOf(carBean.getPartnerMarketPrice()) - Double.valueOf
                        (carBean.getPrice());
            }
            totalSave += save * quantity;
            totalPrice += quantity * price;
        }

        // String.valueOf of the sum, such as "25.0", is passed to AppUtils.formatPrice and then
        // prefixed with the currency sign.
        totalPriceView.setText("\uffe5" + AppUtils.formatPrice(String.valueOf(totalPrice)));
        // Shows the number of rows, not units.
        feeView.setText("(\u5171\u8ba1\u5546\u54c1" + cartItems.size() + "\u7c7b)");
    }

    @Override
    protected void onViewReady(View rootView) {
        super.onViewReady(rootView);

        header = (HeadView) rootView.findViewById(R.id.shopping_cart_head);
        cartList = (SlidingDeleteListView) rootView.findViewById(R.id.shopping_cart_listview);
        placeOrderButton = (TextView) rootView.findViewById(R.id.shoppingcar_placeorder);
        totalPriceView = (TextView) rootView.findViewById(R.id.shoppingcar_pric);
        feeView = (TextView) rootView.findViewById(R.id.shoppingcar_fee);
        footerLayout = (LinearLayout) rootView.findViewById(R.id.shopping_cart_foot);

        placeOrderButton.setOnClickListener(this);

        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // The bottom margin equals the activity's bottom bar height, so the bar does not cover the
        // footer pinned to the parent's bottom.
        lps.setMargins(0, 0, 0, MainMerchantActivity.getBottomBarHeight());
        lps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        footerLayout.setLayoutParams(lps);
    }

    @Override
    public void onHeaderRefresh() {

    }

    @Override
    public void onFirstVisibleChanged(int firstVisibleIndex) {

    }

    @Override
    public void onFooterRefresh() {

    }

    @Override
    public void onFooterPrepare() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onDeleteConfirmed() {
        if (selectedIndex >= 0) {
            // The broadcast goes out before the row is removed.
            LocalBroadcastManager.getInstance(activityContext).sendBroadcast(
                    new Intent("com.evnetix.gywo.merchant.home.cartNumber.add"));
            // The commodity id is read at selectedIndex before the in-memory removal, which shifts
            // later rows down.
            cartDao.removeItem(cartItems.get(selectedIndex).getCommodityid(), PreferenceHelper
                    .getInstance().getString("user_id"));
            // remove(int) removes by position, not by value.
            cartItems.remove(selectedIndex);
            cartAdapter.notifyDataSetChanged();

            updateTotals();
        }
    }

    @Override
    public void onOrderSubmitted() {
        refreshCart();
    }

    @Override
    public void onCartRefresh() {
        refreshCart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has found the views that onSetup uses.
        onSetup();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Taps that AppUtils.isFastClick flags are ignored.
        if (!AppUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.shoppingcar_placeorder:
                    // An empty cart shows a toast instead of opening the order page.
                    if(cartItems.size()>0){
                        openOrderPage();
                    }else{
                        Toast.makeText(activityContext,"请先选择商品",Toast.LENGTH_SHORT).show();
                    }

                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, so refreshCart does nothing before this point.
        cartDao = new CartDao();
        cartItems = new ArrayList<>();
        cartAdapter = new ShoppingCartAdapter(activityContext, cartItems, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View rootView = inflateView(R.layout.fragment_shopping_cart);
        onViewReady(rootView);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads from the database each time the fragment becomes visible again after being
        // hidden.
        if (!hidden) {
            refreshCart();
        }
    }
}
