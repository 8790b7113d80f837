/*
 * Shows the details of one order, whose id comes from the arguments, and offers pull-to-refresh, a
 * call to the recipient, a goods-list sub-screen, a cash-receipt sub-screen, confirm-arrival and
 * whole-order return. Each load parses the order's status string into orderStatus. updateButtons
 * styles the bottom buttons from it, and onClick parses it again from details to decide which
 * actions are allowed. Sub-screens are stacked in this screen's frame container and report back
 * through QuantityListener and CashFinishListener. When leaving, DetailCallback receives the
 * modified flag, or true after a successful return or arrival.
 */
package com.evnetix.gywo.partnership.fragment.delivery;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetix.gywo.R;
import com.evnetix.gywo.common.OrderStatusHelper;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.network.AppResult;
import com.evnetix.gywo.network.HttpClient;
import com.evnetix.gywo.network.HttpResponseHandler;
import com.evnetix.gywo.partnership.bean.delivery.DeliveryDetailsBean;
import com.evnetix.gywo.pullscrollview.ElasticEffect;
import com.evnetix.gywo.pullscrollview.PullDownScrollView;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.util.JSONHelper;
import com.evnetix.gywo.util.PreferenceHelper;
import com.evnetix.gywo.util.ToastUtils;
import com.evnetix.gywo.view.ConfirmDialog;
import com.evnetix.gywo.view.HeadView;
import com.evnetix.gywo.view.ReasonDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Receives results from the cash and goods-list sub-screens, pull-down refreshes, the reason
 * dialog and the confirm dialog.
 */
