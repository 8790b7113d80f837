/*
 * Shows one partner order's details and lets the user void or approve it, drill into its commodity
 * list, or add a payment record. On creation the order id is read from the arguments, the views
 * are bound, and a detail request is sent whose response goes to ShowDetailCallback. bindData
 * fills the views from orderDetails and derives orderStatus, which then gates the action buttons
 * and the click handlers. Child fragments are stacked over the detail and report back through the
 * record and summary listener methods, which set the edited flag. Voiding goes through a confirm
 * dialog whose onConfirm sends the status change.
 */
package com.evnetix.gywo.partnership.fragment.orders;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetix.gywo.R;
import com.evnetix.gywo.common.OrderStatusHelper;
import com.evnetix.gywo.permission.PermissionChecker;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.util.PreferenceHelper;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.network.HttpClient;
import com.evnetix.gywo.partnership.bean.orders.OrderParDetailsBean;
import com.evnetix.gywo.pullscrollview.ElasticEffect;
import com.evnetix.gywo.pullscrollview.PullDownScrollView;
import com.evnetix.gywo.view.AddCartDialog;
import com.evnetix.gywo.view.ConfirmDialog;
import com.evnetix.gywo.view.HeadView;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the listener for every child it opens: the record and commodity-list fragments, the
 * pull-to-refresh view, the void confirmation dialog and the add-cart dialog.
 */
public class ParOrdersDetailFragment extends BaseFragment implements ParOrderAddRecordFragment.OnRecordSaveListener, ParOrderCommodityListFragment.OnSummaryUpdateListener, PullDownScrollView.RefreshListener, ConfirmDialog.ConfirmDialogListener, AddCartDialog.AddCartListener {
    /**
     * Callback type for a parent to register through setListener; none of the methods here calls
     * it.
     */
    public interface OnOrderChangedListener {
        void onOrderChanged();
    }

    private RelativeLayout detailedLayout;
    private TextView count;
    private RelativeLayout cashLayout;
    private TextView cashLine;
    private TextView sendbackLine;
    private TextView sendbackTopLine;
    private RelativeLayout sendbackLayout;
    private TextView sendbackNote;
    private TextView cancelButton;
    private TextView confirmButton;
    private String orderId;
    private HeadView headView;
    /**
     * Detail returned by the server; it stays null until a response has been stored, and onClick
     * refuses every action while it is null.
     */
    OrderParDetailsBean orderDetails;
    /**
     * Numeric order status parsed from orderDetails; it starts at 0 and keeps its last value when
     * the server status is empty or not numeric.
     */
    int orderStatus;
    TextView stateText;
    TextView paymentStatus, paymentName, paymentTime, paymentMode, cashReceipt;
    ImageView paymentImage;
    LinearLayout paymentDetailLayout;
    private TextView orderNumber;
    private TextView createTime;
    private TextView remarks;
    private TextView price;
    private TextView commodityPrice;
    private TextView merchantName;
    private TextView deliveryName;
    private TextView deliveryPhone;
    private TextView deliveryAddress;
    RelativeLayout paymentLayout;
    LinearLayout buttonLayout;
    PullDownScrollView pullDownScrollView;
    private ImageView phoneIcon;
    /**
     * Set to true once a child fragment reports a saved record or a changed commodity summary.
     */
    boolean edited = false;
    OnOrderChangedListener listener;

    public ParOrdersDetailFragment() {
    }

    public void setListener(OnOrderChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Asks the server for the detail of orderId and hands the reply to ShowDetailCallback, which
     * is given this fragment. The progress flag is passed through to HttpClient: the first load
     * passes true, a pull-to-refresh passes false.
     */
    private void loadDetail(boolean progress) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        String url = "http://203.0.113.1/api/partnerOrder/showDetail";
        HttpClient.request(this.activityContext, progress, url, params, new ShowDetailCallback(this));
    }

