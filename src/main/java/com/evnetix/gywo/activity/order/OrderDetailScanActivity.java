/*
 * Shows a scanned pre-order's delivery, order, price and product details, and starts a payment
 * request for it. onCreate binds the views and requests the order detail using the "preOrderId"
 * intent extra. The response comes back through succeedXOkHttp, where it is parsed into allData
 * and then drawn by setData. Clicks then read that same allData: the product layouts open a list
 * screen, the call button dials the delivery person, and the pay button posts a scan payment. A
 * string tag passed with each request lets preXOkHttp and succeedXOkHttp tell the order detail
 * load apart from the "order_hand" request.
 */
package com.evnetix.gywo.activity.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evnetix.gywo.R;
import com.evnetix.gywo.base.BaseActivity;
import com.evnetix.gywo.entity.base.BaseEntityHttpResult;
import com.evnetix.gywo.entity.order.OrderDetailEntity;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.http.HttpClientHelp;
import com.evnetix.gywo.http.HttpCode;
import com.evnetix.gywo.http.HttpUrl;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.util.CommonTools;
import com.evnetix.gywo.util.DialogUtils;
import com.evnetix.gywo.util.ImageSizeTools;
import com.evnetix.gywo.util.MLog;
import com.evnetix.gywo.util.PermissionUtil;
import com.evnetix.gywo.util.PublicTools;
import com.evnetix.gywo.view.HeadView;
import com.nortalin.sdk.imageloader.XGlideUitl;
import com.nortalin.sdk.util.ProveUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailScanActivity extends BaseActivity {

    /**
     * The view fields are package-private rather than private because
     * OrderDetailScanActivity$$ViewBinder in this package assigns them directly during
     * ButterKnife.bind.
     */
    HeadView headView;
    //配送信息
    TextView nameText;
    TextView phoneText;
    TextView addressText;
    TextView sendPersonNameText;
    //订单详情
    TextView codeText;
    TextView timeText;
    TextView orderStatusText;
    TextView remarkText;
    //价格信息
    TextView totalPriceText;
    TextView payWayText;
    TextView payStatusText;
    TextView possibleDiscountText;
    TextView payPriceText;
    //商品信息
    LinearLayout oneItemLayout;
    RelativeLayout twoItemLayout;
    ImageView oneItemImg;
    TextView oneItenNameText;
    TextView oneItemSpecText;
    TextView oneItemNumberText;
    TextView oneItemPriceText;
    ImageView twoItemImg1;
    ImageView twoItemImg2;
    TextView twoItemNumberText;
    /**
     * allData stays null until an ORDER_DETAIL response parses. It is then read by setData, by the
     * click handlers and by the permission callback.
     */
    private OrderDetailEntity allData;

    /**
     * Holds width and height for product thumbnails. Both come from the same dimension, so images
     * are requested square.
     */
    private int[] imageSize;
    /**
     * These tags are matched with equals in preXOkHttp and succeedXOkHttp to decide which loading
     * indicator to show and how to parse a response.
     */
    private final String ORDER_DETAIL = "order_detail";
    private final String ORDER_HAND = "order_hand";

    /**
     * 优惠信息
     */
    TextView tv_discount_msg;
    TextView tv_scan_y;
    private PermissionUtil permissionUtil;
    /**
     * This request code is what onRequestPermissionsResult checks to recognise the call-phone
     * permission answer.
     */
    private final int REQUEST_CALL_PHONE_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, and bind must run before initView
        // because initView uses headView.
        setContentView(R.layout.activity_order_detail_scan);
        ButterKnife.bind(this);
        // getDimension returns pixels as a float, and the int cast truncates. For example, 96.6 px
        // becomes 96.
        imageSize = new int[]{
                (int) getResources().getDimension(R.dimen.order_detail_img_size),
                (int) getResources().getDimension(R.dimen.order_detail_img_size)
        };
        permissionUtil = new PermissionUtil(this);
        initView();

        // The detail request is issued only after the views are bound. Its success path calls
        // setData, which writes into those views.
        HttpClientHelp.getInstance().OrderDetailMethodScan(ORDER_DETAIL, getIntent().getStringExtra("preOrderId"), false, this);
    }

    @Override
    protected void initView() {
        // The header's back action just finishes this screen without setting a result.
        headView.setBack(HeadView.LEFT_BACK, getString(R.string.order_detail_title), new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick head) {
                finish();
            }
        });
    }

    private void setData() {
        // 1 满减优惠  4、6 积分抵扣  8 优惠券
        if(allData.getData().discountType == 1){
            tv_discount_msg.setText("满减优惠");
        }else if(allData.getData().discountType == 4 || allData.getData().discountType == 6) {
            tv_discount_msg.setText("积分抵扣");
        }else if(allData.getData().discountType == 8){
            tv_discount_msg.setText("优惠券");
        }else{
            tv_discount_msg.setText("优惠金额");
        }

        //配送信息
        nameText.setText(allData.getData().getDeliveryName());
        phoneText.setText(allData.getData().getDeliveryPhone());
        addressText.setText(allData.getData().getDeliveryAddress());

        // With a delivery person set, the text is the send label followed by the name and phone in
        // parentheses, separated by two spaces. Without one, the shared placeholder string is
        // shown.
        if (!TextUtils.isEmpty(allData.getData().getDeliveryPerson())) {
            // 已有配送人
            sendPersonNameText.setText(getString(R.string.order_detail_send) + "(" + allData.getData().getDeliveryPerson() + "  " + allData.getData().getDeliveryPersonPhone() + ")");
        } else {
            sendPersonNameText.setText(getString(R.string.order_detail_no_text));
        }
        //订单详情
        codeText.setText(allData.getData().getOrderNo());
        timeText.setText(allData.getData().getCreateTime());
        //根据的订单状态设置颜色,第一个参数是TextView,第二个参数是订单当前状态
        PublicTools.setColorText(orderStatusText, allData.getData().getOrderStatus());
        // TextUtils.isEmpty treats both null and "" as empty, so a missing note shows the same
        // placeholder used for a missing delivery person.
        if (TextUtils.isEmpty(allData.getData().getNote())) {
            remarkText.setText(getString(R.string.order_detail_no_text));
        } else {
            remarkText.setText(allData.getData().getNote());
        }

        //价格信息
        payWayText.setText(allData.getData().paymentMethodName);//支付方式
        payStatusText.setText("(" + allData.getData().getPaymentStatus2Str() + ")");
        // Monetary values go through CommonTools.addDecimals and are prefixed with the app_price
        // string, matching totalPriceText and oneItemPriceText.
        possibleDiscountText.setText(getString(R.string.app_price) + CommonTools.addDecimals(allData.getData().getTotalDiscountAmount()));//优惠金额
        payPriceText.setText(getString(R.string.app_price) + CommonTools.addDecimals(allData.getData().getCommodityPrice()));
        //价格信息的产品
        if (allData.getData().getProductsList().size() > 1) {
            oneItemLayout.setVisibility(View.GONE);
            twoItemLayout.setVisibility(View.VISIBLE);
            if (ProveUtil.isTextEmpty(allData.getData().getProductsList().get(0).getPrimeImageUrl())) {
                twoItemImg1.setImageResource(R.drawable.commodity_item_default);
            } else
                XGlideUitl.loadImage(this, twoItemImg1,
                        HttpUrl.getInstance().IMAGE_PAHT_HEAD+
                                allData.getData().getProductsList().get(0).getPrimeImageUrl()+
                                ImageSizeTools.setImageServiceSize(ImageSizeTools.MODE_FIXED, imageSize[0], imageSize[1]),
                        imageSize, DiskCacheStrategy.ALL,
                        R.drawable.commodity_item_default, R.drawable.commodity_item_default,
                        0, false);
                // This line and the count below run for every list of two or more products,
                // whichever image branch the first product took. Only the image of products 0 and
                // 1 is shown.
                if (ProveUtil.isTextEmpty(allData.getData().getProductsList().get(1).getPrimeImageUrl())) {
                    twoItemImg2.setImageResource(R.drawable.commodity_item_default);
                } else
                    XGlideUitl.loadImage(this, twoItemImg2,
                            HttpUrl.getInstance().IMAGE_PAHT_HEAD+
                                    allData.getData().getProductsList().get(1).getPrimeImageUrl()+
                                    ImageSizeTools.setImageServiceSize(ImageSizeTools.MODE_FIXED, imageSize[0], imageSize[1]),
                            imageSize, DiskCacheStrategy.ALL,
                            R.drawable.commodity_item_default, R.drawable.commodity_item_default,
                            0, false);
                    // With three products, the text is order_detail_total_text1, then 3, then
                    // order_detail_total_text2.
                    twoItemNumberText.setText(getString(R.string.order_detail_total_text1) + allData.getData().getProductsList().size() + getString(R.string.order_detail_total_text2));
        } else if (allData.getData().getProductsList().size() == 1) {
            oneItemLayout.setVisibility(View.VISIBLE);
            twoItemLayout.setVisibility(View.GONE);
            oneItenNameText.setText(allData.getData().getProductsList().get(0).getName());
            // An empty specification skips setText, so the view keeps whatever text the layout
            // gives it.
            if (!TextUtils.isEmpty(allData.getData().getProductsList().get(0).getSpecifications()))
                oneItemSpecText.setText(allData.getData().getProductsList().get(0).getSpecifications());
            oneItemPriceText.setText(getString(R.string.app_price) + CommonTools.addDecimals(allData.getData().getProductsList().get(0).getPrice()));
            oneItemNumberText.setText("x " + allData.getData().getProductsList().get(0).getQty());
            if (ProveUtil.isTextEmpty(allData.getData().getProductsList().get(0).getPrimeImageUrl())) {
                oneItemImg.setImageResource(R.drawable.commodity_item_default);
            } else
                XGlideUitl.loadImage(this, oneItemImg,
                        HttpUrl.getInstance().IMAGE_PAHT_HEAD+
                                allData.getData().getProductsList().get(0).getPrimeImageUrl()+
                                ImageSizeTools.setImageServiceSize(ImageSizeTools.MODE_FIXED, imageSize[0], imageSize[1]),
                        imageSize, DiskCacheStrategy.ALL,
                        R.drawable.commodity_item_default, R.drawable.commodity_item_default,
                        0, false);
        }
        //支付金额
        totalPriceText.setText(getString(R.string.app_price) + CommonTools.addDecimals(allData.getData().getTotalCost()));
        /*
         * 支付方式:
         * 3  微信
         * 4  支付宝
         * 7  工银e支付
         */
        if(allData.getData().getPaymentMethod() == 3){
            tv_scan_y.setText("微信支付 " + allData.getData().getCommodityPrice());
        }else if(allData.getData().getPaymentMethod() == 4){
            tv_scan_y.setText("支付宝支付 " + allData.getData().getCommodityPrice());
        }else if(allData.getData().getPaymentMethod() == 7){
            tv_scan_y.setText("工行e支付 " + allData.getData().getCommodityPrice());
        }else{
            tv_scan_y.setText("支付 " + allData.getData().getCommodityPrice());
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_confirm_rl_oneitem:// 一件商品
            case R.id.order_confirm_rl_twoitem:// 两件商品
                // Both product layouts open the same list screen and pass the whole parsed detail
                // entity as the "orderDetailList" extra.
                Intent intent = new Intent(this, OrderCommodityListActivity.class);
                intent.putExtra("orderDetailList", allData);
                startActivity(intent);
                break;
            case R.id.order_detail_call:// 直接拨打电话
                // Without loaded detail data there is no phone number, so the click is ignored.
                if (allData == null || allData.getData() == null) {
                    break;
                }
                callDial(allData.getData().getDeliveryPersonPhone());
                break;
            case R.id.tv_scan_y:// 相应的微信，支付宝，工行支付
                // The scan id sent is the same "preOrderId" extra that onCreate used to load the
                // detail.
                Map<String, String> params = getHashMap();
                params.put("scanId",  getIntent().getStringExtra("preOrderId"));
                getNetData("/public/icbc/scanPayment", params,new MyRequestCallBack() {
                    @Override
                    public void succeed(String result) {
                        try{
                            JSONObject jsonObject = new JSONObject(result);
                            jsonObject.optString("preOrderResult");
                            // A successful response for a payment method other than 3, 4 or 7
                            // tells the user the result cannot be handled.
                            if(allData.getData().getPaymentMethod() != 3
                                    && allData.getData().getPaymentMethod() != 4
                                    && allData.getData().getPaymentMethod() != 7){
                                toast("无法处理请求结果,请联系服务人员");
                            }
                        }catch (Exception e){
                            toast("解析异常");
                        }
                    }
                });


                break;

        }
    }

    /**
     * Reads outOrderId from the payment JSON and posts it as outOrderNo to the notify endpoint.
     * The false argument passed with that request is handed to getNetData.
     */
    private void paySucceedMethod(String json){
        //支付成功通知接口
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            Map<String, String> params = getHashMap();
            params.put("outOrderNo",jsonObject.optString("outOrderId"));
            getNetData("/public/icbc/paymentNotify", params, new MyRequestCallBack() {
                @Override
                public void succeed(String result) {
                    MLog.e("通知成功");
                }
            },false);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        //支付成功提示
        DialogUtils.singleDialog(mActivity, "支付成功", "支付成功,请稍后刷新订单", "好的", null).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }


    /**
     * 错误
     */
    @Override
    public void failXOkHttp(String method, int errorNumber, Exception error) {
        super.failXOkHttp(method, errorNumber, error);
        // Hides the loading indicator and toasts the exception's message for any failed request,
        // whatever its tag.
        loading.hidMethod();
        Toast.makeText(this,error.getMessage(),Toast.LENGTH_SHORT).show();
    }

    /**
     * 网络请求之前
     */
    @Override
    public void preXOkHttp(String method) {
        super.preXOkHttp(method);
        // Only the two known tags show a loading indicator, each keyed by its own tag. Other
        // methods show none here.
        if (method.equals(ORDER_DETAIL)) {
            loading.showMethod(ORDER_DETAIL);
        } else if (method.equals(ORDER_HAND)) {
            loading.showMethod(ORDER_HAND);
        }
    }

    /**
     * 网络请求成功
     */
    @Override
    public void succeedXOkHttp(String method, String result) {
        super.succeedXOkHttp(method, result);
        // The indicator is hidden before the result is parsed, so it also disappears when parsing
        // fails.
        loading.hidMethod();
        if (method.equals(ORDER_DETAIL)) {
            try {
                allData = OrderDetailEntity.paramsJson(result);
                // setData runs only when the state equals HttpCode.SUCCESS. Otherwise the server's
                // message is toasted and the views keep their layout defaults.
                if (TextUtils.equals(allData.getState(), HttpCode.SUCCESS)) {
                    setData();
                } else {
                    Toast.makeText(this, allData.getMessageContent(), Toast.LENGTH_SHORT).show();
                }
            } catch (com.alibaba.fastjson.JSONException exception) {
                Toast.makeText(this, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
            }
        } else if (method.equals(ORDER_HAND)) {
            try {
                BaseEntityHttpResult baseEntityHttpResult = BaseEntityHttpResult.paramsJson(result);
                if (TextUtils.equals(baseEntityHttpResult.getState(), HttpCode.SUCCESS)) {
                    // A successful "order_hand" response returns RESULT_OK to the caller and
                    // closes this screen.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(this, baseEntityHttpResult.getMessageContent(), Toast.LENGTH_SHORT).show();
                }
            } catch (com.alibaba.fastjson.JSONException exception) {
                Toast.makeText(this, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result for request code 101 with RESULT_OK also closes this screen. super is still
        // called in every case.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == REQUEST_CALL_PHONE_CODE) {
            // The phone is dialled only when the first grant result is granted. For the call-phone
            // code, super is not called.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CommonTools.callPhone(allData.getData().getDeliveryPersonPhone(),this);
            }
        } else  super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
