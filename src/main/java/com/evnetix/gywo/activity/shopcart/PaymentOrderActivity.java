/*
 * Checkout screen for an order passed in as a ConfirmOrderBean extra. It shows the price and an
 * optional point-deduction checkbox. Tapping a payment row sets payStyle and opens a confirmation
 * dialog. Confirming posts a create-order-and-pay request, and processData branches on payStyle.
 * Cash and POS finish on the server's state, WeChat hands off to the client and waits for a
 * broadcast, and Alipay runs PayTask on a worker thread that reports through MyHandler. Both the
 * success and failure paths delete the cart items listed in the "ids" extra, set RESULT_OK and
 * open a result screen.
 */
package com.evnetix.gywo.activity.shopcart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONException;
import com.alipay.sdk.app.PayTask;
import com.evnetix.gywo.R;
import com.evnetix.gywo.base.BaseActivity;
import com.evnetix.gywo.entity.ConfirmOrderBean;
import com.evnetix.gywo.entity.OrderCreat;
import com.evnetix.gywo.entity.PayResult;
import com.evnetix.gywo.entity.order.OrderWeixinPay;
import com.evnetix.gywo.entity.shopcart.PaymentEntity;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.http.HttpCode;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.util.DialogUtils;
import com.evnetix.gywo.util.MLog;
import com.evnetix.gywo.util.XDbUtils;
import com.evnetix.gywo.view.HeadView;
import com.evnetix.gywo.wxapi.WeiXinPayHelp;
import com.nortalin.sdk.util.LogUtil;
import com.nortalin.sdk.util.ProveUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.UUID;

public class PaymentOrderActivity extends BaseActivity {
    /**
     * Message what value for Alipay results; handleMessage ignores any other value.
     */
    private final static int SDK_PAY_FLAG = 1;

    /**
     * Filled by the ViewBinder in onCreate and set back to null by its unbind.
     */
    HeadView headView;
    TextView tv_order_price;
    RelativeLayout rl_integral;
    CheckBox cb_integral;
    TextView tv_integral_money;
    RelativeLayout rl_pos;
    RelativeLayout rl_xj;

    private MessageReceiver mMessageReceiver;
    /**
     * Action the receiver filters on. The sender must put the WeChat result in the "code" and
     * "msg" extras.
     */
    public static final String SUSSES_RECEIVED_ACTION = "com.evnetix.gywo.wxapi.SUSSES_RECEIVED_ACTION";

    /**
     * Generated once per activity instance and sent as "guid" with every order request from this
     * screen. Confirming twice therefore reuses the same value.
     */
    String uuid = UUID.randomUUID().toString();

    private MyHandler mHandler;

