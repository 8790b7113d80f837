/*
 * Lets the user review and edit the cart stored through CartDao for the current user id. In
 * question mode, cart items are compared with stock figures passed in as OrderQuestionBean
 * entries. Quantity edits from the adapter or QuantityDialog all go through updateQuantity, which
 * rechecks stock and recomputes the total shown in totalPriceView. The place-order button does one
 * of three things. It blocks while any item is flagged, or it asks for confirmation so that
 * saveCart can write the quantities back, report to the CartSaveListener and pop the back stack,
 * or, with no question items, it only pops. onDeleteRequested stores the row in selectedIndex and
 * opens a QuantityDialog, and onDeleteConfirmed later removes that row from both the DAO and the
 * list.
 */
package com.evnetix.gywo.merchant.fragment.order;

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
import com.evnetix.gywo.util.PreferenceHelper;
import com.evnetix.gywo.db.CartDao;
import com.evnetix.gywo.merchant.adapter.cart.CartListAdapter;
import com.evnetix.gywo.merchant.bean.order.OrderQuestionBean;
import com.evnetix.gywo.merchant.bean.user.CarBean;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.sliding.SlidingDeleteListView;
import com.evnetix.gywo.view.ConfirmDialog;
import com.evnetix.gywo.view.HeadView;
import com.evnetix.gywo.view.QuantityDialog;

import java.util.ArrayList;
import java.util.List;

public class CartCommodityListFragment extends BaseFragment implements AdapterView.OnItemClickListener, CartListAdapter.CartItemListener, SlidingDeleteListView.XListViewListener, QuantityDialog.QuantityListener, ConfirmDialog.ConfirmDialogListener {

    private HeadView headView;
    private SlidingDeleteListView listView;
    private TextView errorView;
    private TextView feeView;
    private TextView totalPriceView;
    private TextView placeOrderView;
    /**
     * Backing list shared with cartAdapter. It is changed in place, so the adapter always sees the
     * current rows.
     */
    private ArrayList<CarBean> cartItems;
    private CartListAdapter cartAdapter;
    private CartDao cartDao = null;
    /**
     * Set by the constructor. onCreate then overrides it with the "questionMode" argument when
     * that key is present.
     */
    private boolean questionMode;
    /**
     * Holds the row picked in onDeleteRequested until onDeleteConfirmed, which has no position of
     * its own. It defaults to 0.
     */
    private int selectedIndex = 0;
    private CartSaveListener saveListener;
    /**
     * Stock figures per product, copied from the "questionList" argument in onCreate. An empty
     * list makes the place-order button simply pop back.
     */
    private ArrayList<OrderQuestionBean> questionItems;

    public CartCommodityListFragment() {
    }

    /**
     * The framework re-creates fragments through the no-argument constructor, so these two values
     * are lost then. onCreate recovers them from the arguments and the target fragment.
     */
    public CartCommodityListFragment(boolean questionMode, CartSaveListener saveListener) {
        this.questionMode = questionMode;
        this.saveListener = saveListener;
    }

    /**
     * Quantities are stored as strings, so 3 becomes "3". The stock flags and the total are then
     * recomputed from the new value.
     */
    private void updateQuantity(int position, int quantity){
        cartItems.get(position).setQuantity(quantity + "");
        checkStock();
        updateTotal();
    }

    /**
     * For each question item, finds every cart item with an equal product id, copies the stock
     * text onto it, and flags it "1" when its quantity exceeds the stock, otherwise "0". For
     * example, stock "5" with quantity "6" gives "1", and quantity "5" gives "0". Empty stock
     * counts as 0, so any positive quantity is flagged. Non-numeric text makes Integer.valueOf
     * throw NumberFormatException. Cart items with no matching product id keep their previous
     * flag.
     */
    private void checkStock(){
        for(int i=0; i<questionItems.size(); i++){
            String id = questionItems.get(i).getProductId();
            String stock = questionItems.get(i).getStorageQty();
            int stockNum = 0;
            if (!TextUtils.isEmpty(stock)) {
                stockNum = Integer.valueOf(stock);
            }
            for(int j=0; j<cartItems.size(); j++){
                String productId = cartItems.get(j).getCommodityid();
                String productQuantityText = cartItems.get(j).getQuantity();
                int productQuantity = 0;
                if(!TextUtils.isEmpty(productQuantityText)) {
                    productQuantity = Integer.valueOf(productQuantityText);
                }
                if(TextUtils.equals(id, productId) ){
                    cartItems.get(j).setStock(stock);
                    if(productQuantity > stockNum){
                        cartItems.get(j).setIsQuestion("1");
                    }else{
                        cartItems.get(j).setIsQuestion("0");
                    }
                }
            }
        }
    }

