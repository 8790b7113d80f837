/*
 * Runs a cashier screen that pays an existing order again. On start it reads the order from the
 * intent and gives it a new random formId. It then loads the payment methods from the server and
 * shows them in a single-choice list. The pay button sends the order, with the chosen method
 * filled in, to the build-order endpoint. The reply picks the channel: WeChat app pay, the Alipay
 * SDK on a background thread, a WeChat or Alipay mini program, or instant success. Two broadcast
 * receivers and a Handler bring results back to paySucceedMethod, which returns RESULT_OK and
 * closes, or to payFailMethod, which only toasts.
 */
package com.evnetix.gywo.a_new.activity.commodity;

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
import com.evnetix.gywo.a_new.bean.OrderListBean;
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

public class ConfirmOrderPayTwoActivity extends BaseActivity {

    /**
     * Action that mMessageReceiver listens for; the sender must put an int "code" extra and may
     * put a "msg" extra, as read in its onReceive.
     */
    public static final String SUSSES_RECEIVED_ACTION = "com.evnetix.gywo.wxapi.SUSSES_RECEIVED_ACTION";

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_confirm_order_pay);
    }

    @ViewInject(R.id.head)
    BackHeadView head;
    @ViewInject(R.id.lv)
    ListView lv;
    @ViewInject(R.id.tv_msg)
    TextView tv_msg;
    @ViewInject(R.id.tv_next_pay)
    TextView tv_next_pay;

    /**
     * Order being paid, taken from the intent; both server requests send it as JSON under "ao",
     * and getOrderAddPay overwrites its payment fields before the second one.
     */
    OrderListBean orderListBean;
    @ViewInject(R.id.tv_order_price)
    TextView tv_order_price;

    @Override
    protected void addListener() {
        // The caller must pass an OrderListBean under "orderListBean", because the formId
        // assignment below dereferences it.
        orderListBean = (OrderListBean) getIntent().getSerializableExtra("orderListBean");
        MLog.e("再次支付"+ JsonUtils.Object2Json(orderListBean));
        // A new random formId is generated each time the screen opens and goes out with both the
        // cashier and the build-order request.
        orderListBean.formId= UUID.randomUUID().toString();
        // Only the dialog's left() callback closes the screen; min() and right() leave the cashier
        // open.
        head.setBack(HeadView.LEFT_BACK, "收银台", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick headClick) {
                //确认退出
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
        });


        tv_next_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // data is filled asynchronously by getPayMethod, so a tap before that reply
                // arrives, or a reply with no methods, stops here.
                if (data == null || data.method == null || data.method.size() <= 0) {
                    toast("支付方式获取异常,请重新点击");
                    return;
                }

                // Takes the first method whose isSelect flag is set; the adapter's row click
                // leaves exactly one flag set.
                int select = -1;
                for (int i = 0, size = data.method.size(); i < size; i++) {
                    if (data.method.get(i).isSelect && data.method.get(i).isSelect) {
                        select = i;
                        break;
                    }
                }
                if (select == -1) {
                    toast("请选择支付方式");
                    return;
                }

                if(TextUtils.isEmpty(data.method.get(select).paymentMethod)){
                    toast("支付方式异常,请选择其他的支付方式。后台问题");
                    return;
                }

                // WeChat pay needs the WeChat client, so this checks for it before any network
                // call is made.
                if (data.method.get(select).paymentMethod.equals("WXPAY")) {
                    IWXAPI wxapi=WeiXinPayHelp.getInstance(mActivity).getWXAPI();
                    if (!wxapi.isWXAppInstalled()) {
                        toast("未安装微信客户端无法使用微信支付");
                        return;
                    }
                }


                getOrderAddPay(data.method.get(select));
            }
        });

        // The displayed total comes from the "ordCommodityPrice" extra, not from the cashier
        // response.
        tv_order_price.setText("￥" + getIntent().getStringExtra("ordCommodityPrice"));

        getPayMethod();
        setMsTheme();

        // Both receivers are registered here and unregistered in onDestroy. On Android 13 and
        // later, RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from this app.
        IntentFilter filter = new IntentFilter(SUSSES_RECEIVED_ACTION);
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mMessageReceiver, filter);
        }

        // Second receiver for mini program results, which carry a string "errCode" extra.
        IntentFilter zfbFilter = new IntentFilter("com.evnetix.gywo.zfb._XIAOCHENGXU");
        zfbFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mMessageReceiverZFB, zfbFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mMessageReceiverZFB, zfbFilter);
        }
    }

    /**
     * Posts the order to the pay-again cashier endpoint. If that fails the screen closes, since
     * nothing can be paid without methods. On success it stores the reply in data and builds the
     * list over data.method.
     */
    private void getPayMethod() {



        getNetData(HttpMethod.POST, "/api/app/ordercart/pay_again_cashier", getParamsMap(), new MyRequestCallBack() {
            @Override
            public void error(String message) {
                super.error(message);
                toast(message);
                finish();
            }

            @Override
            public void succeed(String result) {
                data = JsonUtils.parseJson(result, OrderPayBean.class).data;
                ConfirmOrderPayAdapter pAdapter = new ConfirmOrderPayAdapter(mActivity, data.method);
                lv.setAdapter(pAdapter);

                // Example: if discountMessage is "X", the header shows black "请选择支付方式" followed by
                // grey "(X)". If the message is empty, only the black part is shown.
                String msg="<font color='#000000'>请选择支付方式</font>";
                if(!TextUtil.isEmpty(data.discountMessage)){
                    msg=msg+"<font color='#666666'>"+"("+data.discountMessage+")"+"</font>";
                }
                tv_msg.setText(Html.fromHtml(msg));
            }
        }, "ao", JsonUtils.Object2Json(orderListBean));
    }

    /**
     * The parameter shadows the data field. Copying paymentMethod and paymentType into the order
     * is how build-order learns which method was chosen.
     */
    private void getOrderAddPay(OrderPayBean data) {

        orderListBean.ordPaymentMethod = data.paymentMethod;
        orderListBean.ordPaymentType = data.paymentType;

        if (data.paymentMethod.equals("WXPAY")) {
            IWXAPI wxapi = WeiXinPayHelp.getInstance(mActivity).getWXAPI();
            if (!wxapi.isWXAppInstalled()) {
                toast("未安装微信客户端无法使用微信支付");
                return;
            }
        }

        // Only succeed is overridden, so failures fall back to MyRequestCallBack's default
        // handling.
        getNetData(HttpMethod.POST, "/api/app/order/state/build_order", getParamsMap(), new MyRequestCallBack() {
            @Override
            public void succeed(String result) {
                processData(result);
            }
        }, "ao", JsonUtils.Object2Json(orderListBean));
    }

    /**
     * Dispatches on the build-order reply's ordPaymentType and ordPaymentMethod. Any type other
     * than ONLINE counts as paid right away. Any exception inside the try, such as a missing
     * field, ends in payFailMethod.
     */
    private void processData(String result) {
        OrderPayBean data = JsonUtils.parseJson(result, OrderPayBean.class).data;
        try {//判断是哪种支付方式
            if (data.ordPaymentType.equals("ONLINE")) {

                // CASH and POS report success at once, without waiting for any payment callback.
                if(data.ordPaymentMethod.equals("CASH")){
                    paySucceedMethod();
                }else if (data.ordPaymentMethod.equals("WXPAY")) {//微信支付
                    WeiXinPayHelp.getInstance(ConfirmOrderPayTwoActivity.this).pay(data.wxpayOrderinfo);
                } else if (data.ordPaymentMethod.equals("ALIPAY")) {//支付宝支付
                    aliPayMethod(data.alipayOrderinfo);
                } else if (data.ordPaymentMethod.equals("POS")) {//POS支付
                  paySucceedMethod();
                } else if (data.ordPaymentMethod.equals("CHINAUMS_WXXCX")) {//微信小程序支付
                    // The chosen method is the mini-program variant, which opens a WeChat mini
                    // program instead of app pay.
                    IWXAPI api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WX_APP_ID");

                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                    // Joins the order numbers with commas and drops the trailing one. This needs
                    // at least one order number. Example: ["A1","B2"] becomes "A1,B2", giving the
                    // path pages/pay/saas?money=<amount>&apptoken=<token>&orderNos=A1,B2.
                    StringBuffer sb = new StringBuffer();
                    for (String string : data.orderNos) {
                        sb.append(string + ",");
                    }
                    sb.deleteCharAt(sb.length() - 1);

                    req.path = "pages/pay/saas?money=" + data.commodityPrice.amount
                            + "&apptoken=" + app.token + "&orderNos=" + sb.toString();

                    // In the WeChat SDK, type 0 launches the release build of the mini program.
                    req.miniprogramType = 0;
                    api.sendReq(req);
                } else if (data.ordPaymentMethod.equals("CHINAUMS_ZFBXCX")) {//支付宝小程序支付
                    payAliPayMiniPro(data.chinaumsZfbPayParam.appPayRequest);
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
     * Hands the server's appPayRequest string to UnifyPayPlugin unchanged; nothing in this method
     * reports the outcome.
     */
    private void payAliPayMiniPro(String data) {
        MLog.e(data);
        UnifyPayRequest msg_Req = new UnifyPayRequest();
        msg_Req.payChannel = "04";//支付宝小程序  paychannel 这个也要传 值是04
        msg_Req.payData = data;
        UnifyPayPlugin.getInstance(this).sendPayRequest(msg_Req);
    }


    // 支付宝支付
    private static final int SDK_PAY_FLAG = 1;
    /**
     * PayTask.pay blocks, so it runs on a new thread. Its raw result string is posted to mHandler
     * so the result is handled on the thread that created the Handler. The true argument asks the
     * SDK to show its loading view.
     */
    private void aliPayMethod(final String orderInfo) {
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


    // 接收微信通道的广播。判断是否支付成功
    BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing code defaults to -1, which differs from ERR_OK (0) and so goes to the
            // failure branch.
            int pay_code = intent.getIntExtra("code", -1);
            String pay_message = intent.getStringExtra("msg");
            if (pay_code == BaseResp.ErrCode.ERR_OK) {//微信支付成功
                paySucceedMethod();
            } else {//微信支付失败获取取消
                // Failure only toasts and leaves the cashier open so the user can pick a method
                // again.
                if (TextUtils.isEmpty(pay_message)) {
                    Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity, pay_message, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };


    BroadcastReceiver mMessageReceiverZFB = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Only an errCode equal to "0000" counts as success; every other value calls
            // payFailMethod.
            String code = intent.getStringExtra("errCode");
            if (code.equals("0000")) {
                paySucceedMethod();
            } else {
                payFailMethod();
            }
        }
    };

    /**
     * Created while the activity is built, so it uses that thread's looper and turns Alipay
     * results into UI actions there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SDK_PAY_FLAG) {
                // PayResult parses the raw SDK string; the value returned by getResult is
                // discarded, and only resultStatus drives the branches below.
                PayResult payResult = new PayResult((String) msg.obj);
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();// 判断resultStatus 为9000则代表支付成功
                // The 8000 branch neither succeeds nor fails, so the screen stays open with only a
                // toast.
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    toast("支付成功");
                    paySucceedMethod();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    toast("支付中");
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    toast("您已取消了本次订单的支付");
                    payFailMethod();
                } else if (TextUtils.equals(resultStatus, "6002")) {
                    toast("支付失败,网络连接异常");
                    payFailMethod();
                } else {
                    // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    toast("支付失败");
                    payFailMethod();
                }
            }
        }
    };

    /**
     * Shared success path for every channel. RESULT_OK tells the activity that started this screen
     * for a result that payment went through.
     */
    public  void paySucceedMethod(){
        setResult(RESULT_OK);
        toast("支付成功");
        finish();
    }

    /**
     * Shared failure path; it only toasts, so the user stays on the cashier and can retry.
     */
    public void payFailMethod(){
        toast("支付失败");
    }




    /**
     * Shows each payment method with an icon, a title and a check mark. Tapping a row makes it the
     * only selected method and updates the pay button label.
     */
    private class ConfirmOrderPayAdapter extends LVBaseAdapter<OrderPayBean> {

        public ConfirmOrderPayAdapter(Context mActivity, List<OrderPayBean> list) {
            super(mActivity, list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycles convertView when available but looks up the child views again on every
            // call.
            View view = convertView;
            if (view == null) {
                view = View.inflate(mActivity, R.layout.item_confirm_pay, null);
            }
            View v = view.findViewById(R.id.v);
            ImageView iv_image = (ImageView) view.findViewById(R.id.iv_image);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            final ImageView iv_select = (ImageView) view.findViewById(R.id.iv_select);


            // ONLINE methods hide the v view and choose a local icon by method, falling back to
            // cart_payment_cdfk for unknown ones. Other types show v and always use that fallback
            // icon.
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
                } else if(list.get(position).paymentMethod.equals("CHINAUMS_WXXCX")){
                    iv_image.setImageResource(R.drawable.cart_payment_wx);
                }else if(list.get(position).paymentMethod.equals("CHINAUMS_ZFBXCX")){
                    iv_image.setImageResource(R.drawable.cart_payment_zfb);
                } else {
                    iv_image.setImageResource(R.drawable.cart_payment_cdfk);
                }
            } else {
                v.setVisibility(View.VISIBLE);
                iv_image.setImageResource(R.drawable.cart_payment_cdfk);
            }

            // A non-empty paymentImage is loaded from AppConfig.QiUrl over the local icon chosen
            // above.
            if (!TextUtils.isEmpty(list.get(position).paymentImage))
                ImageLoader.getInstance().displayImage(AppConfig.QiUrl(list.get(position).paymentImage), iv_image);

            tv_title.setText(list.get(position).paymentMethodName);
            if (list.get(position).isSelect) {
                iv_select.setImageResource(R.drawable.icon_confirm_cb_yes);
            } else {
                iv_select.setImageResource(R.drawable.icon_confirm_cb_no);
            }

            // Clears every flag except the tapped one. The button then reads name plus amount, for
            // example "余额 12.50". notifyDataSetChanged redraws every row's check mark from the
            // flags.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0, size = list.size(); i < size; i++) {
                        if (i == position) {
                            list.get(i).isSelect = true;
                            iv_select.setImageResource(R.drawable.icon_confirm_cb_yes);
                            tv_next_pay.setText(list.get(position).paymentMethodName+" "+list.get(position).commodityPrice.amount);
                        } else {
                            list.get(i).isSelect = false;
                        }
                    }
                    notifyDataSetChanged();
                }
            });


            return view;
        }
    }

    /**
     * Cashier response. It stays null until getPayMethod succeeds, which the pay-button guard
     * checks.
     */
    OrderPayBean data;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MLog.e("销毁了");
        // Drops any Alipay result still queued, so the Handler does not act after the activity is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
        // Pairs with the registrations in addListener.
        if(mMessageReceiver !=null){
            unregisterReceiver(mMessageReceiver);
        }

        if(mMessageReceiverZFB !=null){
            unregisterReceiver(mMessageReceiverZFB);
        }
    }
}
