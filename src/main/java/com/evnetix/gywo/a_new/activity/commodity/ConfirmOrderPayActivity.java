/*
 * Runs a checkout screen for an order passed in by the caller. It posts the order to the cashier
 * endpoint to list payment methods, lets the user select one row, then posts the order to
 * build_order and dispatches on the returned payment type and method to the WeChat or Alipay SDK,
 * a mini-program launch, or a direct result. Results come back through a handler message from the
 * Alipay pay thread and through two registered broadcast receivers. Most outcomes end in
 * paySucceedMethod or payFailMethod, which open the result screen with payData and close this one.
 * The field data holds the method list that the adapter and the pay button share.
 */
package com.evnetix.gywo.a_new.activity.commodity;

import android.annotation.SuppressLint;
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

import com.alipay.sdk.app.PayTask;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.base.BaseActivity;
import com.evnetix.gywo.a_new.bean.ConfirmOrderBean;
import com.evnetix.gywo.a_new.bean.OrderPayBean;
import com.evnetix.gywo.a_new.config.AppConfig;
import com.evnetix.gywo.base.LVBaseAdapter;
import com.evnetix.gywo.entity.PayResult;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.util.DialogUtils;
import com.evnetix.gywo.util.JsonUtils;
import com.evnetix.gywo.util.MLog;
import com.evnetix.gywo.util.TextUtil;
import com.evnetix.gywo.view.BackHeadView;
import com.evnetix.gywo.view.HeadView;
import com.evnetix.gywo.wxapi.WeiXinPayHelp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.nortalin.sdk.util.LogUtil;

import java.util.List;
import java.util.UUID;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ViewInject;

public class ConfirmOrderPayActivity extends BaseActivity {
    // 微信结束广播
    public static final String SUSSES_RECEIVED_ACTION = "com.evnetix.gywo.wxapi.SUSSES_RECEIVED_ACTION";
    /**
     * Message.what value for the Alipay result that the pay thread posts to mHandler; mHandler
     * ignores any other value.
     */
    private static final int SDK_PAY_FLAG = 1;
    @ViewInject(R.id.head)
    BackHeadView head;
    @ViewInject(R.id.lv)
    ListView lv;
    @ViewInject(R.id.tv_order_price)
    TextView tv_order_price;
    @ViewInject(R.id.tv_msg)
    TextView tv_msg;
    @ViewInject(R.id.tv_next_pay)
    TextView tv_next_pay;
    /**
     * data holds the cashier response (method list and discount text); payData holds the
     * build_order response and stays null until that request succeeds, so it is what the result
     * screen receives.
     */
    OrderPayBean data, payData;
    ConfirmOrderBean confirmOrderBean;
    /**
     * Generated once per activity instance and copied into confirmOrderBean.formId, so the cashier
     * and build_order requests carry the same id.
     */
    String uuId = UUID.randomUUID().toString();
    /**
     * 微信支付回调
     **/
    BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Falls back to -1 when the extra is missing; -1 is not ERR_OK, so the broadcast
            // counts as a failure.
            int code = intent.getIntExtra("code", -1);
            String msg = intent.getStringExtra("msg");
            if (code == BaseResp.ErrCode.ERR_OK) {
                paySucceedMethod();
            } else {
                // An empty message means a failure and opens the result screen; a non-empty
                // message is only shown, so the user stays here and can pick again.
                if (TextUtils.isEmpty(msg)) {
                    payFailMethod();
                    Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * 支付宝小程序回调
     **/
    BroadcastReceiver mMessageReceiverZFB = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String msg = intent.getStringExtra("errCode");
            // Only "0000" counts as success; any other code opens the failure result.
            if (msg.equals("0000")) {
                paySucceedMethod();
            } else {
                payFailMethod();
            }
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        setMsTheme();
        setContentView(R.layout.activity_new_confirm_order_pay);
    }

    @Override
    protected void addListener() {
        // The caller must put a serializable ConfirmOrderBean under "confirmOrderBean"; without it
        // the screen closes before any receiver is registered.
        confirmOrderBean = (ConfirmOrderBean) getIntent().getSerializableExtra("confirmOrderBean");
        MLog.e("去支付" + JsonUtils.Object2Json(confirmOrderBean));
        if (confirmOrderBean == null) {
            toast("确定页面 错误请重新进入");
            finish();
            return;
        }
        confirmOrderBean.formId = uuId;
        head.setBack(HeadView.LEFT_BACK, "收银台", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick headClick) {
                // Only the left button ("确定") closes the cashier; the right and min callbacks do
                // nothing here.
                DialogUtils.twoDialog(mActivity, "温馨提示", "您确定要退出收银台吗?", "确定", "取消",
                        new DialogUtils.ButtomCallBack() {
                            @Override
                            public void right() {
                            }

                            @Override
                            public void min() {

                            }

                            @Override
                            public void left() {
                                finish();
                            }
                        });
            }
        });

