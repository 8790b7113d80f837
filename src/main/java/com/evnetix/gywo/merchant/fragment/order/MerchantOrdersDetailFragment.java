/*
 * Shows one order's details, fetched from the server using the "id" argument. It also lets the
 * user open the order's commodity list, dial the delivery person and confirm receipt. loadDetail
 * posts the order id with OrderDetailLoadCallback, and bindDetail renders orderDetails into the
 * views, so orderDetails must be set before bindDetail runs. A pull-down on the scroll view
 * reloads the same order. confirmReceipt disables the confirm button before posting, and
 * showReceiptDialog presents the success message.
 */
package com.evnetix.gywo.merchant.fragment.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.common.OrderStatusHelper;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.util.PreferenceHelper;
import com.evnetix.gywo.merchant.bean.order.OrderDetailsBean;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.network.HttpClient;
import com.evnetix.gywo.pullscrollview.ElasticEffect;
import com.evnetix.gywo.pullscrollview.PullDownScrollView;
import com.evnetix.gywo.view.AddCartDialog;
import com.evnetix.gywo.view.HeadView;

import java.util.HashMap;
import java.util.Map;

public class MerchantOrdersDetailFragment extends BaseFragment implements PullDownScrollView.RefreshListener, AddCartDialog.AddCartListener {

    private HeadView headView;
    PullDownScrollView scrollView;
    private TextView statusView;
    private TextView numberView;
    private TextView dateView;
    private TextView remarksView;
    private TextView priceView;
    private TextView commodityPriceView;
    private TextView pendingPaymentView;
    private TextView priceStateView;
    private TextView userNameView;
    private TextView userPhoneView;
    private TextView userAddressView;
    private ImageView phoneImg;
    private TextView deliveryNameView;
    private TextView deliveryPhoneView;
    private RelativeLayout detailListLayout;
    private TextView countView;
    private Button purchaseAgainButton;
    Button confirmButton;

    /**
     * Read from the "id" argument in onCreate and posted by both loadDetail and confirmReceipt.
     */
    private String orderId;
    /**
     * Null until a load assigns it. onClick checks for null before opening the commodity list.
     */
    OrderDetailsBean orderDetails;

    /**
     * Called from onViewReady and from every pull-down refresh. Each call posts the same order id
     * again.
     */
    private void loadDetail(){
        Map<String, String> datas = new HashMap<String, String>();
        datas.put("orderId", orderId);
        HttpClient.request(activityContext, true, "http://203.0.113.10/api/endClientOrder/showDetail",
                datas, new OrderDetailLoadCallback(this));
    }

    final void bindDetail(){
        String status = orderDetails.getOrderStatus();
        // The status must be non-empty and pass AppUtils.isNumber before it is parsed. Otherwise
        // the status view keeps its previous text and colour. For example, "6" takes both its text
        // and its colour from OrderStatusHelper for 6.
        if(!TextUtils.isEmpty(status) && AppUtils.isNumber(status)){
            int statusNum = Integer.valueOf(status);
            statusView.setText(OrderStatusHelper.getStatusText(statusNum));
            statusView.setTextColor(ContextCompat.getColor(activityContext, OrderStatusHelper.getStatusColor(statusNum)));
        }
        numberView.setText("单号:" + orderDetails.getOrderNo());
        dateView.setText("时间："+orderDetails.getCreateTime());
        remarksView.setText("备注："+orderDetails.getNote());
        // priceView receives the commodity price, and commodityPriceView receives the total cost.
        priceView.setText("￥"+ orderDetails.getCommodityPrice());
        commodityPriceView.setText("￥"+ orderDetails.getTotalCost());
        // Only a payment status of exactly "1" counts as paid. Null or any other value shows the
        // unpaid label.
        if(TextUtils.equals(orderDetails.getPaymentStatus(), "1")){
            priceStateView.setText("已付款");
        }else{
            priceStateView.setText("未付款");
        }
        userNameView.setText(orderDetails.getDeliveryName());
        userPhoneView.setText(orderDetails.getDeliveryPhone());
        userAddressView.setText(orderDetails.getDeliveryAddress());
        deliveryNameView.setText(orderDetails.getDeliveryPerson());
        deliveryPhoneView.setText(orderDetails.getDeliveryPersonPhone());
        countView.setText(orderDetails.getNum());
        // Only status "6" shows the confirm button, clickable and in the main colour. Every other
        // status hides it with GONE and makes it unclickable, so each re-bind resets the button
        // from the current status.
        if(TextUtils.equals(orderDetails.getOrderStatus(), "6")){
            confirmButton.setClickable(true);
            confirmButton.setBackgroundColor(getResources().getColor(R.color.main_blue));
            confirmButton.setVisibility(View.VISIBLE);
        }else{
            confirmButton.setBackgroundColor(getResources().getColor(R.color.confirm_harvest_gray));
            confirmButton.setClickable(false);
            confirmButton.setVisibility(View.GONE);
        }
    }

