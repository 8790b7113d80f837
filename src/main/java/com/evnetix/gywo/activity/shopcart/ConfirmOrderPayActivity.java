/*
 * Runs the cashier screen. It takes a PayBean from the intent, flattens its grouped payment
 * methods into one single-choice list, and on confirm posts a create-order-and-pay request for the
 * chosen method. processData routes the server reply by payStyle. Cash-like codes go straight to
 * the success screen. WeChat pays through its SDK and reports back through MessageReceiver. Alipay
 * runs on a worker thread and reports back through MyHandler. Code 9 opens WebActivity for result
 * 8888. The outcome paths end in paySucceedMethod or payFailMethod, which open a result screen
 * after a short delay and finish. payStyle, paymentEntity and orderIds are shared state, set by
 * the request and read by the later steps.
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
import com.evnetix.gywo.util.DialogUtils;
import com.evnetix.gywo.util.MLog;
import com.evnetix.gywo.util.TextUtil;
import com.evnetix.gywo.util.XDbUtils;
import com.evnetix.gywo.view.HeadView;
import com.evnetix.gywo.wxapi.WeiXinPayHelp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nortalin.sdk.util.LogUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付类
 */
public class ConfirmOrderPayActivity extends BaseActivity {
    /**
     * Message.what for the Alipay result posted from the worker thread to MyHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Created once per activity instance, so every create request made from this screen sends the
     * same guid.
     */
    String uuid = UUID.randomUUID().toString();
    HeadView headView;
    TextView tv_order_price;
    ListView lv;
    TextView tv_next_pay;

    TextView tv_msg;

    PayBean payBean;//支付类型信息
    /**
     * Null until a create request succeeds. It is then filled from the reply and passed to both
     * result screens.
     */
    public PaymentEntity paymentEntity;
    private String aliOrderInfo, aliSing;

    /**
     * Starts at 1 and is overwritten with the chosen payMethod before each request. processData
     * reads it to pick a route, and paySucceedMethod forwards it.
     */
    private int payStyle = 1;
    private MyHandler mHandler;
    /**
     * The only action MessageReceiver listens for. Its extras "code" and "msg" carry the WeChat
     * result.
     */
    public static final String SUSSES_RECEIVED_ACTION = "com.evnetix.gywo.wxapi.SUSSES_RECEIVED_ACTION";
    /**
     * Static handle to the most recently created instance, set in onCreate.
     */
    public static ConfirmOrderPayActivity paymentOrderActivity;
    //广播
    private MessageReceiver mMessageReceiver;

    /**
     * Moves the Alipay result onto the main thread. It holds the activity both strongly and
     * through a SoftReference, and the soft reference is rebuilt from the strong field if it is
     * ever null.
     */
    private class MyHandler extends Handler {
        private SoftReference<ConfirmOrderPayActivity> mActivity;
        private ConfirmOrderPayActivity paymentOrderActivity;

        public MyHandler(final ConfirmOrderPayActivity paymentOrderActivity) {
            this.paymentOrderActivity = paymentOrderActivity;
            mActivity = new SoftReference<>(paymentOrderActivity);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            if (mActivity == null) {
                mActivity = new SoftReference<ConfirmOrderPayActivity>(paymentOrderActivity);
            }
            ConfirmOrderPayActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the raw string returned by PayTask.pay, and PayResult parses the
                    // status out of it. The value returned by getResult is not used.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    final String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(activity, R.string.payment_result_code_succeed, Toast.LENGTH_SHORT).show();
                        paySucceedMethod();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // For 8000 only a toast is shown. No result screen opens, so the user
                            // stays on the cashier.
                            Toast.makeText(activity, R.string.payment_result_code_ing, Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            Toast.makeText(activity, R.string.payment_result_code_cancel, Toast.LENGTH_SHORT).show();
                            payFailMethod();
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            Toast.makeText(activity, R.string.payment_result_code_fail_http, Toast.LENGTH_SHORT).show();
                            payFailMethod();
                        } else {
                            // Any status other than 9000 and 8000 shows a toast and then opens the
                            // failure screen.
                            Toast.makeText(activity, R.string.payment_result_code_fail, Toast.LENGTH_SHORT).show();
                            payFailMethod();
                        }

                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Null until the first successful request. After that, its first id is sent as orderId on a
     * later attempt from this screen.
     */
    List<String> orderIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order_pay);
        // Views must be bound before init, because init uses them straight away.
        ButterKnife.bind(this);
        mHandler = new MyHandler(this);