    /**
     * Writes every row's quantity back for the current user id. It then passes the row count and
     * the total with its first character removed, so "￥12.50" becomes "12.50", to saveListener,
     * which must be non-null here, and finally pops back to the previous screen.
     */
    private void saveCart(){
        for(int i=0; i<cartItems.size();i++){
            cartDao.updateQuantity(cartItems.get(i).getCommodityid(), cartItems.get(i).getQuantity(), PreferenceHelper.getInstance().getString("user_id"));
        }
        cartAdapter.notifyDataSetChanged();
        saveListener.onCartSaved(cartItems.size(), totalPriceView.getText().toString().substring(1));
        Toast.makeText(activityContext, "商品清单修改成功！", Toast.LENGTH_SHORT).show();
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * Rows from the DAO replace cartItems only when at least one is returned. An empty result
     * leaves the current list as it is, which is empty on the first load. Stock checking runs only
     * in question mode.
     */
    private void loadCart(){
        List<CarBean> cartList = cartDao.getCartItems(PreferenceHelper.getInstance().getString("user_id"));
        if(cartList.size() > 0){
            cartItems.clear();
            cartItems.addAll(cartList);
        }
        if(questionMode) {
            checkStock();
        }
        cartAdapter.notifyDataSetChanged();
        updateTotal();
    }

    /**
     * The total is the sum of quantity × price over all rows, with empty strings counting as 0.
     * For example, rows of 2 × 3.5 and 1 × 10 give 17, which is formatted by AppUtils.formatPrice
     * after the currency sign. Non-numeric text makes Double.valueOf throw.
     */
    private void updateTotal(){
        double profitPrice = 0;
        double totalPrice = 0;
        for(int i=0; i<cartItems.size(); i++){
            CarBean car = cartItems.get(i);
            double num = 0;
            double price = 0;
            double partnerPrice = 0;
            if(!TextUtils.isEmpty(car.getQuantity())){
                num = Double.valueOf(car.getQuantity());
            }
            if(!TextUtils.isEmpty(car.getPrice())){
                price = Double.valueOf(car.getPrice());
            }
            if(!TextUtils.isEmpty(car.getPrice()) && !TextUtils.isEmpty(car.getPartnerMarketPrice())){
                partnerPrice = Double.valueOf(car.getPartnerMarketPrice()) - Double.valueOf(car.getPrice());
            }
            profitPrice += partnerPrice * num;
            totalPrice += num * price;
        }
        totalPriceView.setText("￥"+ AppUtils.formatPrice(totalPrice));
        // This shows the number of rows, not the sum of quantities, so the example above reports
        // 2.
        feeView.setText("(共计商品" + cartItems.size() + "类)");
    }

    @Override
    protected void onSetup() {
        super.onSetup();
        headView.setHeadText(getString(R.string.actionbar_back),
                1, "商品清单", null, 0,
                new CartHeadBackListener(this));
        // With pull-refresh and load-more both off, gestures do not reach the empty refresh
        // callbacks below.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setEnableSlidingDelete(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        listView.setAdapter(cartAdapter);
        // This runs from onActivityCreated, after onCreate has built the adapter and onViewReady
        // has bound the views that loadCart and updateTotal write to.
        loadCart();
    }

    @Override
    public void onDeleteRequested(int position) {
        QuantityDialog quantityDialog = QuantityDialog.create(activityContext);
        quantityDialog.setListener(this);
        quantityDialog.show();
        selectedIndex = position;
    }

    /**
     * onQuantityChange, onQuantityEdit and onQuantityConfirm all route to updateQuantity. The
     * position must be a valid index into cartItems.
     */
    @Override
    public void onQuantityChange(int position, int quantity) {
        updateQuantity(position, quantity);
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        headView = (HeadView) view.findViewById(R.id.cart_head);
        listView = (SlidingDeleteListView) view.findViewById(R.id.cart_listview);
        errorView = (TextView) view.findViewById(R.id.cart_error);
        feeView = (TextView) view.findViewById(R.id.cart_fee);
        totalPriceView = (TextView) view.findViewById(R.id.car_pric_count);
        placeOrderView = (TextView) view.findViewById(R.id.car_placeorder);

        placeOrderView.setOnClickListener(this);
    }

    @Override
    public void onDeleteConfirmed() {
        // The product id is read from the list before the row is removed, so the DAO and the list
        // drop the same item. The local broadcast goes out first, to any in-app receivers of that
        // action.
        LocalBroadcastManager.getInstance(activityContext).sendBroadcast(new Intent("com.evnetix.gywo.merchant.home.cartNumber.add"));
        cartDao.removeItem(cartItems.get(selectedIndex).getCommodityid(), PreferenceHelper.getInstance().getString("user_id"));
        cartItems.remove(selectedIndex);
        cartAdapter.notifyDataSetChanged();
        updateTotal();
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
    public void onFirstVisibleChanged(int position) {

    }

    @Override
    public void onQuantityEdit(int position, int quantity) {
        updateQuantity(position, quantity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onSetup();
    }

    @Override
    public void onConfirm() {
        saveCart();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (!AppUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.car_placeorder:
                    // With question items, any cart row flagged "1" stops the save with a toast.
                    // Otherwise a ConfirmDialog opens, and its onConfirm calls saveCart. Without
                    // question items the button only pops the back stack, and saveCart is not
                    // called.
                    if (questionItems.size() > 0) {
                        boolean isQuestion = false;
                        for (int i = 0; i < cartItems.size(); i++) {
                            String flag = cartItems.get(i).getIsQuestion();
                            if (!TextUtils.isEmpty(flag) && flag.equals("1")) {
                                isQuestion = true;
                                break;
                            }
                        }
                        if (isQuestion) {
                            Toast.makeText(activityContext, "商品清单还存问题，请先修改！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        ConfirmDialog confirmDialog = new ConfirmDialog(activityContext);
                        confirmDialog.setListener(this);
                        confirmDialog.setMessage("确认修改商品清单？");
                        confirmDialog.show();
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
        // When the listener was not given through the constructor, the target fragment is used if
        // it implements CartSaveListener. Otherwise saveListener stays null.
        if (saveListener == null && getTargetFragment() instanceof CartSaveListener) {
            saveListener = (CartSaveListener) getTargetFragment();
        }
        // The constructor's value is the default here, so a missing key keeps the constructor's
        // choice.
        questionMode = getArguments().getBoolean("questionMode", questionMode);
        cartDao = new CartDao();
        cartItems = new ArrayList<>();
        // The adapter receives questionMode as it stands at this point, after the argument has
        // been applied.
        cartAdapter = new CartListAdapter(activityContext, questionMode, cartItems, this);
        questionItems = new ArrayList<>();
        // Both getArguments and the "questionList" value must be non-null, because addAll on null
        // throws NullPointerException.
        ArrayList<OrderQuestionBean> questionItemList = (ArrayList<OrderQuestionBean>) getArguments().getSerializable("questionList");
        questionItems.addAll(questionItemList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflateView(R.layout.fragment_merchant_cart_commodity);
        onViewReady(view);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    @Override
    public void onQuantityConfirm(int position, int quantity) {
        updateQuantity(position, quantity);
    }

    /**
     * Receives the number of cart rows and the total price text without its leading currency sign.
     */
    public interface CartSaveListener{
        void onCartSaved(int size, String price);
    }
}