    /**
     * Set by processData from the server response and passed to the success or failure screen. For
     * WeChat it also receives the integral fields copied from OrderWeixinPay.
     */
    public PaymentEntity paymentEntity;
    private ConfirmOrderBean confirmOrderBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_order);
        // Must follow setContentView, because the binder looks views up in the inflated layout and
        // init reads the bound fields.
        ButterKnife.bind(this);
        mHandler = new MyHandler(this);
        // init dereferences this bean right away, so the screen cannot start without the
        // "confirmOrderBean" extra.
        confirmOrderBean = (ConfirmOrderBean) getIntent().getSerializableExtra("confirmOrderBean");
        init();
        // Registered here and unregistered in onDestroy.
        registerMessageReceiver();
    }

    private void init() {
        // The back arrow asks for confirmation instead of finishing at once.
        headView.setBack(HeadView.LEFT_BACK, "收银台", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick click) {
                showExitDialog();
            }
        });


        tv_order_price.setText(getString(R.string.app_price) + confirmOrderBean.origCost);

        // Checking the point deduction hides the POS and cash rows, so deduction can only be
        // combined with WeChat or Alipay. The box starts unchecked in both branches below, so
        // those rows start visible.
        cb_integral.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rl_pos.setVisibility(View.GONE);
                    rl_xj.setVisibility(View.GONE);
                } else {
                    rl_pos.setVisibility(View.VISIBLE);
                    rl_xj.setVisibility(View.VISIBLE);
                }
            }
        });
        if (confirmOrderBean.isIntegralDeduct) {
            rl_integral.setVisibility(View.VISIBLE);
            cb_integral.setChecked(false);
            tv_integral_money.setText("可使用积分抵扣" + confirmOrderBean.possibleDiscount + "元");
        } else {
            cb_integral.setChecked(false);
            rl_integral.setVisibility(View.GONE);
        }
    }

    private void showExitDialog() {
        DialogUtils.twoDialog(mActivity, "温馨提示", "您确定要退出收银台吗?", "确定", "取消", new DialogUtils.ButtomCallBack() {
            @Override
            public void left() {
                finish();
            }

            @Override
            public void min() {

            }

            @Override
            public void right() {

            }
        });


    }

    /**
     * 支付方法加载
     */
    private void getOrderAddPay() {
        String msg = "";
        String title = "确定使用微信支付?";
        msg += "订单金额:￥" + confirmOrderBean.origCost + "\n\n";
        // The discount line has three cases. If points are checked it shows possibleDiscount. Cash
        // shows 0. Every other method shows fullCutMoney.
        if (cb_integral.isChecked()) {
            msg += cb_integral.isChecked() ? "优惠金额: " + confirmOrderBean.possibleDiscount + "元\n\n" : "优惠金额: 0元\n\n";
        } else {
            if (payStyle == 1) {
                msg += "优惠金额: 0元\n\n";
            } else {
                msg += "优惠金额: " + confirmOrderBean.fullCutMoney + "元\n\n";
            }
        }
        // The payable amount per method. WeChat and Alipay use thirdPartyAmount when points are
        // checked, fullCutPayMoney when fullCutMoney is above 0, and origCost otherwise. For
        // example, with origCost 100, fullCutMoney "10" and fullCutPayMoney 90, unchecked Alipay
        // shows discount 10 and payable 90. POS falls back to posAmount rather than origCost.
        // fullCutMoney must parse as a number, or parseDouble throws.
        switch (payStyle) {
            case 1://现金
                msg += "应付金额:￥" + confirmOrderBean.origCost;
                title = "确定使用现金支付?";
                break;
            case 3: //微信
                if (cb_integral.isChecked()) {
                    msg += "应付金额: ￥" + confirmOrderBean.thirdPartyAmount;
                } else {
                    if (Double.parseDouble(confirmOrderBean.fullCutMoney) > 0) {
                        msg += "应付金额:￥" + confirmOrderBean.fullCutPayMoney;
                    } else {
                        msg += "应付金额: ￥" + confirmOrderBean.origCost;
                    }
                }
                break;
            case 4://支付宝
                title = "确定使用支付宝支付?";
                if (cb_integral.isChecked()) {
                    msg += "应付金额: ￥" + confirmOrderBean.thirdPartyAmount;
                } else {
                    if (Double.parseDouble(confirmOrderBean.fullCutMoney) > 0) {
                        msg += "应付金额:￥" + confirmOrderBean.fullCutPayMoney;
                    } else {
                        msg += "应付金额: ￥" + confirmOrderBean.origCost;
                    }
                }
                break;
            case 5://pos
                if (Double.parseDouble(confirmOrderBean.fullCutMoney) > 0) {
                    msg += "应付金额:￥" + confirmOrderBean.fullCutPayMoney;
                } else {
                    msg += "应付金额:￥" + confirmOrderBean.posAmount;
                }
                title = "确定使用pos支付?";
                break;
            default:
                title = "";
                break;
        }

        // left() belongs to the first button, the confirm button. The other two callbacks leave
        // the dialog without sending anything.
        DialogUtils.twoDialog(mActivity, title, msg, "确定", "取消", new DialogUtils.ButtomCallBack() {
            @Override
            public void left() {
                // The "note" key is sent only for a non-empty remark. "isIntegralDeduction" is
                // sent only when the box is checked and is omitted otherwise.
                Map maps = getHashMap();
                maps.put("guid", uuid);
                maps.put("paymentMethod", "" + payStyle);
                if (!TextUtils.isEmpty(getIntent().getStringExtra("remark"))){
                    maps.put("note", getIntent().getStringExtra("remark"));
                }
                if (cb_integral.isChecked()) {
                    maps.put("isIntegralDeduction", "1");
                }
                maps.put("inventoryData", getIntent().getStringExtra("inventoryData"));
                // The boolean "miaoSha" extra switches to the seckill endpoint; both endpoints
                // receive the same parameters.
                String url = getIntent().getBooleanExtra("miaoSha", false) ? "/api/seckill/createSkOrderAndPay" : "/api/endClientOrder/createOrderAndPay";
                getNetData(url, maps, new MyRequestCallBack() {
                    @Override
                    public void succeed(String result) {
                        // RESULT_OK is set before the response is parsed, so the caller sees it
                        // even if the server rejects the order or the payment is later cancelled.
                        setResult(RESULT_OK);
                        XDbUtils.sendBroadcastSucceed();
                        processData(result);
                    }
                });
            }

            @Override
            public void min() {

            }

            @Override
            public void right() {

            }
        });

    }

    /**
     * 解析数据
     */
    private void processData(String result) {
        // Parsed once for every branch. The WeChat branch parses the same result again as
        // OrderWeixinPay, because wxinfo comes from that type.
        paymentEntity = PaymentEntity.paramsJson(result);
        try {
            // For cash, a SUCCESS state completes the order at once. On any other state the server
            // message is toasted and the screen stays open, so another method can be chosen.
            if (payStyle == 1) {
                if (TextUtils.equals(paymentEntity.getState(), HttpCode.SUCCESS)) {
                    paySucceedMethod();
                } else {
                    if (!TextUtils.equals(paymentEntity.getState(), HttpCode.SUCCESS)) {
                        Toast.makeText(PaymentOrderActivity.this, paymentEntity.getMessageContent(), Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (payStyle == 3) {
                // Integral fields are copied into paymentEntity so the result screen can show
                // them. The outcome arrives later through MessageReceiver, not here.
                OrderWeixinPay orderWeixinPay = OrderWeixinPay.paramsJson(result);
                if (TextUtils.equals(orderWeixinPay.getState(), HttpCode.SUCCESS)) {
                    paymentEntity.setReceiveIntegral(orderWeixinPay.getReceiveIntegral());
                    paymentEntity.setReceiveIntegralStr(orderWeixinPay.getReceiveIntegralStr());
                    WeiXinPayHelp.getInstance(this).pay(orderWeixinPay.wxinfo);
                } else {
                    Toast.makeText(PaymentOrderActivity.this, orderWeixinPay.getMessageContent(), Toast.LENGTH_SHORT).show();
                }
            } else if (payStyle == 4) {
                // Sign and order info are kept in fields before the asynchronous Alipay call
                // starts.
                if (TextUtils.equals(paymentEntity.getState(), HttpCode.SUCCESS)) {
                    aliSing = paymentEntity.getSign();
                    aliOrderInfo = paymentEntity.getOrderInfo();
                    aliPayMethod(aliOrderInfo, aliSing);
                } else {
                    if (!TextUtils.equals(paymentEntity.getState(), HttpCode.SUCCESS)) {
                        Toast.makeText(PaymentOrderActivity.this, paymentEntity.getMessageContent(), Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (payStyle == 5) {//pos消费
                // POS works like cash: the server state alone decides success.
                if (TextUtils.equals(paymentEntity.getState(), HttpCode.SUCCESS)) {
                    paySucceedMethod();
                } else {
                    if (!TextUtils.equals(paymentEntity.getState(), HttpCode.SUCCESS)) {
                        Toast.makeText(PaymentOrderActivity.this, paymentEntity.getMessageContent(), Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (payStyle == 6) {
                if (TextUtils.equals(paymentEntity.getState(), HttpCode.SUCCESS)) {
                    paySucceedMethod();
                } else {
                    Toast.makeText(PaymentOrderActivity.this, paymentEntity.getMessageContent(), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(PaymentOrderActivity.this, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(PaymentOrderActivity.this, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }


    /**
     * Set only by onClickMethed, to 1, 3, 4 or 5. It is read by the dialog text, by the
     * "paymentMethod" parameter, and again by processData when the response arrives. That last
     * read uses the value current at that moment.
     */
    private int payStyle = 1; //1为现金支付，3为微信，4为支付宝5为POS支付
    /**
     * 选择支付方式的点击方法
     */
    public void onClickMethed(View view) {
        // A time-based guard on top of the debouncing listener installed by the ViewBinder.
        if (ProveUtil.isFastClick()) return;
        switch (view.getId()) {
            case R.id.rl_xj:
                payStyle = 1; //1为现金支付，3为微信，4为支付宝
                getOrderAddPay();
                break;
            case R.id.rl_vx:
                payStyle = 3; //1为现金支付，3为微信，4为支付宝
                // payStyle is already 3 when this check returns early, although no request is
                // made.
                if (!WeiXinPayHelp.getInstance(this).getWXAPI().isWXAppInstalled()) {
                    Toast.makeText(this, "未安装微信客户端无法使用微信支付", Toast.LENGTH_SHORT).show();
                    return;
                }
                getOrderAddPay();
                break;
            case R.id.rl_zfb:
                payStyle = 4; //1为现金支付，3为微信，4为支付宝
                getOrderAddPay();
                break;
            case R.id.rl_pos:
                payStyle = 5;
                getOrderAddPay();
                break;
        }
    }

    /**========================阿里支付开始==================================*/
    //定义的参数
    private String aliSing;
    private String aliOrderInfo;

    /**
     * 阿里支付方法
     */
    private void aliPayMethod(final String orderInfo, final String sign) {
        // Appends a quoted sign and the sign type to the order string. For example, orderInfo
        // "a=1" and sign "S" give a=1&sign="S"& followed by getSignType().
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + OrderCreat.getInstense().getSignType();
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                // PayTask.pay blocks until the payment UI returns, which is why it runs on a new
                // thread. The result string is handed to mHandler, which was created on the main
                // thread in onCreate, so handleMessage runs on the UI thread.
                String result = alipay.pay(payInfo, true);
                LogUtil.e("msg:", "ali:" + result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 成功后调用的方法
     */
    public void paySucceedMethod() {
        // Success and failure share these steps. Cart rows are deleted and RESULT_OK is set either
        // way before the result screen replaces this one.
        deleteDatabaseIds();
        setResult(RESULT_OK);
        Intent intent = new Intent(PaymentOrderActivity.this, PaymentSucceedActivity.class);
        intent.putExtra("paymentEntity", paymentEntity);
        startActivity(intent);
        finish();
    }

    /**
     * 支付失败调用的方法
     */
    public void payFailMethod() {
        deleteDatabaseIds();
        setResult(RESULT_OK);
        Intent intent = new Intent(PaymentOrderActivity.this, PaymentFailActivity.class);
        intent.putExtra("paymentEntity", paymentEntity);
        startActivity(intent);
        finish();
    }

    /**
     * 删除购物车
     */
    private void deleteDatabaseIds() {
        String shopcartIds = getIntent().getStringExtra("ids");
        // The "ids" extra is a comma-separated list of cart ids and must be present, or split
        // throws. For example, "3,7" deletes the items "3" and "7".
        String[] strings = shopcartIds.split(",");
        for (String id : strings) {
            XDbUtils.deleteCommodity(id);
        }
    }

    /**
     * 阿里支付结果回调
     */
    private class MyHandler extends Handler {
        private SoftReference<PaymentOrderActivity> mActivity;
        private PaymentOrderActivity myActivity;

        public MyHandler(PaymentOrderActivity compatActivity) {
            myActivity = compatActivity;
            mActivity = new SoftReference<PaymentOrderActivity>(myActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the soft reference is missing it is rebuilt from the strong field. The message is
            // dropped only when no activity can be resolved.
            if (mActivity == null) {
                mActivity = new SoftReference<PaymentOrderActivity>(myActivity);
            }
            PaymentOrderActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The parsed PayResult supplies the status. The value returned by getResult()
                    // is not used.
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(activity, R.string.payment_result_code_succeed, Toast.LENGTH_SHORT).show();
                        paySucceedMethod();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(activity, R.string.payment_result_code_ing, Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // 用户中途取消
                        Toast.makeText(activity, R.string.payment_result_code_cancel, Toast.LENGTH_SHORT).show();
                        payFailMethod();
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        // 网络连接出错
                        Toast.makeText(activity, R.string.payment_result_code_fail_http, Toast.LENGTH_SHORT).show();
                        payFailMethod();
                    } else {
                        // 其他值就可以判断为支付失败
                        Toast.makeText(activity, R.string.payment_result_code_fail, Toast.LENGTH_SHORT).show();
                        payFailMethod();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /*-----------------------------------支付宝支付完成--------------------------------------*/

    /**
     * 注册广播接收器
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();

        // Only SUSSES_RECEIVED_ACTION is accepted. From API 33 the receiver is registered as not
        // exported, so only broadcasts from this app reach it; older versions use the call without
        // flags.
        filter.setPriority(1000);
        filter.addAction(SUSSES_RECEIVED_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mMessageReceiver, filter);
        }
    }

    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing code reads as -1, which never equals ERR_OK, so it takes the failure path.
            int code = intent.getIntExtra("code", -1);
            String msg = intent.getStringExtra("msg");
            if (code == BaseResp.ErrCode.ERR_OK) {
                paySucceedMethod();
            } else {
                // The failure screen is started and this activity finishes before the toast, which
                // is shown through mActivity rather than this receiver's context.
                payFailMethod();
                if (TextUtils.isEmpty(msg)) {
                    Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 内存管理
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MLog.e("销毁了");
        // Drops queued Alipay result messages so they are not handled after destruction; the
        // receiver is then unregistered if it was registered.
        mHandler.removeCallbacksAndMessages(null);
        //unregisterReceiver
        if (mMessageReceiver != null) {
            unregisterReceiver(mMessageReceiver);
        }
    }
}
