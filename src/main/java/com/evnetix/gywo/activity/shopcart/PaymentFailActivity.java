/*
 * Shows a failed payment. The PaymentEntity in the "paymentEntity" extra fills in the deadline,
 * order number, amount and payment method, and the "isMoreStore" extra decides which controls
 * appear. Leaving through the header back button or the fail button first shows a confirm dialog.
 * Continue-pay either returns to the order list or fetches the order's detail, builds a new
 * PaymentEntity from it and starts the payment screen with request 11.
 */
package com.evnetix.gywo.activity.shopcart;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.order.OrderActivity;
import com.evnetix.gywo.base.BaseActivity;
import com.evnetix.gywo.entity.order.OrderDetailEntity;
import com.evnetix.gywo.entity.shopcart.PaymentEntity;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.util.DialogUtils;
import com.evnetix.gywo.view.HeadView;
import com.nortalin.sdk.util.ProveUtil;

import java.util.Map;

public class PaymentFailActivity extends BaseActivity {
    HeadView headView;
    //倒计时
    TextView tv_time;
    //订单号 isMoreStore = true的时候显示 参数从数据得到
    TextView tv_oerder_id;
    // 订单金额
    TextView tv_money;
    //支付方式
    TextView tv_pay_method;
    // 继续支付
    TextView pay_continue_pay;
    /**
     * Fail button, shown only when isMoreStore is false; it opens the leave dialog.
     */
    TextView pay_fail_btn;

    /**
     * Row that holds tv_oerder_id, visible only when isMoreStore is true.
     */
    RelativeLayout rl_order_id;

    /**
     * Read from the intent in initView. Each later step dereferences it, so callers must supply
     * the extra.
     */
    PaymentEntity paymentEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_fail);
        // bind must run before initView, because initView writes text and visibility to the bound
        // fields.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        paymentEntity = (PaymentEntity) getIntent().getSerializableExtra("paymentEntity");
        headView.setBack(1, "支付失败", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick headClick) {
                // Only right() does anything: it opens the order list and finishes. min() and
                // left() are empty, so those choices leave the user on this screen.
                DialogUtils.twoDialog(mActivity, "确定离开吗?", "离开后您可在待审核订单列表查看该订单，" +
                                "并可在15分钟内在订单详情页继续支付，15分钟后该订单将作废。", "继续支付", "稍后支付",
                        new DialogUtils.ButtomCallBack() {

                            @Override
                            public void right() {
                                startActivity(new Intent(mActivity, OrderActivity.class));
                                finish();
                            }

                            @Override
                            public void min() {
                            }

                            @Override
                            public void left() {
                            }
                        });
            }
        });

        // An empty destroy time falls back to "15", so "" produces the orange part " 15 之前 "; any
        // other value is inserted unchanged. Html.fromHtml below turns the font tags into colored
        // spans.
        String time = "<font color='#333333'>请在</font><font color='#ff7328'> " + (TextUtils.isEmpty(paymentEntity.getDestoryTime()) ? "15" :
                paymentEntity.getDestoryTime()) + " 之前 </font><font color='#333333'>支付,否则订单将作废</font>";

        tv_time.setText(Html.fromHtml(time));
        tv_oerder_id.setText(paymentEntity.getOrderNo());

        tv_money.setText("￥ " + paymentEntity.orderPrice);
        // Codes 1, 3, 4, 5, 7 and 9 have labels, and any other code, including 2, 6 and 8, shows
        // "未知".
        switch (paymentEntity.paymentMethod) {
            case 1:
                tv_pay_method.setText("现金支付");
                break;
            case 3:
                tv_pay_method.setText("微信支付");
                break;
            case 4:
                tv_pay_method.setText("支付宝支付");
                break;
            case 5:
                tv_pay_method.setText("pos机支付");
                break;
            case 7:
                //工行e支付
                tv_pay_method.setText("工行e支付");
                break;
            case 9:
                //富民白条
                tv_pay_method.setText("富民白条支付");
                break;
            default:
                tv_pay_method.setText("未知");
                break;
        }
        // Multi-store orders show the order number, relabel continue-pay as "返回" and hide the fail
        // button. Single-store orders do the reverse.
        if (getIntent().getBooleanExtra("isMoreStore", false)) {
            rl_order_id.setVisibility(View.VISIBLE);
            pay_continue_pay.setText("返回");
            pay_fail_btn.setVisibility(View.GONE);
        } else {
            pay_continue_pay.setText("继续支付");
            rl_order_id.setVisibility(View.GONE);
            pay_fail_btn.setVisibility(View.VISIBLE);
        }
    }


    public void onClickMethod(View view) {
        // Returns without acting when ProveUtil.isFastClick() reports true.
        if (ProveUtil.isFastClick())
            return;
        switch (view.getId()) {
            case R.id.pay_fail_btn:
                // Unlike the header dialog, both left() and right() here open OrderActivity and
                // finish, so only min() keeps the user on this screen.
                DialogUtils.twoDialog(mActivity, "确定离开吗?", "离开后您可在待审核订单列表查看该订单，" +
                                "并可在15分钟内去订单详情页继续支付，15分钟后该订单将作废。", "继续支付", "稍后支付",
                        new DialogUtils.ButtomCallBack() {

                            @Override
                            public void right() {
                                startActivity(new Intent(mActivity, OrderActivity.class));
                                finish();
                            }

                            @Override
                            public void min() {
                            }

                            @Override
                            public void left() {
                                startActivity(new Intent(mActivity, OrderActivity.class));
                                finish();
                            }
                        });

                break;
            case R.id.pay_continue_pay:
                // In multi-store mode the button works as a return: it opens the order list and
                // finishes.
                if (getIntent().getBooleanExtra("isMoreStore", false)) {
                    startActivity(new Intent(mActivity, OrderActivity.class));
                    finish();
                } else {
                    // With no order id there is nothing to look up, so the user goes to the order
                    // list instead.
                    if (paymentEntity.getOrderId() == null) {
                        startActivity(new Intent(mActivity, OrderActivity.class));
                        finish();
                        return;
                    }
                    Map<String, String> map = getHashMap();
                    map.put("orderId", paymentEntity.getOrderId());
                    // The detail request goes through the base class with orderId added to its
                    // map. Its response supplies the deduction flag, discount, price, id, order
                    // number and pay method, which are copied into a new PaymentEntity rather than
                    // the one received.
                    getNetData("/api/endClientOrder/showDetail", map, new MyRequestCallBack() {
                        @Override
                        public void succeed(String json) {
                            Intent intent = new Intent(mActivity, GoToPaymenyOrderActivity.class);
                            OrderDetailEntity detailEntity = OrderDetailEntity.paramsJson(json);
                            PaymentEntity entity = new PaymentEntity();
                            entity.isIntegralDeduction = detailEntity.getData().isIntegralDeduct();
                            entity.possibleDiscount = detailEntity.getData().getPossibleDiscount();
                            entity.orderPrice = detailEntity.getData().getCommodityPrice();
                            entity.setOrderId(detailEntity.getData().getId());
                            entity.setOrderNo(detailEntity.getData().getOrderNo());
                            entity.orderPayMethod = detailEntity.getData().orderPayMethod;
                            intent.putExtra("paymentEntity", entity);
                            // Request code 11 must match the check in onActivityResult.
                            startActivityForResult(intent, 11);
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Once the payment screen reports success, this screen closes too.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses return false without calling super.onKeyDown, so the base class never sees
        // the back key-down. The screen is left through the header or the buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
