/*
 * Shows the result screen after an order payment attempt, built from an OrderPayBean and a "pay"
 * flag passed in the launching Intent. addListener reads the injected views, so it needs the
 * layout that initView sets first. It picks the icon, titles, button style and an HTML summary
 * from the flag, and the one button then routes to order details, the order list or a retry
 * payment screen.
 */
package com.evnetix.gywo.a_new.activity.commodity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.activity.order.OrderDetailsActivity;
import com.evnetix.gywo.a_new.activity.order.OrderListActivity;
import com.evnetix.gywo.a_new.base.BaseActivity;
import com.evnetix.gywo.a_new.bean.OrderListBean;
import com.evnetix.gywo.a_new.bean.OrderPayBean;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.view.BackHeadView;

import org.xutils.view.annotation.ViewInject;

public class ConfirmOrderPaySuActivity extends BaseActivity {

    @ViewInject(R.id.tv_next)
    TextView tv_next;
    @ViewInject(R.id.tv_msg)
    TextView tv_msg;
    @ViewInject(R.id.tv_pay_str)
    TextView tv_pay_str;
    @ViewInject(R.id.head)
    BackHeadView head;
    @ViewInject(R.id.iv_pay)
    ImageView iv_pay;
    OrderPayBean payData;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_confirm_order_pay_su);
    }

    @Override
    protected void addListener() {
        // Required extra: every branch below uses payData and its fields without a null check.
        payData = (OrderPayBean) getIntent().getSerializableExtra("payData");

        head.setBack(1, "支付成功", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick index) {
                finish();
            }
        });
        // Collects HTML for tv_msg. A failure adds the order message first, and the payment method
        // with its amount is always appended after it.
        StringBuffer stringBuffer = new StringBuffer();
        // "pay" tells whether the payment went through
        if (getIntent().getBooleanExtra("pay", true)) {
            iv_pay.setImageResource(R.mipmap.icon_new_order_pay_y);
            tv_next.setText("查看订单");
            // Any payment type other than "ONLINE" is shown as a submitted order rather than a
            // paid one. ordPaymentType must be non-null here.
            if (payData.ordPaymentType.equals("ONLINE")) {
                head.setTitle("支付成功");
                tv_pay_str.setText("支付成功");
            } else {
                head.setTitle("提交成功");
                tv_pay_str.setText("提交成功");
            }
            tv_next.setBackgroundResource(R.drawable.rectangle_border_000000_max);
            tv_next.setTextColor(getResources().getColor(R.color.heise));
            tv_next.setText("查看订单");
        } else {
            iv_pay.setImageResource(R.mipmap.icon_new_order_pay_n);
            tv_next.setTextColor(getResources().getColor(R.color.baise));
            tv_next.setBackgroundResource(R.drawable.rectangle_fd0000_max);
            tv_next.setText("重新支付");
            head.setTitle("支付失败");
            tv_pay_str.setText("支付失败");

            // The trailing br puts the amount on its own line. For example, message "X", method
            // "Y" and amount 10 show as X, then Y: ￥10 below it.
            stringBuffer.append("<font color='#000000' size='5'>" + payData.orderMessage + "</font><br>");
        }
        stringBuffer.append(payData.ordPaymentMethodName + ": <font color='#fd0000' size='5' >￥" + payData.commodityPrice.amount + "</font>");
        tv_msg.setText(Html.fromHtml(stringBuffer.toString()));

        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the same flag with the same default of true, so the button's target
                // matches the state on screen.
                if (getIntent().getBooleanExtra("pay", true)) {
                    // Exactly one order opens its details by number. Any other count opens the
                    // full order list.
                    if (payData.orderNos.size() == 1)
                        startActivity(new Intent(mActivity, OrderDetailsActivity.class).putExtra("ordOrderNo", payData.orderNos.get(0)));
                    else
                        startActivity(new Intent(mActivity, OrderListActivity.class));
                } else {
                    // A retry for a single order passes a bean holding only the order number, plus
                    // the amount, to the second payment screen.
                    if (payData.orderNos.size() == 1) {
                        OrderListBean bean = new OrderListBean();
                        bean.ordOrderNo = payData.orderNos.get(0);
                        startActivity(new Intent(mActivity, ConfirmOrderPayTwoActivity.class).putExtra("ordCommodityPrice", payData.commodityPrice.amount).putExtra("orderListBean", bean));
                    } else {
                        startActivity(new Intent(mActivity, OrderListActivity.class));
                    }
                }
                // Closes this screen after navigating, so going back from the next screen skips
                // it.
                finish();
            }
        });
    }
}
