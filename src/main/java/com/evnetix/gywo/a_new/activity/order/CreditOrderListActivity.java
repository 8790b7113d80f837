/*
 * Shows a paged, keyword-filtered list of orders fetched from the credit-order query endpoint, and
 * lets the user pay, cancel or re-purchase each one. addListener wires pull-to-refresh, load-more,
 * the empty-state view, the search key and the next button to getNetData. getNetData sends the
 * page number and optional keyword and merges each page into mList. The single OrderListAdapter is
 * built on the first successful load around that same list and is only notified afterwards. Each
 * row picks its buttons from order and payment status, and its actions open the pay screen, post
 * the order as JSON to the server, or show a dialog.
 */
package com.evnetix.gywo.a_new.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.activity.commodity.ConfirmOrderPayTwoActivity;
import com.evnetix.gywo.a_new.base.BaseActivity;
import com.evnetix.gywo.a_new.bean.OrderListBean;
import com.evnetix.gywo.a_new.config.AppConfig;
import com.evnetix.gywo.base.LVBaseAdapter;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.util.DialogUtils;
import com.evnetix.gywo.util.JsonUtils;
import com.evnetix.gywo.view.BackHeadView;
import com.evnetix.gywo.view.xList.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Keeps two pieces of state across requests: pageNum, the last page asked for, and mList, the rows
 * gathered so far.
 */
public class CreditOrderListActivity extends BaseActivity {
    @ViewInject(R.id.head)
    BackHeadView head;

    @ViewInject(R.id.xlv)
    XListView xlv;

    @ViewInject(R.id.et_msg)
    EditText et_msg;
    @ViewInject(R.id.tv_next)
    TextView tv_next;

    @ViewInject(R.id.error_not_order_layout)
    LinearLayout error_data_layout;