        // init reads this bean right away, so the extra must hold a PayBean.
        payBean = (PayBean) getIntent().getSerializableExtra("payBean");

        paymentOrderActivity = this;
        init();
        // Registered once per onCreate and unregistered in onDestroy.
        registerMessageReceiver();
    }

    /**
     * Raw extra passed unchanged as the inventoryData request field.
     */
    String inventoryData;

    private void init() {
        headView.setBack(HeadView.LEFT_BACK, "收银台", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick click) {

                // Only the left button closes the cashier. The other two buttons do nothing, which
                // leaves the dialog's own dismissal to close it.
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
                // Ends as the index of the first entry with isSelect set, or -1 if none is set.
                int select = -1;
                if (payBean != null) {
                    if (payBean.orderPayMethod != null && payBean.orderPayMethod.size() > 0) {
                        int len = payBean.orderPayMethod.size();
                        for (int i = 0; i < len; i++) {
                            if (payBean.orderPayMethod.get(i).isSelect) {
                                if (payBean.orderPayMethod.get(i).isSelect) {
                                    select = i;
                                    break;
                                }
                            }
                        }
                        if (select == -1) {
                            toast("请选择支付方式");
                            return;
                        } else {
                            // WeChat (method 3) is refused before any request is sent when the app
                            // is not installed, so no order is created that cannot be paid.
                            if (payBean.orderPayMethod.get(select).payMethod == 3 && !WeiXinPayHelp.getInstance(mActivity).getWXAPI().isWXAppInstalled()) {
                                toast("未安装微信客户端无法使用微信支付");
                                return;
                            }
                            // Sends the selected entry itself. Inside getOrderAddPay the parameter
                            // named payBean shadows the field.
                            getOrderAddPay(payBean.orderPayMethod.get(select));
                        }
                    } else {
                        toast("支付方式获取异常,请重新点击");
                    }
                } else {
                    toast("支付方式获取异常,请重新点击");
                }
            }
        });
        tv_order_price.setText("￥" + payBean.commodityPrice);
        // The flat method list is rebuilt from the groups in group order; for example, groups
        // [[cash], [wx, ali]] give [cash, wx, ali]. Clearing it first stops entries from doubling
        // if the list came in already filled.
        if (payBean.orderPayMethod != null) {
            payBean.orderPayMethod.clear();
        } else {
            payBean.orderPayMethod = new ArrayList<>();
        }
        int len = payBean.orderPayMethodGroup.size();
        for (int i = 0; i < len; i++) {
            int len2 = payBean.orderPayMethodGroup.get(i).orderPayMethodList.size();
            for (int j = 0; j < len2; j++) {
                payBean.orderPayMethod.add(payBean.orderPayMethodGroup.get(i).orderPayMethodList.get(j));
            }
        }
        // The adapter works on this same list object, so the isSelect flags it sets are the ones
        // the pay button scans.
        lv.setAdapter(new ConfirmOrderPayAdapter(mActivity, payBean.orderPayMethod));
        inventoryData = getIntent().getStringExtra("inventoryData");
        // 获取需要展示给用户的信息
        String msg = "";
        // When a discount message exists, it is appended in grey, inside parentheses, after the
        // prompt.
        if (!TextUtil.isEmpty(payBean.discountMessage))
            msg = "<font color='#000000'>请选择支付方式</font><font color='#666666'>(" + payBean.discountMessage + ")</font>";
        else
            msg = "<font color='#000000'>请选择支付方式</font>";
        tv_msg.setText(Html.fromHtml(msg));
    }

    private void getOrderAddPay(PayBean payBean) {
        // Recorded before the request so that processData knows which route to take when the reply
        // arrives.
        payStyle = payBean.payMethod;
        final Map<String, String> map = getHashMap();
        map.put("guid", uuid);
        map.put("paymentMethod", "" + payBean.payMethod);
        map.put("paymentType", "" + payBean.paymentType);
        // isIntegralDeduction is sent only when the intent extra is non-empty.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("isIntegralDeduction")))
            map.put("isIntegralDeduction", getIntent().getStringExtra("isIntegralDeduction"));
        if (orderIds != null && orderIds.size() > 0)
            map.put("orderId", orderIds.get(0));
        map.put("inventoryData", inventoryData);
        MLog.e("确定订单" + inventoryData);
        getNetData("/api/endClientOrder/createOrderAndPayNew", map, new MyRequestCallBack() {
            @Override
            public void succeed(String json) {
                // On success the local cart entries are deleted, RESULT_OK is set and the
                // broadcast is sent before payment dispatch. This cleanup happens whatever the
                // payment later returns.
                deleteDatabaseIds();
                setResult(RESULT_OK);
                XDbUtils.sendBroadcastSucceed();
                processData(json);
            }
        });
    }

    /**
     * 处理下单结果，按支付方式继续支付或跳转
     */
    private void processData(String json) {
        // Keeping orderIds here lets a later attempt on this screen refer to the order already
        // created.
        paymentEntity = PaymentEntity.paramsJson(json);
        orderIds = paymentEntity.orderIds;
        try {
            if (payStyle == 1) {//现金支付
                paySucceedMethod();
            } else if (payStyle == 3) {//微信支付
                // The same reply is parsed again for WeChat data. Its integral fields are copied
                // into paymentEntity so the result screens can show them. The payment result comes
                // back as a SUSSES_RECEIVED_ACTION broadcast.
                OrderWeixinPay wxPay = OrderWeixinPay.paramsJson(json);
                paymentEntity.setReceiveIntegral(wxPay.getReceiveIntegral());
                paymentEntity.setReceiveIntegralStr(wxPay.getReceiveIntegralStr());
                WeiXinPayHelp.getInstance(this).pay(wxPay.wxinfo);
            } else if (payStyle == 4) {//支付宝支付
                // Sign and order info from the reply are handed to aliPayMethod, which combines
                // them into the pay string.
                aliSing = paymentEntity.getSign();
                aliOrderInfo = paymentEntity.getOrderInfo();
                aliPayMethod(aliOrderInfo, aliSing);
            } else if (payStyle == 5) {//pos机
                paySucceedMethod();
            } else if (payStyle == 6) {//易联
                paySucceedMethod();
            } else if (payStyle == 7) {//工商银行
            } else if (payStyle == 9) {//福民支付
                //H5页面进行支付
                startActivityForResult(new Intent(mActivity, WebActivity.class).putExtra("isFM", true).putExtra("webUrl", paymentEntity.getOrderInfo()), 8888);
            } else if (payStyle == 0) {//出店付款
                paySucceedMethod();
            }
        } catch (Exception e) {
            // Any exception while routing the reply shows a toast and leaves the user on the
            // cashier.
            Toast.makeText(this, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Reads outOrderId from the given JSON and posts it as outOrderNo to the notify endpoint. A
     * successful reply is only logged, and malformed JSON is only printed.
     */
    private void postBack(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            Map<String, String> map = getHashMap();
            map.put("outOrderNo", jsonObject.optString("outOrderId"));
            getNetData("/public/icbc/paymentNotify", map, new MyRequestCallBack() {
                @Override
                public void succeed(String json) {
                    MLog.e("通知成功");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //回调结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request started for code 9 with RESULT_OK is handled. A missing or false
        // isPaymentSuccess counts as a failure, and other result codes are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        //福民回调后的判断
        if (requestCode == 8888 && resultCode == RESULT_OK)
            if (data.getBooleanExtra("isPaymentSuccess", false)) paySucceedMethod();
            else payFailMethod();
    }

    /**
     * 支付成功跳转
     */
    public void paySucceedMethod() {
        // The screen change runs on the main thread 150 ms later through tv_msg, so the handler
        // and the receiver can both call this. RESULT_OK is set before finish so the caller
        // receives it.
        tv_msg.postDelayed(new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK);
                startActivity(new Intent(mActivity, PaymentSucceedActivity.class)
                        .putExtra("paymentEntity", paymentEntity)
                        .putExtra("payStyle", payStyle)
                        .putExtra("isMoreStore", getIntent().getBooleanExtra("isMoreStore", false)));
                finish();
            }
        }, 150);
    }

    /**
     * 支付失败跳转
     */
    public void payFailMethod() {
        tv_msg.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The caller gets RESULT_OK from the failure path as well, so it cannot tell the
                // two outcomes apart by result code.
                setResult(RESULT_OK);
                startActivity(new Intent(mActivity, PaymentFailActivity.class)
                        .putExtra("isMoreStore", getIntent().getBooleanExtra("isMoreStore", false))
                        .putExtra("paymentEntity", paymentEntity));
                finish();
            }
        }, 150);
    }


    private void deleteDatabaseIds() {
        // The ids extra is a comma-separated list. For example, "12,15" deletes commodities 12 and
        // 15 from the local database.
        String[] split = getIntent().getStringExtra("ids").split(",");
        for (String id : split) {
            XDbUtils.deleteCommodity(id);
        }
    }

    //注册广播接收者
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(SUSSES_RECEIVED_ACTION);
        // On API 33 and above the receiver is registered as not exported, so only broadcasts sent
        // from inside the app reach it.
        filter.setPriority(1000);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mMessageReceiver, filter);
        }
    }

    //实现广播接口
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // When the extra is missing, the default -1 differs from ERR_OK (0), so a result
            // without a code counts as a failure.
            int err = intent.getIntExtra("code", -1);
            String msg = intent.getStringExtra("msg");

            if (err == BaseResp.ErrCode.ERR_OK) {
                paySucceedMethod();
            } else {
                // The failure screen is scheduled first. The toast then shows the broadcast's msg,
                // or a default text when msg is empty.
                payFailMethod();
                if (TextUtils.isEmpty(msg)) {
                    Toast.makeText(ConfirmOrderPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ConfirmOrderPayActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void aliPayMethod(final String orderInfo, final String sing) {
        // The pay string is orderInfo, then &sign="<sign>"&, then the sign type. For example,
        // "a=1" and "xyz" give a=1&sign="xyz"& followed by the sign type.
        final String payInfo = orderInfo + "&sign=\"" + sing + "\"&" + OrderCreat.getInstense().getSignType();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask task = new PayTask(ConfirmOrderPayActivity.this);
                // PayTask.pay blocks until the user finishes, which is why it runs on a new
                // thread. Its result reaches the UI only through mHandler.
                String result = task.pay(payInfo, true);
                LogUtil.e("msg:", "ali:" + result.toString());
                Message message = new Message();
                message.what = SDK_PAY_FLAG;
                message.obj = result;
                mHandler.sendMessage(message);
            }
        };
        new Thread(runnable).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MLog.e("销毁了");
        // Drops any Alipay result still queued, so it cannot open a result screen after this
        // activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        if (mMessageReceiver != null)
            unregisterReceiver(mMessageReceiver);
    }

    /**
     * A single-choice list of payment methods, backed by the shared flat method list.
     */
    private class ConfirmOrderPayAdapter extends LVBaseAdapter<PayBean> {

        public ConfirmOrderPayAdapter(Context ctx, List<PayBean> list) {
            super(ctx, list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.item_confirm_pay, null);
            }
            final View v = convertView.findViewById(R.id.v);
            ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            final ImageView iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
            // Picks a built-in icon by payMethod. If the entry has an image, the icon loaded from
            // that URL replaces it.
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
            if (!TextUtils.isEmpty(list.get(position).image))
                ImageLoader.getInstance().displayImage(HttpUrl.PingJieQiNiu(list.get(position).image), iv_image);
            // The extra view v is shown only for method 0.
            if (list.get(position).payMethod == 0) {
                v.setVisibility(View.VISIBLE);
            } else {
                v.setVisibility(View.GONE);
            }
            tv_title.setText(list.get(position).payMethodName);

            if (list.get(position).isSelect) {
                iv_select.setImageResource(R.drawable.icon_confirm_cb_yes);
            } else {
                iv_select.setImageResource(R.drawable.icon_confirm_cb_no);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click marks only this position as selected and clears every other entry.
                    // It also sets the pay button text to the method name and price.
                    // notifyDataSetChanged then redraws the checkmarks of all rows.
                    int len = list.size();
                    for (int i = 0; i < len; i++) {
                        if (i == position) {
                            list.get(i).isSelect = true;
                            iv_select.setImageResource(R.drawable.icon_confirm_cb_yes);
                            tv_next_pay.setText(list.get(position).payMethodName + " " + list.get(position).commodityPrice);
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