public class ParDeliveryDetailFragment extends BaseFragment implements
        DeliveryCashFragment.CashFinishListener, DeliveryCommodityListFragment.QuantityListener,
        PullDownScrollView.RefreshListener, ReasonDialog.ReasonDialogListener, ConfirmDialog.ConfirmDialogListener {

    private HeadView headView;
    /**
     * Pull-down container; every load ends by calling refreshComplete on it.
     */
    PullDownScrollView scrollView;
    private TextView orderNumberView;
    TextView stateView;
    private TextView dateView;
    private TextView notesView;
    private TextView shouldPriceView;
    private TextView orderPriceView;
    private TextView areaView;
    private ImageView phoneIcon;
    private TextView merchantNameView;
    private TextView userNameView;
    private TextView userPhoneView;
    private TextView userAddressView;
    private RelativeLayout merchantLayout;
    private TextView countView;
    private RelativeLayout cashLayout;
    TextView cashStatusView;
    ImageView cashStatusIcon;
    private TextView serviceButton;
    private TextView refundAllButton;
    RelativeLayout bottomLayout;

    private String orderId;
    /**
     * Set by any edit or action tap and reported to the callback when the back button closes the
     * screen.
     */
    boolean modified = false;
    boolean detailLoaded = false;
    /**
     * Parsed order status, 0 until a numeric status has been loaded; it is only ever assigned from
     * details, so a non-zero value means details is present.
     */
    int orderStatus = 0;

    /**
     * Null until the first load parses successfully; a later failed parse keeps the previous
     * value.
     */
    DeliveryDetailsBean details;
    DetailCallback callback;

    /**
     * Tells the opener whether the order may have changed, so it can decide whether to reload.
     */
    public interface DetailCallback {
        void onDetailClosed(boolean isModified);
    }

    public ParDeliveryDetailFragment() {
    }

    public ParDeliveryDetailFragment(DetailCallback callback) {
        this.callback = callback;
    }

    /**
     * 加载订单信息
     *
     * @param showLoading 是否显示加载框
     */
    private void loadDetail(boolean showLoading) {
        Map<String, String> paraMap = new HashMap<String, String>();
        paraMap.put("orderId", orderId);

        HttpClient.request(activityContext, showLoading,
                "http://203.0.113.10/api/partnerOrder/showDetail",
                paraMap, new HttpResponseHandler() {

                    @Override
                    public void onSuccess(AppResult result) {

                        scrollView.refreshComplete();
                        if (result.getSuccess()) {
                            details = JSONHelper
                                    .getObject(result.getData(),
                                            DeliveryDetailsBean.class);
                            if (details != null) {
                                bindDetail();
                            }
                        } else {
                            ToastUtils.quicksShow(activityContext, getResources()
                                    .getString(R.string.network_exception_retry));
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        scrollView.refreshComplete();
                    }

                    @Override
                    protected void onPreExecute() {
                    }

                    @Override
                    public void onFinish() {
                        scrollView.refreshComplete();
                    }
                });

    }

    /**
     * 整单退回
     *
     * @param reason 原因
     */
    private void returnWholeOrder(String reason) {

        String uId = PreferenceHelper.getInstance().getString("user_partner_login_id");

        Map<String, String> paraMap = new HashMap<String, String>();
        paraMap.put("orderId", orderId);
        paraMap.put("uId", uId);
        // type "1" marks a whole-order return; the packing list sends "0" for a single order.
        paraMap.put("type", "1");
        paraMap.put("reason", reason);

        HttpClient.request(activityContext, true,
                "http://203.0.113.10/api/partnerOrder/returnOrder", paraMap,
                new HttpResponseHandler() {

                    @Override
                    public void onSuccess(AppResult result) {

                        // On success the back stack is popped first and then the callback gets
                        // true, so the opener reloads.
                        if (result.getSuccess()) {
                            ToastUtils.quicksShow(activityContext,
                                    getResources().getString(R.string.return_success));
                            getActivity().getSupportFragmentManager()
                                    .popBackStack();
                            if (callback != null) {
                                callback.onDetailClosed(true);
                            }
                        } else {
                            ToastUtils.quicksShow(activityContext, getResources()
                                    .getString(R.string.return_failure));
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                    }

                    @Override
                    protected void onPreExecute() {
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * Sends this order's id from details as a one-element batch with orderStatus "6". onClick
     * calls it only when orderStatus is 5, which can only come from a loaded details, so details
     * is non-null here.
     */
    private void confirmArrival() {
        String uId = PreferenceHelper.getInstance().getString("user_partner_login_id");

        Map<String, String> paraMap = new HashMap<String, String>();
        paraMap.put("uId", uId);
        paraMap.put("ordersId", details.getId());
        paraMap.put("orderStatus", "6");

        HttpClient.request(activityContext, true,
                "http://203.0.113.10/api/partnerOrder/batchProcessingOrderStatus",
                paraMap, new HttpResponseHandler() {

                    @Override
                    public void onSuccess(AppResult result) {
                        if (result.getException() == null) {
                            if (result.getSuccess()) {
                                Toast.makeText(activityContext, "提交成功！",
                                        Toast.LENGTH_SHORT).show();
                                getActivity().getSupportFragmentManager()
                                        .popBackStack();
                                if (callback != null) {
                                    callback.onDetailClosed(true);
                                }
                            } else {

                                ToastUtils
                                        .quicksShow(
                                                activityContext,
                                                getResources()
                                                        .getString(
                                                                R.string.network_exception_retry));
                            }
                        } else {
                            Toast.makeText(activityContext, "提交失败！",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                    }

                    @Override
                    protected void onPreExecute() {
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * Adds the cash screen on top of this one, with orderId, recipient name and goods price, and a
     * back-stack entry so Back returns here; this fragment receives onCashReceived.
     */
    private void showCashFragment() {
        FragmentTransaction ft = getActivity().getSupportFragmentManager()
                .beginTransaction();
        setTransactionAnimation(ft);

        DeliveryCashFragment cashFragment = new DeliveryCashFragment(this);
        Bundle dataBundle = new Bundle();
        dataBundle.putString("orderId", orderId);
        dataBundle.putString("name", details.getDeliveryName());
        dataBundle.putString("price", details.getCommodityPrice());
        cashFragment.setArguments(dataBundle);

        ft.add(R.id.delivery_detail_framelayout, cashFragment);
        ft.addToBackStack(null).commit();
    }

    /**
     * Same stacking as the cash screen, with more fields; this fragment receives the goods
     * screen's onQuantityConfirmed.
     */
    private void showCommodityFragment() {
        FragmentTransaction ft = getActivity().getSupportFragmentManager()
                .beginTransaction();
        setTransactionAnimation(ft);

        DeliveryCommodityListFragment commodityFragment = new DeliveryCommodityListFragment(
                this);
        Bundle dataBundle = new Bundle();
        dataBundle.putString("orderId", orderId);
        dataBundle.putString("count", details.getNum());
        dataBundle.putString("price", details.getCommodityPrice());
        dataBundle.putString("deliveryname", details.getDeliveryName());
        dataBundle.putString("orderno", details.getOrderNo());
        dataBundle.putString("orderStatus", details.getOrderStatus());
        dataBundle.putString("payment", details.getPaymentStatus());
        commodityFragment.setArguments(dataBundle);

        ft.add(R.id.delivery_detail_framelayout, commodityFragment);
        ft.addToBackStack(null).commit();
    }

    /**
     * Fills every field from details. A missing or non-numeric status hides the action bar and
     * leaves orderStatus and the buttons as they were.
     */
    final void bindDetail() {
        String status = details.getOrderStatus();
        if (!TextUtils.isEmpty(status) && AppUtils.isNumber(status)) {
            orderStatus = Integer.valueOf(Integer.valueOf(status));
            updateButtons();
        } else {
            bottomLayout.setVisibility(View.GONE);
        }

        orderNumberView.setText(details.getOrderNo());
        dateView.setText(details.getCreateTime());
        notesView.setText(details.getNote());
        shouldPriceView
                .setText("￥"
                        + AppUtils.formatPrice(details
                        .getTotalCost()));
        orderPriceView.setText("￥"
                + AppUtils.formatPrice(details.getCommodityPrice()));
        areaView.setText(details.getBusinessAreas());
        merchantNameView.setText(details.getMerchantName());
        userNameView.setText(details.getDeliveryName());
        userPhoneView.setText(details.getDeliveryPhone());
        userAddressView.setText(details.getDeliveryAddress());
        countView.setText(details.getNum());

        // Payment status "1" shows "是" and hides the cash icon; any other value, including null,
        // shows "否" with the icon.
        if (TextUtils.equals(details.getPaymentStatus(), "1")) {
            cashStatusView.setText("是");
            cashStatusIcon.setVisibility(View.INVISIBLE);
        } else {
            cashStatusView.setText("否");
            cashStatusIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Colours the status label and styles the action buttons. For example, status 5 unpaid makes
     * the arrival button blue and the return button orange, status 3 greys the arrival button
     * only, and status 6 or more hides the bar.
     */
    final void updateButtons() {
        stateView.setText(OrderStatusHelper.getStatusText(orderStatus));
        stateView.setTextColor(ContextCompat.getColor(activityContext,
                OrderStatusHelper.getStatusColor(orderStatus)));
        if (orderStatus >= 6) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            // 已出发的订单才能确认送达
            if (orderStatus == 5) {
                serviceButton
                        .setBackgroundResource(R.drawable.order_detail_auditbtn);
                serviceButton.setTextColor(ContextCompat.getColor(activityContext,
                        R.color.main_blue));
            } else {
                serviceButton.setBackgroundResource(R.drawable.order_detail_notclickablebtn);
                serviceButton.setTextColor(ContextCompat.getColor(activityContext,
                        R.color.main_gray_text));
            }
            // 已付款的订单不能整单退回
            if (TextUtils.equals(details.getPaymentStatus(), "1")) {
                refundAllButton.setBackgroundResource(R.drawable.order_detail_notclickablebtn);
                refundAllButton.setTextColor(ContextCompat.getColor(activityContext,
                        R.color.main_gray_text));
            } else if (orderStatus > 0 && orderStatus < 6) {
                refundAllButton
                        .setBackgroundResource(R.drawable.order_detail_canclebtn);
                refundAllButton.setTextColor(ContextCompat.getColor(activityContext,
                        R.color.main_orange));
            } else {
                refundAllButton.setBackgroundResource(R.drawable.order_detail_notclickablebtn);
                refundAllButton.setTextColor(ContextCompat.getColor(activityContext,
                        R.color.main_gray_text));
            }
        }
    }

    @Override
    protected void onSetup() {
        super.onSetup();

        headView.setHeadText(getString(R.string.actionbar_back), HeadView.LEFT_BACK,
                "订单详情", null, HeadView.LEFT_GONE,
                new HeadView.HeadViewListener() {
                    @Override
                    public void onLeftButtonClick(View view) {
                        getActivity().getSupportFragmentManager().popBackStack();
                        if (callback != null) {
                            callback.onDetailClosed(modified);
                        }
                    }

                    @Override
                    public void onRightButtonClick(View view) {
                    }
                }
        );

        loadDetail(true);
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);

        headView = (HeadView) view
                .findViewById(R.id.delivery_detail_head);
        scrollView = (PullDownScrollView) view
                .findViewById(R.id.delivery_detail_pull);
        orderNumberView = (TextView) view
                .findViewById(R.id.delivery_detail_number);
        stateView = (TextView) view.findViewById(R.id.delivery_detail_state);
        dateView = (TextView) view.findViewById(R.id.delivery_detail_date);
        notesView = (TextView) view.findViewById(R.id.delivery_detail_notes);
        shouldPriceView = (TextView) view
                .findViewById(R.id.delivery_detail_should_price);
        orderPriceView = (TextView) view
                .findViewById(R.id.delivery_detail_orderprice);
        areaView = (TextView) view.findViewById(R.id.delivery_detail_area);
        phoneIcon = (ImageView) view
                .findViewById(R.id.delivery_order_detail_phoneimg);
        merchantNameView = (TextView) view
                .findViewById(R.id.delivery_detail_merchantname);
        userNameView = (TextView) view
                .findViewById(R.id.delivery_detail_username);
        userPhoneView = (TextView) view
                .findViewById(R.id.delivery_detail_userphone);
        userAddressView = (TextView) view
                .findViewById(R.id.delivery_detail_useraddress);
        merchantLayout = (RelativeLayout) view
                .findViewById(R.id.delivery_detail_merchantlayout);
        countView = (TextView) view.findViewById(R.id.delivery_detail_count);
        cashLayout = (RelativeLayout) view
                .findViewById(R.id.delivery_detail_cashLyoaut);
        cashStatusView = (TextView) view.findViewById(R.id.delivery_detail_cash);
        cashStatusIcon = (ImageView) view
                .findViewById(R.id.delivery_detail_cashimg);
        serviceButton = (TextView) view
                .findViewById(R.id.delivery_detail_service);
        refundAllButton = (TextView) view
                .findViewById(R.id.delivery_detail_backall);
        bottomLayout = (RelativeLayout) view
                .findViewById(R.id.delivery_detail_downlayout);

        scrollView.setRefreshListener(this);
        scrollView.setPullDownElastic(new ElasticEffect(activityContext));

        phoneIcon.setOnClickListener(this);
        merchantLayout.setOnClickListener(this);
        serviceButton.setOnClickListener(this);
        refundAllButton.setOnClickListener(this);
        cashLayout.setOnClickListener(this);
    }

    @Override
    public void onQuantityConfirmed(String quantity) {
        modified = true;
        orderPriceView.setText("￥" + AppUtils.formatPrice(quantity));
        details.setCommodityPrice(quantity);
    }

    @Override
    public void onRefresh(PullDownScrollView scrollView) {
        loadDetail(false);
    }

    @Override
    public void onReasonConfirm(String reason) {
        returnWholeOrder(reason);
    }

    @Override
    public void onCashReceived() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadDetail(false);
            }
        });
    }

    @Override
    public void onConfirm() {
        showCashFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onSetup();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        if (AppUtils.isFastClick()) {
            return;
        }

        if (details != null && !TextUtils.isEmpty(details.getOrderStatus()) && AppUtils.isNumber(details.getOrderStatus())) {
            orderStatus = Integer.valueOf(details.getOrderStatus());
        }

        switch (view.getId()) {
            case R.id.delivery_order_detail_phoneimg:
                // Without call permission the tap does nothing. The number dialled is whatever the
                // phone view currently shows.
                if (AppUtils.hasCallPermission(activityContext)) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + userPhoneView.getText().toString()));
                    startActivity(intent);
                }
                break;

            case R.id.delivery_detail_merchantlayout:
                if (details == null) {
                    Toast.makeText(activityContext, "获取商品详情失败，请稍后再试！",
                            Toast.LENGTH_SHORT).show();
                } else {
                    showCommodityFragment();
                }
                break;

            case R.id.delivery_detail_cashLyoaut:
                // modified is set even when the tap is refused, so closing will still ask the
                // opener to reload.
                modified = true;
                // Cash can be taken only at status 6 or 7 and only while the cash receipt status
                // is "0"; any other receipt value means cash was already recorded.
                if (orderStatus == 6 || orderStatus == 7) {
                    if (TextUtils.equals(details.getCashReceiptStatus(), "0")) {
                        showCashFragment();
                    } else {
                        Toast.makeText(activityContext, "已经收款，请勿重复添加！",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activityContext, "订单当前状态不能收款！",
                            Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.delivery_detail_backall:
                modified = true;
                // 已付款的订单不能整单退回
                if (details != null && TextUtils.equals(details.getPaymentStatus(),
                        "1")) {
                    Toast.makeText(activityContext, "客户已付款，不能整单退回！",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Return is offered for statuses 1 to 5 only; 0 means nothing has been loaded
                    // and 6 or more is blocked.
                    if (orderStatus > 0 && orderStatus < 6) {
                        ReasonDialog reasonDialog = new ReasonDialog(activityContext);
                        reasonDialog.setPrompt("是否要整单退回？");
                        reasonDialog.setListener(this);
                        reasonDialog.setReasons(Arrays.asList(getResources().getStringArray(R.array.delivery_back)));
                        reasonDialog.show();
                    } else {
                        Toast.makeText(activityContext, "当前订单不能整单退回！",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.delivery_detail_service:
                modified = true;

                // Only status 5 submits; above 5 tells the user it was already delivered, and
                // below 5 asks them to depart first.
                if (orderStatus == 5) {
                    confirmArrival();
                } else {
                    if (orderStatus > 5) {
                        Toast.makeText(activityContext, "订单已经送达，请勿重复提交！",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activityContext, "订单尚未出发，请先出发！",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The opener must pass the order id under "id"; arguments are read without a null check.
        orderId = getArguments().getString("id");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // BaseFragment's inflateView builds the layout, and onViewReady binds it before
        // onActivityCreated runs onSetup.
        View view = inflateView(R.layout.fragment_par_delivery_detail);
        onViewReady(view);
        return view;
    }
}