    /**
     * Stacks the commodity list over the detail inside par_order_detail_framelayout and adds it to
     * the back stack, so Back returns here. canAddRecord is passed to the list as
     * setCanPlaceOrder.
     */
    private void showCommodityList(boolean canAddRecord) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        setTransactionAnimation(transaction);
        ParOrderCommodityListFragment listFragment = new ParOrderCommodityListFragment(this);
        listFragment.setCanPlaceOrder(canAddRecord);
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        // Without a loaded detail, only the order id is passed to the list.
        if (orderDetails != null) {
            bundle.putString("orderNumber", orderDetails.getOrderNo());
            bundle.putString("deliverName", orderDetails.getDeliveryName());
            bundle.putString("count", orderDetails.getNum());
            bundle.putString("price", orderDetails.getTotalCost());
        }
        listFragment.setArguments(bundle);
        transaction.add(R.id.par_order_detail_framelayout, listFragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onAddCartDialogDismissed() {
    }

    /**
     * Copies orderDetails into the views and must run only after orderDetails is set. The price
     * view shows the commodity price, while the commodityPrice view shows the total cost, which
     * onSummaryUpdated later overwrites.
     */
    final void bindData() {
        orderNumber.setText(orderDetails.getOrderNo());
        createTime.setText(orderDetails.getCreateTime());
        remarks.setText(orderDetails.getNote());
        price.setText("￥" + AppUtils.formatPrice(orderDetails.getCommodityPrice()));
        commodityPrice.setText("￥" + AppUtils.formatPrice(orderDetails.getTotalCost()));
        // The status is parsed and the buttons refreshed only for a non-empty numeric string. For
        // "1", orderStatus becomes 1 and the action buttons appear; otherwise the previous status
        // and buttons stay as they were.
        if (!TextUtils.isEmpty(orderDetails.getOrderStatus()) && AppUtils.isNumeric(orderDetails.getOrderStatus())) {
            orderStatus = Integer.parseInt(orderDetails.getOrderStatus());
            updateButtons();
        }
        // A payment status of "1" shows the payer, time and method; any other value shows the
        // unpaid text and hides the detail block.
        if (orderDetails.getPaymentStatus().equals("1")) {
            paymentDetailLayout.setVisibility(View.VISIBLE);
            paymentName.setText(orderDetails.getFromAcctName());
            paymentTime.setText(orderDetails.getPaymentTimeStamp());
            paymentMode.setText(orderDetails.getMethod());
            paymentStatus.setText("已付款");
            paymentImage.setVisibility(View.INVISIBLE);
        } else {
            paymentImage.setVisibility(View.INVISIBLE);
            paymentStatus.setText("未付款");
            paymentDetailLayout.setVisibility(View.GONE);
        }
        // Status 8 is the value cancelOrder sends, and it hides the payment detail even when the
        // order is marked paid.
        if (orderStatus == 8) {
            paymentDetailLayout.setVisibility(View.GONE);
            paymentImage.setVisibility(View.INVISIBLE);
        }
        merchantName.setText(orderDetails.getMerchantName());
        deliveryName.setText(orderDetails.getDeliveryName());
        deliveryPhone.setText(orderDetails.getDeliveryPhone());
        deliveryAddress.setText(orderDetails.getDeliveryAddress());
        count.setText(orderDetails.getNum());
        // Only the exact string "1" counts as having a cash receipt; null, empty or any other
        // value shows the negative text.
        String cashStatus = orderDetails.getCashReceiptStatus();
        if (!TextUtils.isEmpty(cashStatus) && cashStatus.equals("1"))
            cashReceipt.setText("是");
        else
            cashReceipt.setText("否");
        //退回商品状态
        String abnormal = orderDetails.getAbnormalStatus();
        // The returned-goods block, its two divider lines and the note are shown together only
        // when the abnormal status is "1"; otherwise all three views are removed from the layout.
        if (!TextUtils.isEmpty(abnormal) && abnormal.equals("1")) {
            sendbackLine.setVisibility(View.VISIBLE);
            sendbackTopLine.setVisibility(View.VISIBLE);
            sendbackLayout.setVisibility(View.VISIBLE);
            sendbackNote.setText(orderDetails.getAbnormalNote());
        } else {
            sendbackLine.setVisibility(View.GONE);
            sendbackTopLine.setVisibility(View.GONE);
            sendbackLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the status label, then shows the button row only for status 1 and returns early for any
     * other status. Each button is drawn as active or greyed according to the same permission
     * check that onClick applies.
     */
    private void updateButtons() {
        stateText.setText(OrderStatusHelper.getStatusText(orderStatus));
        if (orderStatus == 1) {
            buttonLayout.setVisibility(View.VISIBLE);
        } else {
            buttonLayout.setVisibility(View.GONE);
            return;
        }
        // Example: status 1 with "update_revokeOrder" gives the orange void button; status 1
        // without that permission gives the grey one.
        if (orderStatus <= 1 && PermissionChecker.hasPermission("update_revokeOrder")) {
            cancelButton.setBackgroundResource(R.drawable.order_detail_canclebtn);
            cancelButton.setTextColor(ContextCompat.getColor(activityContext, R.color.main_orange));
        } else {
            cancelButton.setBackgroundResource(R.drawable.order_detail_notclickablebtn);
            cancelButton.setTextColor(ContextCompat.getColor(activityContext, R.color.main_gray_text));
        }
        if (orderStatus == 1 && PermissionChecker.hasPermission("update_orderReview")) {
            confirmButton.setBackgroundResource(R.drawable.order_detail_auditbtn);
            confirmButton.setTextColor(ContextCompat.getColor(activityContext, R.color.main_blue));
        } else {
            confirmButton.setBackgroundResource(R.drawable.order_detail_notclickablebtn);
            confirmButton.setTextColor(ContextCompat.getColor(activityContext, R.color.main_gray_text));
        }
    }

    /**
     * Every click is refused with a toast until the detail has loaded, because each branch below
     * reads orderDetails or orderStatus.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (orderDetails == null) {
            Toast.makeText(activityContext, "获取订单详情失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!TextUtils.isEmpty(orderDetails.getOrderStatus()) && AppUtils.isNumeric(orderDetails.getOrderStatus())) {
            orderStatus = Integer.valueOf(orderStatus);
        }
        Intent intent;
        switch (view.getId()) {
            case R.id.par_order_detail_phone:
                // The call is placed only when AppUtils.checkCallPermission reports the call
                // permission; otherwise the click does nothing here.
                if (AppUtils.checkCallPermission(activityContext)) {
                    intent = new Intent(Intent.ACTION_CALL);
                    Uri data = Uri.parse("tel:" + orderDetails.getDeliveryPhone());
                    intent.setData(data);
                    startActivity(intent);
                }
                break;
            case R.id.par_order_detail_detailed_layout:
                // The list is opened in editable mode only when the user has "update_merchBill"
                // and the order is at status 1; otherwise it opens read-only.
                if (PermissionChecker.hasPermission("update_merchBill") && orderStatus == 1) {
                    showCommodityList(true);
                } else {
                    showCommodityList(false);
                }
                break;
            // Opens the record form for this order and registers this fragment, so a saved record
            // comes back through onRecordSaved.
            case R.id.par_order_detail_payment_layout:
                ParOrderAddRecordFragment recordFragment = new ParOrderAddRecordFragment();
                recordFragment.setListener(this);
                Bundle recordArgs = new Bundle();
                recordArgs.putString("orderId", orderId);
                recordFragment.setArguments(recordArgs);
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.par_order_detail_framelayout, recordFragment).addToBackStack(null).commit();
                break;
            case R.id.par_order_detail_cancellation:
                // Voiding needs a status of at most 1 plus "update_revokeOrder". The dialog only
                // asks; the request is sent from onConfirm once the user accepts.
                if (orderStatus <= 1 && PermissionChecker.hasPermission("update_revokeOrder")) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(activityContext);
                    confirmDialog.setListener(this);
                    confirmDialog.setMessage("是否作废订单？");
                    confirmDialog.show();
                } else {
                    Toast.makeText(activityContext, "已审核的订单不能作废！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.par_order_detail_confirm:
                // Status 1 without "update_orderReview" is refused, and any other status with that
                // permission is refused; the remaining cases reach approveOrder.
                if (orderStatus == 1 && !PermissionChecker.hasPermission("update_orderReview")) {
                    Toast.makeText(activityContext, "您没有订单审核权限！", Toast.LENGTH_SHORT).show();
                } else if (orderStatus != 1 && PermissionChecker.hasPermission("update_orderReview")) {
                    Toast.makeText(activityContext, "当前订单不能审核！", Toast.LENGTH_SHORT).show();
                } else {
                    approveOrder();
                }
                break;
        }
    }

    /**
     * Sends status "8" for this order with the stored partner user id. The result is handled by
     * CancelOrderCallback, which is given this fragment.
     */
    private void cancelOrder() {
        String userId = PreferenceHelper.getInstance().getString("user_partner_id");
        String url = "http://203.0.113.1/api/partnerOrder/updateOrderStatus";
        Map<String, String> params = new HashMap<>();
        params.put("uId", userId);
        params.put("orderId", orderId);
        params.put("orderStatus", "8");
        HttpClient.request(activityContext, true, url, params, new CancelOrderCallback(this));
    }

    /**
     * Sends status "2" through the batch status endpoint, which takes the id under "ordersId"
     * rather than "orderId". The reply goes to ApproveOrderCallback.
     */
    private void approveOrder() {
        String userId = PreferenceHelper.getInstance().getString("user_partner_id");
        String url = "http://203.0.113.1/api/partnerOrder/updatePatchOrderStatus";
        Map<String, String> params = new HashMap<>();
        params.put("uId", userId);
        params.put("ordersId", orderId);
        params.put("orderStatus", "2");
        HttpClient.request(activityContext, true, url, params, new ApproveOrderCallback(this));
    }

    /**
     * The view update is posted with runOnUiThread, so it runs on the main thread whichever thread
     * calls this listener. RecordAddedRunnable receives the result, recorder and date.
     */
    @Override
    public void onRecordSaved(String recorder, String date, String result) {
        edited = true;
        getActivity().runOnUiThread(new RecordAddedRunnable(this, result, recorder, date));
    }

    /**
     * Updates the total and the item count directly from the list's figures without reloading the
     * detail; the price is formatted the same way as in bindData.
     */
    @Override
    public void onSummaryUpdated(String count, String price) {
        edited = true;
        commodityPrice.setText("￥" + AppUtils.formatPrice(price));
        this.count.setText(count);
    }

    /**
     * Setup runs here rather than in onCreateView, so the header and the first load start only
     * once the hosting activity exists.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onSetup();
    }

    /**
     * Looks up every view from the inflated layout, then connects the pull-to-refresh view and the
     * five clickable views to this fragment. Must run before bindData or onSetup, both of which
     * use these fields.
     */
    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        headView = (HeadView) view.findViewById(R.id.order_detail_heand);
        stateText = (TextView) view.findViewById(R.id.par_order_detail_state);
        orderNumber = (TextView) view.findViewById(R.id.par_order_detail_number);
        createTime = (TextView) view.findViewById(R.id.par_order_detail_data);
        remarks = (TextView) view.findViewById(R.id.par_order_detail_remarks);
        price = (TextView) view.findViewById(R.id.par_order_detail_price);
        commodityPrice = (TextView) view.findViewById(R.id.par_order_detail_commodity_price);
        merchantName = (TextView) view.findViewById(R.id.par_order_detail_merchantname);
        deliveryName = (TextView) view.findViewById(R.id.par_order_detail_username);
        phoneIcon = (ImageView) view.findViewById(R.id.par_order_detail_phone);
        deliveryPhone = (TextView) view.findViewById(R.id.par_order_detail_userphone);
        deliveryAddress = (TextView) view.findViewById(R.id.par_order_detail_useraddress);
        paymentLayout = (RelativeLayout) view.findViewById(R.id.par_order_detail_payment_layout);
        paymentDetailLayout = (LinearLayout) view.findViewById(R.id.payment_detal_layout);
        paymentStatus = (TextView) view.findViewById(R.id.par_order_payment);
        paymentImage = (ImageView) view.findViewById(R.id.par_order_payment_img);
        paymentName = (TextView) view.findViewById(R.id.payment_name);
        paymentTime = (TextView) view.findViewById(R.id.payment_data);
        paymentMode = (TextView) view.findViewById(R.id.payment_mode);
        detailedLayout = (RelativeLayout) view.findViewById(R.id.par_order_detail_detailed_layout);
        count = (TextView) view.findViewById(R.id.par_order_detail_count);
        cashReceipt = (TextView) view.findViewById(R.id.par_order_detail_cash);
        cashLayout = (RelativeLayout) view.findViewById(R.id.par_order_detail_cash_layout);
        cashReceipt = (TextView) view.findViewById(R.id.par_order_detail_cash);
        cashLine = (TextView) view.findViewById(R.id.par_order_detail_cash_line);
        buttonLayout = (LinearLayout) view.findViewById(R.id.par_order_detail_btnlayout);
        cancelButton = (TextView) view.findViewById(R.id.par_order_detail_cancellation);
        confirmButton = (TextView) view.findViewById(R.id.par_order_detail_confirm);
        sendbackLine = (TextView) view.findViewById(R.id.par_order_detail_sendback_line);
        sendbackTopLine = (TextView) view.findViewById(R.id.par_order_detail_sendbacktop_line);
        sendbackLayout = (RelativeLayout) view.findViewById(R.id.par_order_detail_sendback_layout);
        sendbackNote = (TextView) view.findViewById(R.id.par_order_sendback);
        pullDownScrollView = (PullDownScrollView) view.findViewById(R.id.par_order_detail_pull);
        pullDownScrollView.setRefreshListener(this);
        pullDownScrollView.setPullDownElastic(new ElasticEffect(activityContext));
        phoneIcon.setOnClickListener(this);
        paymentLayout.setOnClickListener(this);
        detailedLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Inflates through the base class helper and binds the views at once, so the fields are set
     * before onActivityCreated calls onSetup.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(R.layout.fragment_par_orders_detail);
        onViewReady(view);
        return view;
    }

    /**
     * The order id comes from the "id" argument; getArguments must not be null, so the fragment
     * has to be created with arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getArguments().getString("id");
    }

    /**
     * A pull reloads the detail with the progress indicator turned off.
     */
    @Override
    public void onRefresh(PullDownScrollView pullDownScrollView) {
        loadDetail(false);
    }

    /**
     * Reached only from the void dialog opened in onClick, after its status and permission checks
     * have passed.
     */
    @Override
    public void onConfirm() {
        cancelOrder();
    }

    /**
     * Sets the header with a back action handled by DetailBackClickListener, then starts the first
     * detail load with the progress indicator shown.
     */
    @Override
    protected void onSetup() {
        super.onSetup();
        headView.setHeadText(getString(R.string.actionbar_back), HeadView.LEFT_BACK, "订单详情", null, HeadView.LEFT_GONE, new DetailBackClickListener(this));
        loadDetail(true);
    }
}
