/*
 * Shows one order's details and the actions allowed on it. addListener sets up the header and
 * calls getOrderDetails, which requests the order whose number came in the "ordOrderNo" intent
 * extra. Its callback stores the response in orderDetailsBean and calls initUI, which fills the
 * address, prices, discount, timestamps and product list, and picks the labels and visibility of
 * three action buttons from the order and payment status. onClick reads the same orderDetailsBean
 * to pay, re-buy, cancel, call the courier or open a return. Payment is started with request code
 * 1111, and onActivityResult handles the result.
 */
package com.evnetix.gywo.a_new.activity.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.MsWebActivity;
import com.evnetix.gywo.a_new.activity.commodity.ConfirmOrderPayTwoActivity;
import com.evnetix.gywo.a_new.base.BaseActivity;
import com.evnetix.gywo.a_new.bean.OrderDetailsBean;
import com.evnetix.gywo.a_new.bean.OrderListBean;
import com.evnetix.gywo.a_new.config.AppConfig;
import com.evnetix.gywo.base.LVBaseAdapter;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.util.DialogUtils;
import com.evnetix.gywo.util.JsonUtils;
import com.evnetix.gywo.util.NoScollerListView;
import com.evnetix.gywo.view.BackHeadView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class OrderDetailsActivity extends BaseActivity {

    @ViewInject(R.id.head)
    BackHeadView head;
    @ViewInject(R.id.tv_state_msg)
    TextView tv_state_msg;
    @ViewInject(R.id.ll_group)
    LinearLayout ll_group;
    @ViewInject(R.id.tv_name_phome)
    TextView tv_name_phome;
    @ViewInject(R.id.tv_address_details)
    TextView tv_address_details;
    @ViewInject(R.id.tv_task_info)
    TextView tv_task_info;
    @ViewInject(R.id.tv_ordOrderTotalPrice)
    TextView tv_ordOrderTotalPrice;
    @ViewInject(R.id.tv_ordCommodityPrice)
    TextView tv_ordCommodityPrice;
    /**
     * Shown only when the order's abnormal status is RTPART or RTALL; tapping it opens the return
     * details for the order's refund trade number.
     */
    @ViewInject(R.id.iv_return_order)
    ImageView iv_return_order;

    @ViewInject(R.id.tv_ordDiscountTypeName)
    TextView tv_ordDiscountTypeName;
    @ViewInject(R.id.tv_ordTotalDiscountAmount)
    TextView tv_ordTotalDiscountAmount;

    @ViewInject(R.id.tv_ordOrderNo)
    TextView tv_ordOrderNo;
    @ViewInject(R.id.tv_createTime)
    TextView tv_createTime;
    @ViewInject(R.id.tv_payment_str)
    TextView tv_payment_str;
    @ViewInject(R.id.tv_ordPaymentedTime)
    TextView tv_ordPaymentedTime;
    @ViewInject(R.id.tv_ordOrderNote)
    TextView tv_ordOrderNote;
    /**
     * Product lines of the order, filled by OrderListAdapter in initUI.
     */
    @ViewInject(R.id.nslv_commodity)
    NoScollerListView nslv_commodity;
    /**
     * tv_three, tv_two and tv_one are the action buttons. initUI sets their text per order state,
     * and onClick must branch on the same state so a tap matches its label.
     */
    @ViewInject(R.id.tv_three)
    TextView tv_three;
    @ViewInject(R.id.tv_two)
    TextView tv_two;
    @ViewInject(R.id.tv_one)
    TextView tv_one;


    /**
     * Only sets the layout; the fields above resolve against this layout's ids, so a different
     * layout must keep the same ids.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_order_details);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1111 is the request code used by both payment launches in onClick. On success the whole
        // action group is hidden so pay or cancel can't be tapped again. The rest of the screen is
        // not reloaded and keeps the payment status shown before paying.
        if (requestCode == 1111 && resultCode == Activity.RESULT_OK) {
            ll_group.setVisibility(View.GONE);
        }
    }


    /**
     * xUtils routes clicks on these five ids to this method.
     */
    @Event({R.id.iv_call, R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.iv_return_order})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_call:
                // Each link of the chain is checked because the courier phone may be missing or
                // the details may not have loaded yet.
                if (orderDetailsBean == null || orderDetailsBean.orderVO == null || TextUtils.isEmpty(orderDetailsBean.orderVO.ordDeliveryUserPhone)) {
                    toast("配送员没有配置手机号");
                } else {
                    callPhone(orderDetailsBean.orderVO.ordDeliveryUserPhone);
                }
                break;
            // Repeats initUI's checks. APPROVING, unpaid and ONLINE is the case labelled "去支付", so
            // it opens payment; every other APPROVING case is labelled "再次购买" and re-buys.
            case R.id.tv_one:        // 订单状态：VOID-无效单 DELIVERY-配送中 FINISHED-完成 UCANCEL-客户取消 APPROVING-待审核
                if (orderDetailsBean.orderVO.ordOrderStatus.equals("APPROVING")) {
                    if (orderDetailsBean.orderVO.ordPaymentStatus.equals("N") && orderDetailsBean.orderVO.ordPaymentType.equals("ONLINE")) {
                        OrderListBean orderListBean = new OrderListBean();
                        orderListBean.ordOrderNo = orderDetailsBean.orderVO.ordOrderNo;
                        // The payment screen gets the commodity price amount and an OrderListBean
                        // that carries only the order number.
                        startActivityForResult(new Intent(mActivity, ConfirmOrderPayTwoActivity.class)
                                .putExtra("ordCommodityPrice", orderDetailsBean.orderVO.ordCommodityPrice.amount)
                                .putExtra("orderListBean", orderListBean), 1111);
                        break;
                    } else {
                        // 再次购买
                        addCart(orderDetailsBean.orderVO);
                    }
                } else if (orderDetailsBean.orderVO.ordOrderStatus.equals("FINISHED")) {
                    // FINISHED, paid and ONLINE means re-buy. FINISHED, unpaid and OFFLINE is
                    // labelled "去支付" in initUI and goes to payment. Any other FINISHED combination
                    // re-buys.
                    if (orderDetailsBean.orderVO.ordPaymentStatus.equals("Y") && orderDetailsBean.orderVO.ordPaymentType.equals("ONLINE")) {
                        // 再次购买
                        addCart(orderDetailsBean.orderVO);
                        break;
                    } else if (orderDetailsBean.orderVO.ordPaymentStatus.equals("N") && orderDetailsBean.orderVO.ordPaymentType.equals("OFFLINE")) {

                        // The received amount is compared as text, so only exactly "0.00" or a
                        // null amount object counts as nothing paid. For example "30.00" shows the
                        // dialog refusing online payment, while "0.00" opens the payment screen.
                        if (orderDetailsBean.orderVO.billReceivedAmount != null && !orderDetailsBean.orderVO.billReceivedAmount.amount.equals("0.00")) {
                            DialogUtils.singleDialog(mActivity, "操作提示", "该订单存在部分收款，不支持在线支付！", "关闭", null);
                        } else {
                            OrderListBean orderListBean = new OrderListBean();
                            orderListBean.ordOrderNo = orderDetailsBean.orderVO.ordOrderNo;
                            startActivityForResult(new Intent(mActivity, ConfirmOrderPayTwoActivity.class)
                                    .putExtra("ordCommodityPrice", orderDetailsBean.orderVO.ordCommodityPrice.amount)
                                    .putExtra("orderListBean", orderListBean), 1111);
                        }
                        break;
                    } else {
                        // 再次购买
                        addCart(orderDetailsBean.orderVO);
                    }
                } else {
                    // 再次购买
                    addCart(orderDetailsBean.orderVO);
                }
                break;
            // Same again-purchase request as addCart. This button is visible only for an
            // APPROVING, unpaid, ONLINE order.
            case R.id.tv_two:
                // 再次购买
                getNetData(HttpMethod.POST, "/api/app/ordercart/again_purchase", new HashMap<>(), new MyRequestCallBack() {
                    @Override
                    public void succeed(String result) {
                        try {
                            // optString gives "" for a missing key and "null" for a JSON null, so
                            // the check below covers both and falls back to the default success
                            // text.
                            JSONObject jsonObject = new JSONObject(result).optJSONObject("data");
                            String msg = jsonObject.optString("againPurchaseMessage");
                            if (TextUtils.isEmpty(msg) || msg.equals("null")) {
                                msg = "加入购物车成功,请到购物车查看";
                            }
                            toast(msg);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, "ao", JsonUtils.Object2Json(orderDetailsBean.orderVO));
                break;
            case R.id.tv_three:
                // Only left() sends the cancel request; right() and min() do nothing, so closing
                // the dialog leaves the order as it is.
                DialogUtils.twoDialog(mActivity, "提示", "您确定要取消这笔订单吗", "确定", "关闭", new DialogUtils.ButtomCallBack() {
                    @Override
                    public void left() {
                        getNetData(HttpMethod.POST, "/api/app/order/state/cancel", new HashMap<>(), new MyRequestCallBack() {
                            @Override
                            public void succeed(String result) {
                                toast("操作成功");
                                // Hides the buttons after a successful cancel; the status text and
                                // the rest of the screen are not refreshed.
                                ll_group.setVisibility(View.GONE);
                            }

                        }, "ao", JsonUtils.Object2Json(orderDetailsBean.orderVO));
                    }

                    @Override
                    public void right() {
                    }

                    @Override
                    public void min() {
                    }
                });
                break;
            case R.id.iv_return_order:
                // Passes the order's refund trade number as "returnNo".
                startActivity(new Intent(mActivity, OrderDetailsReturnActivity.class).putExtra("returnNo", orderDetailsBean.orderVO.ordRefundTradeNo));
                break;
        }
    }

    /**
     * Loading starts here: once the header and list are set up, getOrderDetails fetches the order
     * that initUI later renders.
     */
    @Override
    protected void addListener() {
        super.addListener();
        setMsTheme();
        head.setBack(1, "订单详情", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick typeCallBack) {
                finish();
            }
        });
        // Keeps the product list from taking focus.
        nslv_commodity.setFocusable(false);
        getOrderDetails();
    }

    /**
     * Sends the again-purchase request for the given order bean and toasts the server message, or
     * a default success text when that message is empty or "null".
     */
    private void addCart(OrderDetailsBean orderVO) {
        getNetData(HttpMethod.POST, "/api/app/ordercart/again_purchase", new HashMap<>(), new MyRequestCallBack() {
            @Override
            public void succeed(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result).optJSONObject("data");
                    String msg = jsonObject.optString("againPurchaseMessage");
                    if (TextUtils.isEmpty(msg) || msg.equals("null")) {
                        msg = "加入购物车成功,请到购物车查看";
                    }
                    toast(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, "ao", JsonUtils.Object2Json(orderVO));
    }

    /**
     * Holds the "data" part of the detail response. It is null until the request succeeds. orderVO
     * is the order header and orderProductListVO the product lines.
     */
    OrderDetailsBean orderDetailsBean;

    /**
     * Starts from the base class's parameter map and adds the order number taken from the
     * launching intent.
     */
    private void getOrderDetails() {
        Map<String, String> params = getParamsMap();
        params.put("ordOrderNo", getIntent().getStringExtra("ordOrderNo"));
        getNetData("/api/app/order/query/orderDetail", params, new MyRequestCallBack() {
            @Override
            public void succeed(String result) {
                // Replaces the stored bean with the parsed data, then renders it.
                orderDetailsBean = JsonUtils.parseJson(result, OrderDetailsBean.class).data;
                initUI();
            }
        });
    }

    /**
     * Reads orderVO and its nested amount objects without null checks, so it is only called after
     * orderDetailsBean is set.
     */
    private void initUI() {
        tv_state_msg.setText("订单" + orderDetailsBean.orderVO.ordOrderStatusName);

        //收货地址
        tv_name_phome.setText(orderDetailsBean.orderVO.ordDeliveryName + " " + orderDetailsBean.orderVO.ordDeliveryPhone);
        tv_address_details.setText(orderDetailsBean.orderVO.ordDeliveryAddress);

        if (TextUtils.isEmpty(orderDetailsBean.orderVO.ordDeliveryUserName)) {
            tv_task_info.setText("暂无配送信息");
        } else {
            tv_task_info.setText(orderDetailsBean.orderVO.ordDeliveryUserName + " " + orderDetailsBean.orderVO.ordDeliveryUserPhone);
        }

        tv_ordOrderTotalPrice.setText("￥" + orderDetailsBean.orderVO.ordOrderTotalPrice.amount);

        // Unpaid orders show the amount due in black, plus a red paid-so-far suffix when part has
        // been received. For example, commodity 100.00 with 30.00 received renders "应付金额￥100.00(已付
        // ￥30.00)". Paid orders show paymentAmount instead.
        if (orderDetailsBean.orderVO.ordPaymentStatus.equals("N")) {
            String priceHtml = "<font color='#000000'>应付金额￥" + orderDetailsBean.orderVO.ordCommodityPrice.amount + "</font>";

            if (orderDetailsBean.orderVO.billReceivedAmount != null && !orderDetailsBean.orderVO.billReceivedAmount.amount.equals("0.00")) {
                priceHtml += "<font color='#d70000'>(已付 ￥" + orderDetailsBean.orderVO.billReceivedAmount.amount + ")</font>";
            }
            tv_ordCommodityPrice.setText(Html.fromHtml(priceHtml));
        } else {
            tv_ordCommodityPrice.setText("实付金额￥" + orderDetailsBean.orderVO.paymentAmount.amount);
        }

        // Both partial (RTPART) and full (RTALL) return states show the return icon; any other
        // value hides it.
        if (orderDetailsBean.orderVO.ordAbnormalStatus.equals("RTPART")) {
            iv_return_order.setVisibility(View.VISIBLE);
        } else if (orderDetailsBean.orderVO.ordAbnormalStatus.equals("RTALL")) {
            iv_return_order.setVisibility(View.VISIBLE);
        } else {
            iv_return_order.setVisibility(View.GONE);
        }

        // The discount row is hidden when the name is empty, equals "无优惠", or the type is "N". The
        // name check comes first, so an empty name hides the row before the type is read. The row
        // is looked up by id because it has no injected field.
        if (TextUtils.isEmpty(orderDetailsBean.orderVO.ordDiscountTypeName)
                || orderDetailsBean.orderVO.ordDiscountTypeName.equals("无优惠")
                || orderDetailsBean.orderVO.ordDiscountType.equals("N")) {
            findViewById(R.id.rl_ordDiscountTypeName).setVisibility(View.GONE);
        } else {
            tv_ordDiscountTypeName.setText(orderDetailsBean.orderVO.ordDiscountTypeName);
            tv_ordTotalDiscountAmount.setText(orderDetailsBean.orderVO.ordTotalDiscountAmount.amount);
        }

        tv_ordOrderNo.setText("订单号码：" + orderDetailsBean.orderVO.ordOrderNo);
        tv_createTime.setText("下单时间：" + orderDetailsBean.orderVO.createTime);
        tv_payment_str.setText("付款状态：" + orderDetailsBean.orderVO.ordPaymentStatusName);

        // Payment time is shown only when it is non-empty, and made visible again explicitly.
        if (TextUtils.isEmpty(orderDetailsBean.orderVO.ordPaymentedTime)) {
            tv_ordPaymentedTime.setVisibility(View.GONE);
        } else {
            tv_ordPaymentedTime.setVisibility(View.VISIBLE);
            tv_ordPaymentedTime.setText("付款时间：" + orderDetailsBean.orderVO.ordPaymentedTime);
        }

        if (TextUtils.isEmpty(orderDetailsBean.orderVO.ordOrderNote)) {
            tv_ordOrderNote.setText("订单备注：暂无备注");
        } else {
            tv_ordOrderNote.setText("订单备注：" + orderDetailsBean.orderVO.ordOrderNote);
        }
        // Same focus setting as in addListener, applied again before the adapter is set.
        nslv_commodity.setFocusable(false);
        nslv_commodity.setAdapter(new OrderListAdapter(mActivity, orderDetailsBean.orderProductListVO));

        // 订单状态：VOID-无效单 DELIVERY-配送中 FINISHED-完成 UCANCEL-客户取消 APPROVING-待审核
        if (orderDetailsBean.orderVO.ordOrderStatus.equals("APPROVING")) {

            if (orderDetailsBean.orderVO.ordPaymentStatus.equals("N") && orderDetailsBean.orderVO.ordPaymentType.equals("ONLINE")) {
                tv_three.setVisibility(View.VISIBLE);
                tv_two.setVisibility(View.VISIBLE);
                tv_one.setVisibility(View.VISIBLE);
                tv_three.setText("取消订单");
                tv_two.setText("再次购买");
                tv_one.setText("去支付");
            } else {
                tv_three.setVisibility(View.INVISIBLE);
                tv_two.setVisibility(View.INVISIBLE);
                tv_one.setVisibility(View.VISIBLE);
                tv_one.setText("再次购买");
            }
        } else if (orderDetailsBean.orderVO.ordOrderStatus.equals("DELIVERY")) {
            tv_three.setVisibility(View.INVISIBLE);
            tv_two.setVisibility(View.INVISIBLE);
            tv_one.setVisibility(View.VISIBLE);
            tv_one.setText("再次购买");
        } else if (orderDetailsBean.orderVO.ordOrderStatus.equals("FINISHED")) {
            if (orderDetailsBean.orderVO.ordPaymentStatus.equals("Y") && orderDetailsBean.orderVO.ordPaymentType.equals("ONLINE")) {
                tv_three.setVisibility(View.INVISIBLE);
                tv_two.setVisibility(View.INVISIBLE);
                tv_one.setVisibility(View.VISIBLE);
                tv_one.setText("再次购买");
            } else if (orderDetailsBean.orderVO.ordPaymentStatus.equals("N") && orderDetailsBean.orderVO.ordPaymentType.equals("OFFLINE")) {
                tv_three.setVisibility(View.INVISIBLE);
                tv_two.setVisibility(View.INVISIBLE);
                tv_one.setVisibility(View.VISIBLE);
                tv_one.setText("去支付");
            } else {
                tv_three.setVisibility(View.INVISIBLE);
                tv_two.setVisibility(View.INVISIBLE);
                tv_one.setVisibility(View.VISIBLE);
                tv_one.setText("再次购买");
            }
        } else if (orderDetailsBean.orderVO.ordOrderStatus.equals("UCANCEL")) {
            tv_three.setVisibility(View.INVISIBLE);
            tv_two.setVisibility(View.INVISIBLE);
            tv_one.setVisibility(View.VISIBLE);
            tv_one.setText("再次购买");
        } else if (orderDetailsBean.orderVO.ordOrderStatus.equals("VOID")) {
            tv_three.setVisibility(View.GONE);
            tv_two.setVisibility(View.GONE);
            tv_one.setVisibility(View.VISIBLE);
            tv_one.setText("再次购买");
        } else {
            tv_three.setVisibility(View.GONE);
            tv_two.setVisibility(View.GONE);
            tv_one.setVisibility(View.GONE);
        }
    }

    /**
     * Binds each product line of the order to item_new_order_detail_list. list is the product list
     * handed in by initUI.
     */
    private class OrderListAdapter extends LVBaseAdapter<OrderDetailsBean> {

        public OrderListAdapter(Context context, List<OrderDetailsBean> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given, but looks up its child views again on every
            // bind.
            if (convertView == null) {
                convertView = View.inflate(OrderDetailsActivity.this.mActivity, R.layout.item_new_order_detail_list, null);
            }
            ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            TextView tv_ssuName = (TextView) convertView.findViewById(R.id.tv_ssuName);
            TextView tv_ssuSkuSpecDesc = (TextView) convertView.findViewById(R.id.tv_ssuSkuSpecDesc);
            TextView tv_ordProductBuyPrice = (TextView) convertView.findViewById(R.id.tv_ordProductBuyPrice);
            RelativeLayout rl_ordProductSalePrice = (RelativeLayout) convertView.findViewById(R.id.rl_ordProductSalePrice);//删划线的显示
            TextView tv_ordProductSalePrice = (TextView) convertView.findViewById(R.id.tv_ordProductSalePrice);
            TextView tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            TextView tv_return_number = (TextView) convertView.findViewById(R.id.tv_return_number);
            final OrderDetailsBean model = list.get(position);
            // The main image path is turned into a full URL by AppConfig.QiUrl before loading.
            ImageLoader.getInstance().displayImage(AppConfig.QiUrl(model.ssuImgMain), iv_image);
            tv_ssuName.setText(model.ssuName);
            tv_ssuSkuSpecDesc.setText(model.ssuSkuSpecDesc);

            // A product with ssuType 0 shows "赠品" in place of its buy price.
            if (model.ssuType == 0) {
                tv_ordProductBuyPrice.setText("赠品");
            } else {
                tv_ordProductBuyPrice.setText("￥" + model.ordProductBuyPrice.amount);
            }

            tv_number.setText("x" + model.ordProductNum.quantity);

            // The struck-through sale price appears only when the buy and sale amount strings
            // differ. For example, buy "8.00" and sale "10.00" shows "￥10.00"; equal strings hide
            // it.
            if (model.ordProductBuyPrice.amount.equals(model.ordProductSalePrice.amount)) {
                rl_ordProductSalePrice.setVisibility(View.GONE);
            } else {
                rl_ordProductSalePrice.setVisibility(View.VISIBLE);
                tv_ordProductSalePrice.setText("￥" + model.ordProductSalePrice.amount);
            }

            // The return count is shown only when the returned quantity is above zero.
            if (model.ordReturnNum.quantity <= 0.00) {
                tv_return_number.setVisibility(View.GONE);
            } else {
                tv_return_number.setVisibility(View.VISIBLE);
                tv_return_number.setText("退x" + model.ordReturnNum.quantity);
            }

            // The listener is set again on each bind so a recycled row opens the product it now
            // shows. It opens MsWebActivity on a merchant goods page built from the product's
            // ssuCode.
            convertView.findViewById(R.id.rl_group).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderDetailsActivity.this.startActivity(new Intent(OrderDetailsActivity.this.mActivity, MsWebActivity.class).putExtra("webUrl", AppConfig.MergeUrlHtmlUrl("/merchantGoodsDetail?server=M&ssuCode=" + model.ssuCode)));
                }
            });
            return convertView;
        }


    }

}
