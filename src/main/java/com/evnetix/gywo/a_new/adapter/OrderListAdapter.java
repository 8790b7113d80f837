/*
 * Binds order records to list rows, each showing the order's first product, its totals and up to
 * three action buttons. Which buttons show, and what they say, depends on the order status,
 * payment status and payment type. getView fills the row and attaches click handlers. These open
 * order details, open the payment screen, re-add the order's goods to the cart through addCart, or
 * post a cancel request after a confirm dialog. Every request goes through the hosting
 * BaseActivity's getNetData. The cancel path also removes the row from the shared list once the
 * server reports success.
 */
package com.evnetix.gywo.a_new.adapter;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.activity.commodity.ConfirmOrderPayTwoActivity;
import com.evnetix.gywo.a_new.activity.order.OrderDetailsActivity;
import com.evnetix.gywo.a_new.base.BaseActivity;
import com.evnetix.gywo.a_new.bean.OrderListBean;
import com.evnetix.gywo.a_new.config.AppConfig;
import com.evnetix.gywo.base.LVBaseAdapter;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.util.DialogUtils;
import com.evnetix.gywo.util.JsonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;

public class OrderListAdapter extends LVBaseAdapter<OrderListBean> {

    View rootView;
    /**
     * Hosting activity, used as the context for inflating rows, starting screens and showing
     * dialogs, and as the client for every network call in this adapter.
     */
    BaseActivity superFragment;