    /**
     * The button is greyed and made unclickable before the request, so repeated taps do not post
     * twice. In the code shown, only bindDetail with status "6" makes it clickable again.
     */
    private void confirmReceipt(){
        confirmButton.setBackgroundColor(getResources().getColor(R.color.confirm_harvest_gray));
        confirmButton.setClickable(false);
        String endClientId = PreferenceHelper.getInstance().getString("user_id");
        Map<String, String> datas = new HashMap<String, String>();
        datas.put("orderId", orderId);
        datas.put("endClientId", endClientId);
        HttpClient.request(activityContext, true, "http://203.0.113.10/api/endClientOrder/updateOrderStatus",
                datas, new OrderConfirmCallback(this));
    }

    /**
     * Reuses AddCartDialog as a plain message box. Its dismissal callback,
     * onAddCartDialogDismissed, does nothing, so closing it leaves the screen unchanged.
     */
    final void showReceiptDialog(){
        AddCartDialog confirmDialog = new AddCartDialog(activityContext);
        confirmDialog.setMessage("确认收货成功!");
        confirmDialog.setListener(this);
        confirmDialog.show();
    }

    @Override
    protected void onSetup() {
        super.onSetup();
        headView.setHeadText(getString(R.string.actionbar_back),
                1, "订单详情", null, 0,
                new OrderDetailHeadListener(this));
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        headView = (HeadView) view.findViewById(R.id.order_detail_heand);
        scrollView = (PullDownScrollView) view.findViewById(R.id.order_detail_pull);
        statusView = (TextView) view.findViewById(R.id.order_detail_state);
        numberView = (TextView) view.findViewById(R.id.order_detail_number);
        dateView = (TextView) view.findViewById(R.id.order_detail_data);
        remarksView = (TextView) view.findViewById(R.id.order_detail_remarks);
        priceView = (TextView) view.findViewById(R.id.order_detail_price);
        commodityPriceView = (TextView) view.findViewById(R.id.order_detail_commodity_price);
        pendingPaymentView = (TextView) view.findViewById(R.id.order_detail_pending_payment);
        priceStateView = (TextView) view.findViewById(R.id.order_detail_price_state);
        userNameView = (TextView) view.findViewById(R.id.order_detail_username);
        userPhoneView = (TextView) view.findViewById(R.id.order_detail_userphone);
        userAddressView = (TextView) view.findViewById(R.id.order_detail_useraddress);
        phoneImg = (ImageView) view.findViewById(R.id.delivery_phone_img);
        deliveryNameView = (TextView) view.findViewById(R.id.delivery_phone_username);
        deliveryPhoneView = (TextView) view.findViewById(R.id.delivery_phone_userphone);
        detailListLayout = (RelativeLayout) view.findViewById(R.id.order_detail_detailed_list);
        countView = (TextView) view.findViewById(R.id.order_detail_count);
        purchaseAgainButton = (Button) view.findViewById(R.id.order_detail_purchase_again);
        confirmButton = (Button) view.findViewById(R.id.order_detail_confirm);

        scrollView.setRefreshListener(this);
        scrollView.setPullDownElastic(new ElasticEffect(activityContext));

        detailListLayout.setOnClickListener(this);
        purchaseAgainButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        phoneImg.setOnClickListener(this);
        // Loading starts as soon as the views are bound, before onSetup has filled the header.
        loadDetail();
    }

    @Override
    public void onRefresh(PullDownScrollView view) {
        loadDetail();
    }

    @Override
    public void onAddCartDialogDismissed() {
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
                case R.id.order_detail_detailed_list:
                    // Before the first load finishes, a tap on the list does nothing, because the
                    // count and price come from orderDetails.
                    if (orderDetails == null) {
                        break;
                    }
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    setTransactionAnimation(transaction);
                    OrderCommodityListFragment commodityListFragment = new OrderCommodityListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", orderId);
                    bundle.putString("count", orderDetails.getNum());
                    bundle.putString("price", orderDetails.getCommodityPrice());
                    commodityListFragment.setArguments(bundle);
                    // add with addToBackStack keeps this fragment in place underneath, so Back
                    // returns to the same detail state.
                    transaction.add(R.id.order_detail_framelayout, commodityListFragment).addToBackStack(null).commit();
                    break;
                case R.id.order_detail_confirm:
                    confirmReceipt();
                    break;
                case R.id.delivery_phone_img:
                    // The number dialled is the text last bound into deliveryPhoneView. Empty text
                    // does nothing. ACTION_DIAL opens the dialer with the number filled in,
                    // without placing the call.
                    if(!TextUtils.isEmpty(deliveryPhoneView.getText().toString())) {
                        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                        dialIntent.setData(Uri.parse("tel:" + deliveryPhoneView.getText().toString()));
                        startActivity(dialIntent);
                    }
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here. A missing "id" key leaves orderId null, and that
        // null is what gets posted.
        orderId = getArguments().getString("id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflateView(R.layout.fragment_merchant_orders_detail);
        // onViewReady binds the views and also starts the first loadDetail, so the request goes
        // out while the view is being created.
        onViewReady(view);
        return view;
    }

}
