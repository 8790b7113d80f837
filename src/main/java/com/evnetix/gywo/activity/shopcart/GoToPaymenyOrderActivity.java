/*
 * Runs the checkout screen: it shows the order passed in as a PaymentEntity and lists the payment
 * methods that entity carries. The user picks one; the pay button posts it to
 * createOrderAndPayNew, and processData branches on the stored payStyle. Depending on the method
 * it goes straight to success, starts WeChat Pay, runs Alipay on a worker thread that reports
 * through MyHandler, or opens a web page whose result comes back through onActivityResult. WeChat
 * results arrive as a broadcast to MessageReceiver, which is registered in onCreate and
 * unregistered in onDestroy. Every success path ends in paySucceedMethod, which opens the success
 * screen and closes this one.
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
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.WebActivity;
import com.evnetix.gywo.base.BaseActivity;
import com.evnetix.gywo.base.LVBaseAdapter;
import com.evnetix.gywo.entity.OrderCreat;
import com.evnetix.gywo.entity.PayBean;
import com.evnetix.gywo.entity.PayResult;
import com.evnetix.gywo.entity.order.OrderWeixinPay;
import com.evnetix.gywo.entity.shopcart.PaymentEntity;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.http.HttpUrl;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.util.MLog;
import com.evnetix.gywo.view.HeadView;
import com.evnetix.gywo.wxapi.WeiXinPayHelp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nortalin.sdk.util.LogUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoToPaymenyOrderActivity extends BaseActivity {

    @Bind(R.id.payment_head)
    HeadView head;

    @Bind(R.id.tv_order_id)
    TextView tv_order_id;
    @Bind(R.id.tv_order_money)
    TextView tv_order_money;
    @Bind(R.id.lv)
    ListView lv;
    @Bind(R.id.tv_next_pay)
    TextView tv_next_pay;

    /**
     * Taken once from the incoming entity and sent with the pay request.
     */
    String orderId;
    /**
     * Replaced by the server's response in processData, so the success screen receives the
     * response data and not the original entity.
     */
    PaymentEntity paymentEntity;
    List<PayBean> orderPayMethod;

    private static final int SDK_PAY_FLAG = 1;
    private MyHandler mHandler;
    private String aliOrderInfo;
    private String aliSing;
    private MessageReceiver mMessageReceiver;
    /**
     * Set from the chosen method in getOrderAddPay before the request is sent; processData,
     * paySucceedMethod and the success screen all read it.
     */
    private int payStyle = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goto_payment_order);
        // Binding must come before init, because init writes to head, the TextViews and lv at
        // once.
        ButterKnife.bind(this);
        // Created on the main thread before any payment can start, so Alipay results posted from
        // the worker thread are handled on the UI thread.
        this.mHandler = new MyHandler();
        init();
        registerMessageReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages, such as a pending Alipay result, so none is handled after the
        // screen is gone.
        this.mHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(mMessageReceiver);
    }

    private void init() {
        // The intent must carry "paymentEntity"; without it the next line throws a
        // NullPointerException.
        paymentEntity = (PaymentEntity) getIntent().getSerializableExtra("paymentEntity");
        orderId = paymentEntity.getOrderId();
        head.setBack(1, "收银台", new HeadViewClickCallback() {

            @Override
            public void onClickBack(HeadClick type) {
                finish();
            }
        });

        String orderIdhtml = "<font color='#666666'>订单编号: </font><font color='#333333'>" + paymentEntity.getOrderNo() + "</font>";
        tv_order_id.setText(Html.fromHtml(orderIdhtml));
        String orderMoneyhtml = "<font color='#666666'>应付金额: </font><font color='#ff7328'>" + "￥" + paymentEntity.orderPrice + "</font>";
        tv_order_money.setText(Html.fromHtml(orderMoneyhtml));

        // With no payment methods only a toast is shown, and the pay button gets no listener.
        if (paymentEntity.orderPayMethod != null && paymentEntity.orderPayMethod.size() > 0) {
            orderPayMethod = paymentEntity.orderPayMethod;
            ConfirmOrderPayAdapter adapter = new ConfirmOrderPayAdapter(mActivity, orderPayMethod);
            lv.setAdapter(adapter);
            tv_next_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finds the first selected method; the adapter's click handler leaves at most
                    // one selected.
                    int lsettpos = -1;
                    int size = orderPayMethod.size();
                    for (int i = 0; i < size; i++) {
                        if (orderPayMethod.get(i).isSelect) {
                            if (orderPayMethod.get(i).isSelect) {
                                lsettpos = i;
                                break;
                            }
                        }
                    }
                    if (lsettpos == -1) {
                        toast("请选择支付方式");
                        return;
                    }
                    // Method 3 is the WeChat route, so it is blocked when the WeChat client is not
                    // installed.
                    if (orderPayMethod.get(lsettpos).payMethod == 3 && !WeiXinPayHelp.getInstance(mActivity).getWXAPI().isWXAppInstalled()) {
                        toast("未安装微信客户端无法使用微信支付");
                        return;
                    }
                    getOrderAddPay(orderPayMethod.get(lsettpos));
                }
            });

        } else
            toast("没有可用的支付方式");
    }

    /**
     * Receives one chosen PayBean. The request sends its payMethod and paymentType together with
     * orderId and the fixed client type "ANDROID", and on success hands the raw response to
     * processData.
     */
    private void getOrderAddPay(PayBean orderPayMethod) {
        payStyle = orderPayMethod.payMethod;
        Map<String, String> map = getHashMap();
        map.put("paymentMethod", orderPayMethod.payMethod + "");
        map.put("paymentType", orderPayMethod.paymentType + "");
        map.put("orderId", orderId);
        map.put("type", "ANDROID");
        getNetData("/api/endClientOrder/createOrderAndPayNew", map, new MyRequestCallBack() {

            @Override
            public void succeed(String result) {
                processData(result);
            }
        });
    }

    private void processData(String result) {
        // Parsed again for every method, so fields such as orderInfo and sign come from this
        // response.
        paymentEntity = PaymentEntity.paramsJson(result);
        try {
            if (payStyle == 1) {
                paySucceedMethod();
            } else if (payStyle == 3) {
                // The WeChat response is parsed separately; its points fields are copied into
                // paymentEntity so the success screen can show them.
                OrderWeixinPay orderWeixinPay = OrderWeixinPay.paramsJson(result);
                paymentEntity.setReceiveIntegral(orderWeixinPay.getReceiveIntegral());
                paymentEntity.setReceiveIntegralStr(orderWeixinPay.getReceiveIntegralStr());
                //调起微信支付
                WeiXinPayHelp.getInstance(GoToPaymenyOrderActivity.this).pay(orderWeixinPay.wxinfo);

            } else if (payStyle == 4) {
                //调起支付宝支付
                aliOrderInfo = paymentEntity.getOrderInfo();
                // The response's orderInfo and sign are kept in fields and then passed to
                // aliPayMethod.
                aliSing = paymentEntity.getSign();
                aliPayMethod(aliOrderInfo, aliSing);
            } else if (payStyle == 5) {
                //刷卡
                paySucceedMethod();
            } else if (payStyle == 6) {
                // Methods 1, 5, 6 and 0 need no outside payment step and go straight to success; 7
                // does nothing here, and unlisted values also do nothing.
                paySucceedMethod();
            } else if (payStyle == 7) {
                //工商银行支付：此处不做处理
            } else if (payStyle == 9) {
                //调起富民白条支付
                startActivityForResult(new Intent(mActivity, WebActivity.class)
                        .putExtra("isFM", true)
                        .putExtra("webUrl", paymentEntity.getOrderInfo()), 8888);

            } else if (payStyle == 0) {
                paySucceedMethod();
            }

        } catch (Exception e) {
            // Any exception while parsing or branching ends in a toast, and the screen stays open.
            Toast.makeText(GoToPaymenyOrderActivity.this, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * 通知工行订单支付结果
     *
     * @param result
     */
    private void postBack(String result) {
        // Reads outOrderId from the JSON text and posts it as outOrderNo; the success callback
        // only logs. Malformed JSON is caught and only printed.
        try {
            JSONObject jb = new JSONObject(result);

            Map<String, String> map = getHashMap();
            map.put("outOrderNo", jb.optString("outOrderId"));
            getNetData("/public/icbc/paymentNotify", map, new MyRequestCallBack() {
                @Override
                public void succeed(String result) {
                    MLog.e("通知成功");
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 8888, from the web-page branch, is handled; a result code other than
        // RESULT_OK is ignored without a message.
        if (requestCode == 8888) {
            if (resultCode == RESULT_OK) {
                // A missing flag counts as a failure.
                boolean isPaymentSuccess = data.getBooleanExtra("isPaymentSuccess", false);
                if (isPaymentSuccess) {
                    paySucceedMethod();
                } else {
                    toast("富民白条支付失败");
                }
            }
        }
    }

    private void paySucceedMethod() {
        // The result is set before finishing, so whatever launched this screen sees RESULT_OK once
        // payment succeeds.
        setResult(RESULT_OK);
        Intent intent = new Intent(this, PaymentSucceedActivity.class);
        intent.putExtra("paymentEntity", paymentEntity);
        intent.putExtra("payStyle", payStyle);
        startActivity(intent);
        finish();
    }

    /**
     * 支付宝支付
     *
     * @param inOrderInfo
     */
    private void aliPayMethod(String inOrderInfo, String sign) {
        // Builds the Alipay payment string: orderInfo "a=1" with sign "xyz" becomes
        // a=1&sign="xyz"& followed by the sign type from OrderCreat.
        final String payInfo = inOrderInfo + "&sign=" + "\"" + sign + "\"&" + OrderCreat.getInstense().getSignType();
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(mActivity);
                // 调用支付接口获取支付结果
                String result = alipay.pay(payInfo, true);
                // PayTask.pay blocks until the payment flow returns, which is why this runs on a
                // new thread and hands the result to mHandler instead of touching views.
                LogUtil.e("msg:", "ali:" + result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Turns the Alipay result string carried in the message into a toast, and goes to success when
     * the status is "9000".
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG:

                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(mActivity, R.string.payment_result_code_succeed, Toast.LENGTH_SHORT).show();
                        paySucceedMethod();
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(mActivity, R.string.payment_result_code_ing, Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            // 判断resultStatus 为“6001”则代表用户取消支付
                            Toast.makeText(mActivity, R.string.payment_result_code_cancel, Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            //6002网络连接异常
                            Toast.makeText(mActivity, R.string.payment_result_code_fail_http, Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(mActivity, R.string.payment_result_code_fail, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Draws each payment method as a row with an icon, a title and a check mark, and makes a row
     * tap the single selection.
     */
    private class ConfirmOrderPayAdapter extends LVBaseAdapter<PayBean> {

        public ConfirmOrderPayAdapter(Context context, List<PayBean> list) {
            super(context, list);

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.item_confirm_pay, null);
            }
            View v = convertView.findViewById(R.id.v);
            ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            final ImageView iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
            tv_title.setText(list.get(position).payMethodName);
            // The icon is chosen by payMethod; for values not listed here a reused row keeps its
            // previous icon unless an image URL is set.
            if (list.get(position).payMethod == 1) {
                iv_image.setImageResource(R.drawable.cart_payment_cash);
            } else if (list.get(position).payMethod == 3) {
                iv_image.setImageResource(R.drawable.cart_payment_wx);
            } else if (list.get(position).payMethod == 4) {
                iv_image.setImageResource(R.drawable.cart_payment_zfb);
            } else if (list.get(position).payMethod == 5) {
                iv_image.setImageResource(R.drawable.cart_payment_pos);
            } else if (list.get(position).payMethod == 7) {
                iv_image.setImageResource(R.drawable.cart_payment_icbc);
            } else if (list.get(position).payMethod == 9) {
                iv_image.setImageResource(R.drawable.cart_payment_fumin);
            } else if (list.get(position).payMethod == 0) {
                iv_image.setImageResource(R.drawable.cart_payment_cdfk);
            }
            // When the method carries an image, the image loaded from that URL replaces the
            // built-in icon.
            if (!TextUtils.isEmpty(list.get(position).image)) {
                String imagUrl = HttpUrl.PingJieQiNiu(list.get(position).image);
                ImageLoader.getInstance().displayImage(imagUrl, iv_image);
            }
            // The extra view v is visible only for method 0.
            if (list.get(position).payMethod == 0) {
                v.setVisibility(View.VISIBLE);
            } else {
                v.setVisibility(View.GONE);
            }
            if (list.get(position).isSelect) {
                iv_select.setImageResource(R.drawable.icon_confirm_cb_yes);
            } else {
                iv_select.setImageResource(R.drawable.icon_confirm_cb_no);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Selects the tapped row and clears all others, keeping single choice. The pay
                    // button's text shows the chosen name and commodityPrice, for example "<name>
                    // 99.00".
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        if (i == position) {
                            list.get(i).isSelect = true;
                            iv_select.setImageResource(R.drawable.icon_confirm_cb_yes);
                            tv_next_pay.setText(list.get(position).payMethodName + " " + list.get(position).commodityPrice);
                        } else
                            list.get(i).isSelect = false;
                    }
                    // Redraws every row, so the previously checked row shows its empty check mark
                    // again.
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }

    /**
     * Listens for the app's WeChat result action. On API 33 and above the receiver is registered
     * as not exported, so only broadcasts from inside the app reach it.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evnetix.gywo.wxapi.SUSSES_RECEIVED_ACTION");
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mMessageReceiver, filter);
        }
    }

    /**
     * Finishes with RESULT_OK when it receives message code 1000.
     */
    Handler mHander = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1000) {
                setResult(RESULT_OK);
                finish();
            }
        }
    };

    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "code" becomes -1 and therefore counts as a failure; only ERR_OK leads to
            // paySucceedMethod.
            int code = intent.getIntExtra("code", -1);
            String msg = intent.getStringExtra("msg");
            switch (code) {
                case BaseResp.ErrCode.ERR_OK:
                    paySucceedMethod();
                    break;
                default: {
                    // Shows the message supplied with the broadcast, or "支付失败" when there is none.
                    if (TextUtils.isEmpty(msg)) {
                        Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            }

        }
    }
}