    /**
     * The adapter is built around this list, so clearing or adding here changes what the list view
     * shows after the next notify.
     */
    List<OrderListBean> mList = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.credit_order_list);
    }

    @Override
    protected void addListener() {
        setMsTheme();
        head.setBack(1, "待付订单", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick click) {
                finish();
            }
        });

        // Pull-to-refresh restarts from page one, while load-more asks for the page after pageNum.
        xlv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getNetData(true);
            }

            @Override
            public void onLoadMore() {
                getNetData(false);
            }
        });
        // Tapping the empty or error view retries from page one.
        error_data_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNetData(true);
            }
        });
        et_msg.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action reloads. Returning false leaves the event unconsumed, so
                // the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getNetData(true);
                }
                return false;
            }
        });

        // The first load runs once all listeners are in place.
        getNetData(true);

    }


    /**
     * xUtils binds both ids to this method. The clear icon only empties the text and does not
     * reload; the next search or refresh sends no keyword.
     */
    @Event(value = {R.id.tv_next, R.id.iv_clear_msg})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                getNetData(true);
                break;
            case R.id.iv_clear_msg:
                et_msg.setText("");
                break;
        }
    }

    /**
     * Holds the last page requested; 0 means none yet.
     */
    int pageNum;

    /**
     * On refresh pageNum is reset to 0, so the pre-increment sends page 1. A load-more after page
     * 2 sends page 3.
     */
    private void getNetData(boolean isRefresh) {
        if (isRefresh) {
            pageNum = 0;
        }
        Map<String, String> map = getParamsMap();
        map.put("pageNum", ++pageNum + "");
        // The keyword is trimmed, and a blank or whitespace-only entry sends no keyWords at all.
        if (!TextUtils.isEmpty(et_msg.getText().toString().trim())) {
            map.put("keyWords", et_msg.getText().toString().trim());
        }
        getNetData("/api/app/order/query/selectMchCreditOrderList", map, new MyRequestCallBack() {
            @Override
            public void error(String msg) {
                super.error(msg);
                // Rolls the counter back so the next load-more asks for the same page again. For
                // example, a failed page 3 leaves pageNum at 2, and a failed refresh leaves it at
                // 0.
                pageNum--;
                error_data_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void succeed(String result) {
                // Old rows are cleared only once page one succeeds, so they stay on screen while a
                // refresh is in flight.
                if (pageNum == 1) {
                    mList.clear();
                }
                lvLoadSucceed(xlv);

                OrderListBean orderResultListBean = JsonUtils.parseJson(result, OrderListBean.class);
                List<OrderListBean> list = orderResultListBean.data.pageInfo.list;

                // The empty view is shown only when the first page comes back empty. A later empty
                // page just hides it.
                if (pageNum == 1 && list.size() == 0) {
                    error_data_layout.setVisibility(View.VISIBLE);
                } else {
                    error_data_layout.setVisibility(View.GONE);
                }
                // A page of fewer than ten rows is taken as the last one. For example, 7 rows turn
                // load-more off. A full page of 10 keeps it on, even if the following page turns
                // out empty.
                if (list.size() < 10) {
                    xlv.setPullLoadEnable(false);
                } else {
                    xlv.setPullLoadEnable(true);
                }
                mList.addAll(list);
                // The adapter is created once, on the first success, and shares mList. Later pages
                // only notify it.
                if (adapter == null) {
                    adapter = new OrderListAdapter((BaseActivity) mActivity, mList, xlv);
                    xlv.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }

    OrderListAdapter adapter;

    /**
     * 待处理订单列表
     */
    public class OrderListAdapter extends LVBaseAdapter<OrderListBean> {

        BaseActivity superFragment;
        View listView;

        /**
         * 构造方法
         *
         * @param superGoodsFragment
         * @param list
         */
        public OrderListAdapter(BaseActivity superGoodsFragment, List list, View listView) {
            super(superGoodsFragment, list);
            this.superFragment = superGoodsFragment;
            this.listView = listView;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused, but its children are still looked up on every call.
            if (convertView == null) {
                convertView = View.inflate(superFragment, R.layout.item_new_order_list, null);
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.iv_image);
            TextView partnerName = (TextView) convertView.findViewById(R.id.tv_partnerName);
            TextView state = (TextView) convertView.findViewById(R.id.tv_state);
            TextView name = (TextView) convertView.findViewById(R.id.tv_name);
            TextView spec = (TextView) convertView.findViewById(R.id.tv_ordProductSpec);
            TextView buyPrice = (TextView) convertView.findViewById(R.id.tv_ordProductBuyPrice);
            RelativeLayout salePriceLayout = (RelativeLayout) convertView.findViewById(R.id.rl_ordProductSalePrice);
            TextView salePrice = (TextView) convertView.findViewById(R.id.tv_ordProductSalePrice);
            TextView number = (TextView) convertView.findViewById(R.id.tv_number);
            TextView countPrice = (TextView) convertView.findViewById(R.id.tv_count_price);
            TextView btnCancel = (TextView) convertView.findViewById(R.id.tv_three);
            TextView btnBuyAgain = (TextView) convertView.findViewById(R.id.tv_two);
            TextView btnPay = (TextView) convertView.findViewById(R.id.tv_one);

            // Tapping the row area opens the order details, keyed by the order number.
            convertView.findViewById(R.id.ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    superFragment.startActivity(new Intent(superFragment, OrderDetailsActivity.class)
                            .putExtra("ordOrderNo", list.get(position).ordOrderNo));
                }
            });
            // Only the first product of the order fills the image, name, spec and prices. The
            // quantity shown below is the order's total quantity.
            ImageLoader.getInstance().displayImage(AppConfig.QiUrl(list.get(position).orderProductListVO.get(0).ssuImgMain), image);
            name.setText(list.get(position).orderProductListVO.get(0).ssuName);
            spec.setText(list.get(position).orderProductListVO.get(0).ssuSkuSpecDesc);
            buyPrice.setText("￥" + list.get(position).orderProductListVO.get(0).ordProductBuyPrice.amount);
            // Prices are compared as strings. Equal amounts hide the sale price, while for example
            // "12.00" against "15.00" shows it.
            if (list.get(position).orderProductListVO.get(0).ordProductBuyPrice.amount.equals(
                    list.get(position).orderProductListVO.get(0).ordProductSalePrice.amount)) {
                salePriceLayout.setVisibility(View.GONE);
            } else {
                salePriceLayout.setVisibility(View.VISIBLE);
                salePrice.setText("￥" + list.get(position).orderProductListVO.get(0).ordProductSalePrice.amount);
            }

            partnerName.setCompoundDrawables(null, null, null, null);
            partnerName.setText("订单号：" + list.get(position).ordOrderNo);
            state.setText(list.get(position).ordOrderStatusName);
            number.setText("x " + list.get(position).ordOrderTotalNum.quantity);

            // The total line is HTML. A red paid suffix is added only when a received amount
            // exists and is not "0.00". For example, 3 items at 90.00 with 30.00 received reads 共
            // 3 件 合计金额：￥90.00(已付 ￥30.00).
            String price = "<font color='#333333'>共 " + list.get(position).ordOrderTotalNum.quantity + " 件 合计金额：￥" + list.get(position).ordCommodityPrice.amount + "</font>";
            if (list.get(position).billReceivedAmount == null) {
                countPrice.setText(Html.fromHtml(price));
            } else {
                if (list.get(position).billReceivedAmount.amount.equals("0.00")) {
                    countPrice.setText(Html.fromHtml(price));
                } else {
                    price += "<font color='#ff0000'>(已付 ￥" + list.get(position).billReceivedAmount.amount + ")</font>";
                    countPrice.setText(Html.fromHtml(price));
                }
            }

            // Only an unpaid APPROVING order shows all three buttons. The other listed statuses
            // show btnPay alone, labelled for payment only when FINISHED and unpaid, and any other
            // status hides every button.
            if (list.get(position).ordOrderStatus.equals("APPROVING")) {//如果订单状态为待审批
                if (list.get(position).ordPaymentStatus.equals("N")) {//没有付款过
                    btnCancel.setVisibility(View.VISIBLE);
                    btnBuyAgain.setVisibility(View.VISIBLE);
                    btnPay.setVisibility(View.VISIBLE);
                    btnCancel.setText("取消订单");
                    btnBuyAgain.setText("再次购买");
                    btnPay.setText("去支付");
                } else {//付过钱
                    btnCancel.setVisibility(View.GONE);
                    btnBuyAgain.setVisibility(View.GONE);
                    btnPay.setVisibility(View.VISIBLE);
                    btnPay.setText("再次购买");
                }

            } else if (list.get(position).ordOrderStatus.equals("DELIVERY")) {//如果订单状态为待收货
                btnCancel.setVisibility(View.GONE);
                btnBuyAgain.setVisibility(View.GONE);
                btnPay.setVisibility(View.VISIBLE);
                btnPay.setText("再次购买");
            } else if (list.get(position).ordOrderStatus.equals("FINISHED")) {
                if (list.get(position).ordPaymentStatus.equals("N")) {//没有付款过
                    btnCancel.setVisibility(View.GONE);
                    btnBuyAgain.setVisibility(View.GONE);
                    btnPay.setVisibility(View.VISIBLE);
                    btnPay.setText("去支付");
                } else {//付过钱
                    btnCancel.setVisibility(View.GONE);
                    btnBuyAgain.setVisibility(View.GONE);
                    btnPay.setVisibility(View.VISIBLE);
                    btnPay.setText("再次购买");
                }
            } else if (list.get(position).ordOrderStatus.equals("UCANCEL")) {//订单已取消
                btnCancel.setVisibility(View.GONE);
                btnBuyAgain.setVisibility(View.GONE);
                btnPay.setVisibility(View.VISIBLE);
                btnPay.setText("再次购买");
            } else if (list.get(position).ordOrderStatus.equals("VOID")) {//订单已作废
                btnCancel.setVisibility(View.GONE);
                btnBuyAgain.setVisibility(View.GONE);
                btnPay.setVisibility(View.VISIBLE);
                btnPay.setText("再次购买");
            } else {
                btnCancel.setVisibility(View.GONE);
                btnBuyAgain.setVisibility(View.GONE);
                btnPay.setVisibility(View.GONE);
            }
            // The click checks the status again and mostly mirrors the labels set above. Any
            // status not handled here re-purchases.
            btnPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断订单状态
                    if (list.get(position).ordOrderStatus.equals("APPROVING")) {
                        if (list.get(position).ordPaymentStatus.equals("N")) {//没有付款过
                            // The pay screen gets the commodity price and the whole order bean,
                            // cast to Serializable for the intent.
                            superFragment.startActivity(new Intent(superFragment, ConfirmOrderPayTwoActivity.class).
                                    putExtra("ordCommodityPrice", list.get(position).ordCommodityPrice.amount).
                                    putExtra("orderListBean", (Serializable) list.get(position)));
                        } else {//付过钱
                            addCart(list.get(position));
                        }
                    } else if (list.get(position).ordOrderStatus.equals("FINISHED")) {
                        if (list.get(position).ordPaymentStatus.equals("N")) {//没有付款过
                            // An unpaid FINISHED order goes to the pay screen only if nothing has
                            // been received or the received amount is "0.00".
                            if (list.get(position).billReceivedAmount == null) {
                                superFragment.startActivity(new Intent(superFragment, ConfirmOrderPayTwoActivity.class).
                                        putExtra("ordCommodityPrice", list.get(position).ordCommodityPrice.amount).
                                        putExtra("orderListBean", (Serializable) list.get(position)));
                            } else {
                                if (list.get(position).billReceivedAmount.amount.equals("0.00")) {
                                    superFragment.startActivity(new Intent(superFragment, ConfirmOrderPayTwoActivity.class).
                                            putExtra("ordCommodityPrice", list.get(position).ordCommodityPrice.amount).
                                            putExtra("orderListBean", (Serializable) list.get(position)));
                                } else {
                                    // A partly received order cannot be paid online, so a
                                    // single-button notice is shown instead.
                                    DialogUtils.singleDialog(CreditOrderListActivity.this.mActivity, "操作提示",
                                            "该订单存在部分收款，不支持在线支付！", "关闭", null);

                                }
                            }
                        } else {//付过钱
                            addCart(list.get(position));
                        }
                    } else {
                        addCart(list.get(position));
                    }

                }
            });
            // This button is only visible for unpaid APPROVING orders, where it re-purchases the
            // row's order.
            btnBuyAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addCart(list.get(position));
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // A confirmation comes first. Only left(), bound to the confirm label, sends
                    // the request; min() and right() do nothing.
                    DialogUtils.twoDialog(superFragment, "提示", "您确定要取消这笔订单吗",
                            "确定", "关闭", new DialogUtils.ButtomCallBack() {
                                @Override
                                public void min() {

                                }

                                @Override
                                public void right() {

                                }

                                @Override
                                public void left() {

                                    // The order is posted as JSON under the "ao" key with an
                                    // otherwise empty parameter map. Nothing is done on failure
                                    // here.
                                    superFragment.getNetData(HttpMethod.POST, "/api/app/order/state/cancel", new HashMap<String, String>(), new MyRequestCallBack() {

                                        @Override
                                        public void succeed(String result) {
                                            toast("操作成功");
                                            // On success the row is dropped from the adapter's
                                            // list and the view is refreshed locally, without
                                            // reloading from the server.
                                            list.remove(position);
                                            notifyDataSetChanged();

                                        }
                                    }, "ao", JsonUtils.Object2Json(list.get(position)));

                                }
                            });


                }
            });
            return convertView;
        }

        /**
         * Re-purchases an order by posting it as JSON under "ao" to the again-purchase endpoint.
         * The reply text decides which toast is shown.
         */
        private void addCart(OrderListBean orderListBean) {
            superFragment.getNetData(HttpMethod.POST, "/api/app/ordercart/again_purchase", new HashMap<String, String>(), new MyRequestCallBack() {
                @Override
                public void succeed(String result) {
                    JSONObject object;
                    try {
                        object = new JSONObject(result);
                        JSONObject data = object.optJSONObject("data");
                        // getString throws JSONException when the key is missing. The catch below
                        // then only logs it, and no toast is shown.
                        String message = data.getString("againPurchaseMessage");
                        // An empty message or the literal text "null" counts as no message, which
                        // gives the default added-to-cart toast. Any other text is shown as it
                        // comes.
                        if (TextUtils.isEmpty(message) || message.equals("null")) {
                            toast("加入购物车成功,请到购物车查看");
                        } else {
                            toast(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, "ao", JsonUtils.Object2Json(orderListBean));
        }
    }
}
