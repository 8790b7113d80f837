/*
 * Shows the outcome of a just-placed order from a PaymentEntity and a payment style passed in the
 * launching Intent, then sends the user on to the order list. onCreate sets the layout and binds
 * the views through the generated ViewBinder before initView runs, because initView writes to
 * those fields. The header back action, the view-order button and the system back key each set
 * RESULT_OK, start OrderActivity and finish this screen, so the caller sees the same result
 * whichever way the user leaves.
 */
package com.evnetix.gywo.activity.shopcart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.order.OrderActivity;
import com.evnetix.gywo.base.BaseActivity;
import com.evnetix.gywo.entity.shopcart.PaymentEntity;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.view.HeadView;
import com.nortalin.sdk.util.ProveUtil;

/**
 * 支付成功.
 */
public class PaymentSucceedActivity extends BaseActivity {

    HeadView headView;
    TextView numberTxt;//订单编号
    TextView priceTxt;
    TextView integralPriceTxt;
    TextView payWayTxt;//支付方式
    TextView scoreTxt;//获得积分
    TextView couponTxt;//获得优惠券
    TextView tv_msg;

    TextView succeedTxt;
    LinearLayout ll_order_id;
    private PaymentEntity paymentEntity;
    /**
     * Payment style read from the Intent; it only selects the headline text.
     */
    private int payStyle;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_succeed);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        headView.setBack(1, getString(R.string.payment_succeed_title), new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick headClick) {
                setResult(Activity.RESULT_OK);
                startActivity(new Intent(mActivity, OrderActivity.class));
                finish();
            }
        });

        // payStyle falls back to 0 when the extra is absent.
        paymentEntity = (PaymentEntity) getIntent().getSerializableExtra("paymentEntity");
        payStyle = getIntent().getIntExtra("payStyle", 0);

        // Styles 4 and 3 both show the paid text; any other value, including the default 0, shows
        // the order-placed text.
        if(payStyle == 4){
            succeedTxt.setText("支付成功");
        }else if(payStyle == 3){
            succeedTxt.setText("支付成功");
        }else{
            succeedTxt.setText("下单成功");
        }

        numberTxt.setText(paymentEntity.getOrderNo());
        priceTxt.setText(getString(R.string.app_price) + paymentEntity.orderPrice);
        payWayTxt.setText(paymentEntity.paymentMethodName);

        // The points row ll_jifen has no bound field, so it is looked up directly and hidden when
        // no points value is returned.
        if (!TextUtils.isEmpty(paymentEntity.getReceiveIntegral())) {
            scoreTxt.setText(paymentEntity.getReceiveIntegral());
        } else {
            findViewById(R.id.ll_jifen).setVisibility(View.GONE);
        }
        couponTxt.setText("无");
        integralPriceTxt.setText(paymentEntity.getReceiveIntegralStr());

        // The tip line is hidden rather than left blank when sweetTip is null or empty.
        if (!TextUtils.isEmpty(paymentEntity.sweetTip)) {
            tv_msg.setText(paymentEntity.sweetTip);
        } else {
            tv_msg.setVisibility(View.GONE);
        }
    }

    public void onClickMethod(View v) {
        if (ProveUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.pay_succeed_btn://查看订单
                setResult(Activity.RESULT_OK);
                startActivity(new Intent(mActivity, OrderActivity.class));
                finish();
                break;
        }
    }

    /**
     * Overridden so the back key goes to the order list like the other exits instead of returning
     * to the previous screen.
     */
    @Override public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        startActivity(new Intent(mActivity, OrderActivity.class));
        finish();
    }
}