        tv_next_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finds the first selected row; the adapter's click handler keeps at most one row
                // selected.
                int positon = -1;
                // data is null until the cashier request succeeds, so a tap before then shows the
                // toast in the else branch.
                if (data != null && data.method != null && data.method.size() > 0) {
                    for (int i = 0, size = data.method.size(); i < size; i++) {
                        if (data.method.get(i).isSelect)
                        if (data.method.get(i).isSelect) {
                            positon = i;
                            break;
                        }
                    }
                    if (positon == -1) {
                        toast("请选择支付方式");
                        return;
                    }

                    if (TextUtils.isEmpty(data.method.get(positon).paymentMethod)) {
                        toast("支付方式异常,请选择其他的支付方式。后台问题");
                        return;
                    }

                    // A non-empty giveActNotOffpayConfirm is warning text shown in a confirm
                    // dialog; only "确认选择" goes on to place the order. finalPositon exists because
                    // the anonymous callback can only capture an effectively final local.
                    if (TextUtils.isEmpty(data.method.get(positon).giveActNotOffpayConfirm)) {
                        getOrderAddPay(data.method.get(positon));
                    } else {
                        int finalPositon = positon;
                        DialogUtils.twoDialog(mActivity, "活动提示", data.method.get(positon).giveActNotOffpayConfirm,
                                "确认选择", "更换支付方式", new DialogUtils.ButtomCallBack() {
                                    @Override
                                    public void right() {

                                    }

                                    @Override
                                    public void min() {

                                    }

                                    @Override
                                    public void left() {
                                        getOrderAddPay(data.method.get(finalPositon));
                                    }
                                });
                    }
                } else {
                    toast("支付方式获取异常,请重新点击");
                }
            }
        });
        // Initial price from the caller's "ordCommodityPrice" extra; selecting a row replaces it
        // with that row's commodityPrice.amount.
        tv_order_price.setText("￥" + getIntent().getStringExtra("ordCommodityPrice"));
        getPayMethod();
        setMsTheme();
        IntentFilter intentFilter_weixin = new IntentFilter(SUSSES_RECEIVED_ACTION);
        intentFilter_weixin.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        registerAppReceiver(mMessageReceiver, intentFilter_weixin);

        IntentFilter intentFilter_zfb = new IntentFilter("com.evnetix.gywo.zfb._XIAOCHENGXU");
        intentFilter_zfb.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        registerAppReceiver(mMessageReceiverZFB, intentFilter_zfb);
    }

    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // The three-argument register exists from API 33; RECEIVER_NOT_EXPORTED keeps the
        // receivers from being reached by other apps' broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    private void getPayMethod() {
        // Sends the order JSON as the "ao" parameter. On error the screen closes, because there
        // are no methods to show.
        getNetData(HttpMethod.POST, "/api/app/ordercart/cashier",
                getParamsMap(), new MyRequestCallBack() {
                    @Override
                    public void error(String errorMsg) {
                        super.error(errorMsg);
                        finish();
                    }

                    @Override
                    public void succeed(String result) {
                        data = JsonUtils.parseJson(result, OrderPayBean.class).data;
                        // The adapter works on the same list instance as data.method, so the
                        // isSelect flags it sets are the ones the pay button reads.
                        lv.setAdapter(new ConfirmOrderPayAdapter(mActivity, data.method));
                        String msg = "<font color='#000000'>请选择支付方式</font>";
                        // The discount text is added in grey after the prompt; for example, a
                        // discountMessage of "X" renders as "请选择支付方式(X)".
                        if (!TextUtil.isEmpty(data.discountMessage)) {
                            msg = "<font color='#000000'>请选择支付方式</font><font color='#666666'>(" + data.discountMessage + ")</font>";
                        }
                        tv_msg.setText(Html.fromHtml(msg));
                    }
                }, "ao", JsonUtils.Object2Json(confirmOrderBean));
    }

    /***
     * 提交选择的支付方式，下单
     */
    private void getOrderAddPay(OrderPayBean type) {
        // Writes the chosen method and type into the shared bean before posting it. The WeChat
        // install check runs first, so no order is built when the client is absent.
        confirmOrderBean.ordPaymentMethod = type.paymentMethod;
        confirmOrderBean.ordPaymentType = type.paymentType;
        if (type.paymentMethod.equals("WXPAY")) {
            if (!WeiXinPayHelp.getInstance(mActivity).getWXAPI().isWXAppInstalled()) {
                toast("未安装微信客户端无法使用微信支付");
                return;
            }
        }
        getNetData(HttpMethod.POST, "/api/app/order/state/build_order",
                getParamsMap(), new MyRequestCallBack() {
                    @Override
                    public void succeed(String result) {
                        // RESULT_OK is set as soon as the order is built, so the caller sees OK
                        // whatever the later payment outcome.
                        setResult(RESULT_OK);
                        processData(result);
                    }
                }, "ao", JsonUtils.Object2Json(confirmOrderBean));
    }

    /**
     * For ONLINE orders, CASH and POS go straight to success, WXPAY and ALIPAY hand off to their
     * SDKs, and the two mini-program methods launch externally. Any non-ONLINE type counts as
     * success at once. Any exception, such as a missing field, opens the failure screen.
     */
    private void processData(String json) {
        payData = JsonUtils.parseJson(json, OrderPayBean.class).data;
        try {
            if (payData.ordPaymentType.equals("ONLINE")) {
                if (payData.ordPaymentMethod.equals("CASH")) {
                    paySucceedMethod();
                } else if (payData.ordPaymentMethod.equals("WXPAY")) {
                    WeiXinPayHelp.getInstance(ConfirmOrderPayActivity.this).pay(payData.wxpayOrderinfo);
                } else if (payData.ordPaymentMethod.equals("ALIPAY")) {
                    aliPayMethod(payData.alipayOrderinfo);
                } else if (payData.ordPaymentMethod.equals("POS")) {
                    paySucceedMethod();
                } else if (payData.ordPaymentMethod.equals("CHINAUMS_WXXCX")) {
                    IWXAPI api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID");
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = "YOUR_MINI_PROGRAM_ID";

                    // Joins the order numbers with commas and then drops the trailing one; for
                    // example, ["A1","B2"] gives "A1,B2". An empty list makes deleteCharAt(-1)
                    // throw, which the catch below turns into payFailMethod.
                    StringBuffer buffer = new StringBuffer();
                    for (String str : payData.orderNos) {
                        buffer.append(str + ",");
                    }
                    buffer.deleteCharAt(buffer.length() - 1);

                    // The mini-program page receives the amount, the app token and the joined
                    // order numbers as query parameters.
                    req.path = "pages/pay/saas?money=" + payData.commodityPrice.amount + "&apptoken=" + app.token + "&orderNos=" + buffer.toString();
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版

                    api.sendReq(req);
                } else if (payData.ordPaymentMethod.equals("CHINAUMS_ZFBXCX")) {
                    payAliPayMiniPro(payData.chinaumsZfbPayParam.appPayRequest);
                } else {
                    toast("支付异常,请选择其他支付方式");
                }
            } else {
                paySucceedMethod();
            }
        } catch (Exception e) {
            e.printStackTrace();
            MLog.e("因为没有返回结果。默认选择为支付成功");
            payFailMethod();
        }
    }

    /**
     * 支付宝小程序支付（银商）
     */
    private void payAliPayMiniPro(String payData) {
        MLog.e(payData);
        UnifyPayRequest msg = new UnifyPayRequest();
        msg.payChannel = "04";
        msg.payData = payData;
        UnifyPayPlugin.getInstance(this).sendPayRequest(msg);
    }

    /**
     * 支付宝支付
     */
    private void aliPayMethod(final String orderInfo) {
        // PayTask.pay blocks until the user finishes in the Alipay flow, so it runs on a new
        // thread. Its result string goes back to the main thread through mHandler as an
        // SDK_PAY_FLAG message.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(mActivity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(orderInfo, true);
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
     * 支付宝支付回调
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {//支付成功
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        toast("支付成功");
                        paySucceedMethod();
                    } else if (TextUtils.equals(resultStatus, "8000")) {//支付中
                        // Status 8000 only shows a toast and neither opens the result screen nor
                        // closes this one.
                        toast("支付中");
                    } else if (TextUtils.equals(resultStatus, "6001")) {//支付取消
                        toast("您已取消了本次订单的支付");
                        payFailMethod();
                    } else if (TextUtils.equals(resultStatus, "6002")) {//支付断网
                        toast("支付失败,网络连接异常");
                        payFailMethod();
                    } else {
                        toast("支付失败");
                        payFailMethod();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 支付成功
     */
    public void paySucceedMethod() {
        // Posted on a view with a 150 ms delay. The success and failure paths open the same result
        // screen and differ only in the "pay" flag.
        tv_next_pay.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mActivity, ConfirmOrderPaySuActivity.class);
                intent.putExtra("payData", payData);
                intent.putExtra("pay", true);
                startActivity(intent);
                ConfirmOrderPayActivity.this.finish();
            }
        }, 150);
    }

    /**
     * 支付失败或几于取消
     */
    public void payFailMethod() {
        tv_next_pay.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Failure also reports RESULT_OK to the caller, matching what getOrderAddPay
                // already set.
                setResult(RESULT_OK);
                Intent intent = new Intent(mActivity, ConfirmOrderPaySuActivity.class);
                intent.putExtra("payData", payData);
                intent.putExtra("pay", false);
                startActivity(intent);
                ConfirmOrderPayActivity.this.finish();
            }
        }, 150);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MLog.e("销毁了");
        // Drops any pending Alipay result message, so a late result cannot start the result screen
        // after destroy.
        mHandler.removeCallbacksAndMessages(null);
        // The null check on confirmOrderBean mirrors registration: the receivers are registered
        // only after that bean was found, and unregistering a receiver that was never registered
        // throws IllegalArgumentException.
        if (mMessageReceiver != null && confirmOrderBean != null) {
            unregisterReceiver(mMessageReceiver);
        }

        if (mMessageReceiverZFB != null && confirmOrderBean != null) {
            unregisterReceiver(mMessageReceiverZFB);
        }
    }

    /**
     * Renders the payment-method rows and owns the single-selection state through each item's
     * isSelect flag.
     */
    private class ConfirmOrderPayAdapter extends LVBaseAdapter<OrderPayBean> {

        public ConfirmOrderPayAdapter(Context context, List<OrderPayBean> list) {
            super(context, list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses recycled rows but looks up the child views every time, so each row is fully
            // rebound from list.get(position).
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.item_confirm_pay, null);
            }
            View v = convertView.findViewById(R.id.v);
            ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            ImageView iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
            // Non-ONLINE rows show the divider view v and a fixed icon; ONLINE rows pick a bundled
            // icon by method. A non-empty paymentImage then replaces either icon with the remote
            // image.
            if (list.get(position).paymentType.equals("ONLINE")) {
                v.setVisibility(View.GONE);
                if (list.get(position).paymentMethod.equals("CASH")) {
                    iv_image.setImageResource(R.drawable.cart_payment_cash);
                } else if (list.get(position).paymentMethod.equals("WXPAY")) {
                    iv_image.setImageResource(R.drawable.cart_payment_wx);
                } else if (list.get(position).paymentMethod.equals("ALIPAY")) {
                    iv_image.setImageResource(R.drawable.cart_payment_zfb);
                } else if (list.get(position).paymentMethod.equals("POS")) {
                    iv_image.setImageResource(R.drawable.cart_payment_pos);
                } else if (list.get(position).paymentMethod.equals("ICBCEPAY")) {
                    iv_image.setImageResource(R.drawable.cart_payment_icbc);
                } else if (list.get(position).paymentMethod.equals("CHINAUMS_WXXCX")) {
                    iv_image.setImageResource(R.drawable.cart_payment_wx);
                } else if (list.get(position).paymentMethod.equals("CHINAUMS_ZFBXCX")) {
                    iv_image.setImageResource(R.drawable.cart_payment_zfb);
                }
            } else {
                v.setVisibility(View.VISIBLE);
                iv_image.setImageResource(R.drawable.cart_payment_cdfk);
            }

            if (!TextUtils.isEmpty(list.get(position).paymentImage)) {
                ImageLoader.getInstance().displayImage(AppConfig.QiUrl(list.get(position).paymentImage), iv_image);
            }

            tv_title.setText(list.get(position).paymentMethodName);
            if (list.get(position).isSelect) {
                iv_select.setImageResource(R.drawable.icon_confirm_cb_yes);
            } else {
                iv_select.setImageResource(R.drawable.icon_confirm_cb_no);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks only the tapped row selected and sets the price text and button label
                    // from it; for example, name "微信支付" and amount "12.00" give the label "微信支付
                    // 12.00". notifyDataSetChanged then redraws every row's check icon from the
                    // flags.
                    for (int i = 0, size = list.size(); i < size; i++) {
                        if (i == position) {
                            list.get(i).isSelect = true;
                            iv_select.setImageResource(R.drawable.icon_confirm_cb_yes);
                            tv_order_price.setText("￥" + list.get(position).commodityPrice.amount);
                            tv_next_pay.setText(list.get(position).paymentMethodName + " " + list.get(position).commodityPrice.amount);
                        } else {
                            list.get(i).isSelect = false;
                        }
                    }
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }
}