    public OrderListAdapter(BaseActivity superFragment, List list, View rootView) {
        super(superFragment, list);
        this.superFragment = superFragment;
        this.rootView = rootView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Rows are recycled, so a reused view still holds the previous order's text and
        // visibility. Every branch below must set each view it uses, or stale values leak into the
        // new row.
        if (view == null) view = View.inflate(superFragment, R.layout.item_new_order_list, null);

        ImageView iv_image = (ImageView) view.findViewById(R.id.iv_image);
        TextView tv_partnerName = (TextView) view.findViewById(R.id.tv_partnerName);
        TextView tv_state = (TextView) view.findViewById(R.id.tv_state);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_ordProductSpec = (TextView) view.findViewById(R.id.tv_ordProductSpec);
        TextView tv_ordProductBuyPrice = (TextView) view.findViewById(R.id.tv_ordProductBuyPrice);
        RelativeLayout rl_ordProductSalePrice = (RelativeLayout) view.findViewById(R.id.rl_ordProductSalePrice);
        TextView tv_ordProductSalePrice = (TextView) view.findViewById(R.id.tv_ordProductSalePrice);
        TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
        TextView tv_count_price = (TextView) view.findViewById(R.id.tv_count_price);
        TextView tv_three = (TextView) view.findViewById(R.id.tv_three);
        TextView tv_two = (TextView) view.findViewById(R.id.tv_two);
        TextView tv_one = (TextView) view.findViewById(R.id.tv_one);


        // The whole row opens the details screen for this order, keyed by its order number.
        view.findViewById(R.id.ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                superFragment.startActivity(new Intent(superFragment, OrderDetailsActivity.class).putExtra("ordOrderNo", list.get(position).ordOrderNo));
            }
        });

        // Only the first product of the order is shown, so orderProductListVO must hold at least
        // one entry or get(0) throws.
        ImageLoader.getInstance().displayImage(AppConfig.QiUrl(list.get(position).orderProductListVO.get(0).ssuImgMain), iv_image);
        tv_name.setText(list.get(position).orderProductListVO.get(0).ssuName);
        tv_ordProductSpec.setText(list.get(position).orderProductListVO.get(0).ssuSkuSpecDesc);
        tv_ordProductBuyPrice.setText("￥" + list.get(position).orderProductListVO.get(0).ordProductBuyPrice.amount);

        // The original-price row is hidden when the buy and sale amounts match as strings. The
        // comparison is textual, so "10.0" and "10.00" count as different and would show both
        // prices.
        if (list.get(position).orderProductListVO.get(0).ordProductBuyPrice.amount.equals(list.get(position).orderProductListVO.get(0).ordProductSalePrice.amount)) {
            rl_ordProductSalePrice.setVisibility(View.GONE);
        } else {
            rl_ordProductSalePrice.setVisibility(View.VISIBLE);
            tv_ordProductSalePrice.setText("￥" + list.get(position).orderProductListVO.get(0).ordProductSalePrice.amount);
        }

        tv_partnerName.setText(list.get(position).partnerName);

        tv_state.setText(list.get(position).ordOrderStatusName);

        tv_number.setText("x " + list.get(position).ordOrderTotalNum.quantity);

        // Summary line in dark grey; for a quantity of 3 and an amount of "99.00" it reads 共 3 件
        // 合计金额：￥99.00. It is built as HTML so a differently coloured note can be appended.
        String price = "<font color='#333333'>共 " + list.get(position).ordOrderTotalNum.quantity + " 件" + " " + "合计金额：￥" + list.get(position).ordCommodityPrice.amount + "</font>";

        // The red paid note marks a partial payment. It needs a received amount that is present,
        // not "0.00" and not equal to the commodity price. With price 99.00 and received 30.00 it
        // appends (已付 ￥30.00); with received 99.00 nothing is added.
        if (list.get(position).billReceivedAmount != null && !list.get(position).billReceivedAmount.amount.equals("0.00") && !list.get(position).billReceivedAmount.amount.equals(list.get(position).ordCommodityPrice.amount)) {

            price = price + "<font color='#ff0000'>(已付 ￥" + list.get(position).billReceivedAmount.amount + ")</font>";

        }

        tv_count_price.setText(Html.fromHtml(price));



        // Button layout by status: an approving order that is unpaid and online shows cancel, buy
        // again and pay. Every other listed status shows only tv_one. An unrecognised status hides
        // all three buttons.
        if (list.get(position).ordOrderStatus.equals("APPROVING")) {
            if (list.get(position).ordPaymentStatus.equals("N") && list.get(position).ordPaymentType.equals("ONLINE")) {
                tv_three.setVisibility(View.VISIBLE);
                tv_two.setVisibility(View.VISIBLE);
                tv_one.setVisibility(View.VISIBLE);
                tv_three.setText("取消订单");
                tv_two.setText("再次购买");
                tv_one.setText("去支付");
            } else {
                tv_three.setVisibility(View.GONE);
                tv_two.setVisibility(View.GONE);
                tv_one.setVisibility(View.VISIBLE);
                tv_one.setText("再次购买");
            }
        } else if (list.get(position).ordOrderStatus.equals("DELIVERY")) {
            tv_three.setVisibility(View.GONE);
            tv_two.setVisibility(View.GONE);
            tv_one.setVisibility(View.VISIBLE);
            tv_one.setText("再次购买");
        } else if (list.get(position).ordOrderStatus.equals("FINISHED")) {
            if (list.get(position).ordPaymentStatus.equals("Y") && list.get(position).ordPaymentType.equals("ONLINE")) {
                // Finished orders use INVISIBLE, which keeps the space of the hidden buttons,
                // whereas the other statuses use GONE and collapse it.
                tv_three.setVisibility(View.INVISIBLE);
                tv_two.setVisibility(View.INVISIBLE);
                tv_one.setVisibility(View.VISIBLE);
                tv_one.setText("再次购买");
            } else if (list.get(position).ordPaymentStatus.equals("N") && list.get(position).ordPaymentType.equals("OFFLINE")) {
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
        } else if (list.get(position).ordOrderStatus.equals("UCANCEL")) {
            tv_three.setVisibility(View.GONE);
            tv_two.setVisibility(View.GONE);
            tv_one.setVisibility(View.VISIBLE);
            tv_one.setText("再次购买");
        } else if (list.get(position).ordOrderStatus.equals("VOID")) {
            tv_three.setVisibility(View.GONE);
            tv_two.setVisibility(View.GONE);
            tv_one.setVisibility(View.VISIBLE);
            tv_one.setText("再次购买");
        } else {
            tv_three.setVisibility(View.GONE);
            tv_two.setVisibility(View.GONE);
            tv_one.setVisibility(View.GONE);
        }

        // tv_one repeats the status branching used for its label, so the action matches the text
        // shown. "去支付" opens the payment screen with the commodity price and the whole order.
        // Every other case, including DELIVERY, UCANCEL and VOID through the final else, re-adds
        // the goods to the cart.
        tv_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (list.get(position).ordOrderStatus.equals("APPROVING")) {
                    if (list.get(position).ordPaymentStatus.equals("N") && list.get(position).ordPaymentType.equals("ONLINE")) {
                        superFragment.startActivity(new Intent(superFragment, ConfirmOrderPayTwoActivity.class).putExtra("ordCommodityPrice", list.get(position).ordCommodityPrice.amount).putExtra("orderListBean", list.get(position)));
                    } else {
                        addCart(list.get(position));
                    }
                } else if (list.get(position).ordOrderStatus.equals("FINISHED")) {
                    if (list.get(position).ordPaymentStatus.equals("Y") && list.get(position).ordPaymentType.equals("ONLINE")) {
                        addCart(list.get(position));
                    } else if (list.get(position).ordPaymentStatus.equals("N") && list.get(position).ordPaymentType.equals("OFFLINE")) {
                        // For a finished offline order still marked unpaid, any non-zero received
                        // amount blocks online payment with a dialog. Only a null amount or "0.00"
                        // proceeds to the payment screen.
                        if (list.get(position).billReceivedAmount != null && !list.get(position).billReceivedAmount.amount.equals("0.00")) {
                            DialogUtils.singleDialog(superFragment, "操作提示", "该订单存在部分收款，不支持在线支付！", "关闭", null);
                        } else {
                            superFragment.startActivity(new Intent(superFragment, ConfirmOrderPayTwoActivity.class).putExtra("ordCommodityPrice", list.get(position).ordCommodityPrice.amount).putExtra("orderListBean", list.get(position)));
                        }
                    } else {
                        addCart(list.get(position));
                    }
                } else {
                    addCart(list.get(position));
                }
            }
        });

        // tv_two is visible only in the approving, unpaid, online case, where it is labelled buy
        // again.
        tv_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCart(list.get(position));
            }
        });

        tv_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the left callback does any work, sending the cancel request; right and min
                // are left empty, so they just let the dialog close.
                DialogUtils.twoDialog(superFragment, "提示", "您确定要取消这笔订单吗", "确定", "关闭", new DialogUtils.ButtomCallBack() {
                    @Override
                    public void right() {

                    }

                    @Override
                    public void left() {
                        // Sends an empty form map and passes the order, serialized to JSON,
                        // together with the "ao" argument.
                        superFragment.getNetData(HttpMethod.POST, "/api/app/order/state/cancel", new HashMap<String, String>(), new MyRequestCallBack() {
                            @Override
                            public void succeed(String string) {
                                toast("操作成功");
                                // Drops the row locally instead of reloading the list.
                                // notifyDataSetChanged then rebinds the rows, so every later order
                                // shifts up by one position.
                                list.remove(position);
                                notifyDataSetChanged();
                            }
                        }, "ao", JsonUtils.Object2Json(list.get(position)));
                    }

                    @Override
                    public void min() {

                    }
                });

            }
        });

        return view;
    }

    /**
     * Asks the server to put this order's goods back into the cart. On success it shows either the
     * server's message or a generic success toast.
     */
    private void addCart(OrderListBean order) {
        superFragment.getNetData(HttpMethod.POST, "/api/app/ordercart/again_purchase", new HashMap<String, String>(), new MyRequestCallBack() {
            @Override
            public void succeed(String string) {
                String message = null;
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // getString throws JSONException when againPurchaseMessage is absent. The
                    // catch below only prints it, so no toast appears in that case.
                    message = jsonObject.optJSONObject("data").getString("againPurchaseMessage");
                    // A JSON null value comes back from getString as the text "null", so that
                    // string is treated like an empty message and gets the default toast.
                    if (!TextUtils.isEmpty(message) && !message.equals("null")) {
                        toast(message);
                    } else {
                        toast("加入购物车成功,请到购物车查看");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, "ao", JsonUtils.Object2Json(order));
    }


}
