/*
 * Shows the local cart of one merchant, read from CartDao, with a running total and a count of
 * distinct items. onCreate reads the merchant and builds the adapter around cartItems, and onSetup
 * reloads the rows from the database. Quantity edits update the row, the totals and the database;
 * a delete request opens a QuantityDialog whose confirmation removes the stored position; and
 * "clear" asks for confirmation before wiping the merchant's cart. Changes that remove rows
 * broadcast "ageorders_update" so the search list can refresh its badge. Placing an order opens
 * AgeOrderInInformation with the merchant, the item count and the displayed total.
 */
package com.evnetix.gywo.partnership.fragment.AgencyOrders;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.db.CartDao;
import com.evnetix.gywo.partnership.activity.MainPartnershipActivity;
import com.evnetix.gywo.merchant.bean.user.CarBean;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.partnership.adapter.agencyorders.ShoppingCartAdapter;
import com.evnetix.gywo.partnership.bean.merchant.ParMerchantBean;
import com.evnetix.gywo.sliding.SlidingDeleteListView;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.view.ConfirmDialog;
import com.evnetix.gywo.view.HeadView;
import com.evnetix.gywo.view.QuantityDialog;

import java.util.ArrayList;
import java.util.List;

public class AgeOrdersShoppingCartFragment
                            extends
                            BaseFragment
                            implements
                            ShoppingCartAdapter.ShoppingCartListener,
                            AgeOrderInInformation.OrderCloseListener,
                            SlidingDeleteListView.XListViewListener,
                            QuantityDialog.QuantityListener,
                            ConfirmDialog.ConfirmDialogListener
{
    private HeadView headView;
    private TextView totalPriceView;//总价
    private TextView countView;//总商品个数
    private TextView placeOrderButton;//提交订单按钮
    private SlidingDeleteListView listView;//列表
    private TextView merchantNameView;//门店名称

    private ShoppingCartAdapter adapter;
    /**
     * Shared with the adapter, so it is always changed in place (clear, addAll, remove) and never
     * reassigned.
     */
    private ArrayList<CarBean> cartItems;//购物车商品列表
    private CartDao cartDao = null;
    /**
     * -1 until onDeleteRequested stores a position; onDeleteConfirmed acts only when it is 0 or
     * more.
     */
    private int selectedPosition = -1;
    private ParMerchantBean merchant;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ageorders_shopping_cart, null);
        onViewReady(view);
        return view;
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);

        headView = (HeadView)(view.findViewById(R.id.ageorders_shopping_cart_head));
        totalPriceView = (TextView) view.findViewById(R.id.ageorders_shoppingcar_pric);
        countView = (TextView) view.findViewById(R.id.ageorders_shoppingcar_fee);
        placeOrderButton = (TextView) view.findViewById(R.id.ageorders_shoppingcar_placeorder);
        listView = (SlidingDeleteListView) view.findViewById(R.id.ageorders_shopping_cart_listview);
        merchantNameView = (TextView) view.findViewById(R.id.ageorders_shopping_cart_merchantname);

        // Both pull gestures are off, so the empty refresh callbacks below are never triggered by
        // the list.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setEnableSlidingDelete(false);
        listView.setXListViewListener(this);
        listView.setAdapter(adapter);

        placeOrderButton.setOnClickListener(this);
    }
    @Override
    protected void onSetup() {
        super.onSetup();

        headView.setHeadText(
                getString(R.string.actionbar_back),
                HeadView.LEFT_BACK, "购物车",
                "清空",
                HeadView.LEFT_GONE,
                new HeadClearListener(this)
        );
        if (merchant != null) {
            merchantNameView.setText(merchant.getName());
        }

        reloadCart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onSetup();
    }

    @Override
    public void onBackRequested() {
        // Rereads the rows from CartDao so the list and totals match what is stored.
        reloadCart();
    }

    @Override
    public void onHeaderRefresh() {
    }

    @Override
    public void onFooterRefresh() {
    }

    @Override
    public void onFooterPrepare() {
    }

    @Override
    public void onFirstVisibleChanged(int i) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 得到商户
        merchant = (ParMerchantBean) getArguments().getSerializable("merchantBean");

        cartDao = new CartDao();
        cartItems = new ArrayList<>();
        adapter = new ShoppingCartAdapter(activityContext, cartItems, this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {

            case R.id.ageorders_shoppingcar_placeorder:
                placeOrder();
                break;
            default:break;
        }
    }

    private void placeOrder() {
        MainPartnershipActivity.hideButtonBar();

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        setTransactionAnimation(transaction);

        // 把购物车数据传输到 AgeOrderInInformation
        AgeOrderInInformation fragment = new AgeOrderInInformation(this);
        Bundle bundle = new Bundle();
        bundle.putSerializable("merchantBean", merchant);
        // count is the number of distinct rows, not the sum of their quantities.
        bundle.putInt("count", cartItems.size());
        // Drops the first character, the "￥" written by updateTotals, so "￥12.50" becomes "12.50";
        // this depends on updateTotals having set the text.
        bundle.putString("total", totalPriceView.getText().toString().substring(1));
        fragment.setArguments(bundle);
        transaction.add(R.id.ageorders_shoppingcar_framelayout, fragment).addToBackStack(null).commit();
    }

    final void confirmClearCart() {
        // The dialog appears only with a merchant, so onConfirm can use merchant.getId() safely.
        if (merchant != null) {
            ConfirmDialog confirmDialog = new ConfirmDialog(activityContext);
            confirmDialog.setMessage("是否清空购物车？");
            confirmDialog.setListener(this);
            confirmDialog.show();
        }
    }

    @Override
    public void onConfirm() {
        // The database is cleared before the in-memory list, then the list, the totals and
        // listeners are refreshed from the empty state.
        cartDao.clearCart(merchant.getId());
        cartItems.clear();
        adapter.notifyDataSetChanged();
        updateTotals();
        LocalBroadcastManager.getInstance(activityContext).sendBroadcast(new Intent("ageorders_update"));
    }


    private void reloadCart() {
        // Reloads only when both the DAO and the merchant exist; the list is refilled in place so
        // the adapter keeps the same reference.
        if (cartDao != null && merchant != null) {
            List<CarBean> ldata = cartDao.getCartItems(merchant.getId());
            cartItems.clear();
            if (ldata.size() > 0) {
                cartItems.addAll(ldata);
            }
            adapter.notifyDataSetChanged();
            updateTotals();
        }
    }

    //修改数量
    @Override
    public void onQuantityChanged(int position, int quantity) {
        if (merchant != null) {
            // The quantity is stored as a string; totals are recomputed from the list before the
            // database row is updated. position must be a valid index into cartItems.
            cartItems.get(position).setQuantity("" + quantity);
            updateTotals();
            cartDao.updateQuantity(cartItems.get(position).getCommodityid(), "" + quantity, merchant.getId());
        }
    }
    //删除---确认按钮
    @Override
    public void onDeleteConfirmed(){
        // 移除选中项目
        if (selectedPosition >= 0) {
            if (merchant == null) {
                return;
            }

            // Two broadcasts are sent: this merchant-home cart action before the removal, and
            // "ageorders_update" after it.
            LocalBroadcastManager.getInstance(activityContext).sendBroadcast(new Intent("com.evnetix.gywo.merchant.home.cartNumber.add"));
            // The commodity id is read from the list before the list entry is removed, so the
            // database delete targets the right row.
            cartDao.removeItem(cartItems.get(selectedPosition).getCommodityid(), merchant.getId());
            cartItems.remove(selectedPosition);
            adapter.notifyDataSetChanged();
            updateTotals();

            LocalBroadcastManager.getInstance(activityContext).sendBroadcast(new Intent("ageorders_update"));
        }
    }

    //弹出确认删除的对话框
    @Override
    public void onDeleteRequested(int position) {
        QuantityDialog dlg = QuantityDialog.create(activityContext);
        dlg.setListener(this);
        dlg.show();
        // The position is recorded only after the dialog is shown; onDeleteConfirmed reads it once
        // the user confirms.
        selectedPosition = position;
    }
    //计算总价
    private void updateTotals() {
        double totalPrice = 0D;//总价
        double totalSavings = 0D;//节约金额
        for (int i = 0; i < cartItems.size(); i++) {
            CarBean item = cartItems.get(i);
            double unitPrice = 0D;
            double quantity = 0D;
            double unitSaving = 0D;
            if (!TextUtils.isEmpty(item.getQuantity())) {
                // Double.valueOf throws NumberFormatException on text that is not a number.
                quantity = Double.valueOf(item.getQuantity());
            }

            if (!TextUtils.isEmpty(item.getPrice())) {
                unitPrice = Double.valueOf(item.getPrice());
            }

            if (!TextUtils.isEmpty(item.getPrice()) && !TextUtils.isEmpty(item.getPartnerMarketPrice())) {
                unitSaving = Double.valueOf(item.getPartnerMarketPrice()) - Double.valueOf(item.getPrice());
            }

            totalSavings += unitSaving * quantity;
            totalPrice += unitPrice * quantity;
        }

        totalPriceView.setText("￥" + AppUtils.formatPrice(String.valueOf(totalPrice)));
        // Shows the number of distinct rows, for example "(共计商品3类)" for three rows whatever their
        // quantities.
        countView.setText("(共计商品" + cartItems.size() + "类)");
    }

}
