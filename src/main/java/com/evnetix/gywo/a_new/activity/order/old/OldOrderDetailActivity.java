/*
 * Loads one order from the server using the "orderId" intent extra and fills a detail screen with
 * its contact, status, price and product data. The response reaches succeedXOkHttp under the
 * ORDER_DETAIL tag; it is parsed into allData, and setData copies the values into the views bound
 * by the ViewBinder. Taps go to onClick, which can cancel the order after a confirmation dialog,
 * open the payment screen, dial the delivery person, or open the product list. All of these read
 * allData, so they expect the detail response to have arrived already. When payment returns
 * RESULT_OK, the detail is requested again and the views are filled a second time.
 */
package com.evnetix.gywo.a_new.activity.order.old;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.order.OrderCommodityListActivity;
import com.evnetix.gywo.activity.shopcart.CartActivity;
import com.evnetix.gywo.activity.shopcart.GoToPaymenyOrderActivity;
import com.evnetix.gywo.base.BaseActivity;
import com.evnetix.gywo.entity.CartNum;
import com.evnetix.gywo.entity.CartRefreshBean;
import com.evnetix.gywo.entity.base.BaseEntityHttpResult;
import com.evnetix.gywo.entity.home.CommodityEntity;
import com.evnetix.gywo.entity.order.OrderDetailEntity;
import com.evnetix.gywo.entity.shopcart.PaymentEntity;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.http.HttpClientHelp;
import com.evnetix.gywo.http.HttpCode;
import com.evnetix.gywo.http.HttpUrl;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.util.CommonTools;
import com.evnetix.gywo.util.DialogUtils;
import com.evnetix.gywo.util.ImageSizeTools;
import com.evnetix.gywo.util.JsonUtils;
import com.evnetix.gywo.util.OrderBtnShowUtil;
import com.evnetix.gywo.util.PermissionUtil;
import com.evnetix.gywo.util.PublicTools;
import com.evnetix.gywo.util.XDbUtils;
import com.evnetix.gywo.view.HeadView;
import com.nortalin.sdk.imageloader.XGlideUitl;
import com.nortalin.sdk.util.ProveUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view fields below are package-private rather than private because the generated binder in
 * this package assigns them directly.
 */
public class OldOrderDetailActivity extends BaseActivity {

    HeadView headView;
    TextView nameText;
    TextView phoneText;
    TextView addressText;
    TextView sendPersonNameText;
    TextView codeText;
    TextView timeText;
    TextView orderStatusText;
    TextView remarkText;
    TextView totalPriceText;
    TextView payWayText;
    TextView payStatusText;
    TextView possibleDiscountText;
    TextView payPriceText;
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
     * Its text is chosen in setData from the order's discountType.
     */
    TextView tv_discount_msg;//优惠信息类别

    LinearLayout reasonLayout;
    TextView reasonText;

    Button payBtn;
    Button cancelBtn;

    /**
     * Assigned in setData, from OrderBtnShowUtil.showBtn, only when the payStyle extra is not 4.
     * The cancel click acts only when this is CanCancle or CanPayAndCancel.
     */
    private OrderBtnShowUtil.BtnShowStatus btnStatus;

    /**
     * Null until an ORDER_DETAIL response parses. It is replaced on every later detail response,
     * including the refresh after payment.
     */
    private OrderDetailEntity allData;
    /**
     * Request tags; preXOkHttp and succeedXOkHttp compare incoming tags with these two strings to
     * decide what to do with a response.
     */
    private final String ORDER_DETAIL = "order_detail";
    private final String ORDER_HAND = "order_hand";

    //加载图片用
    private int[] imageSize;
    /**
     * Created in onCreate with this activity as its argument.
     */
    private PermissionUtil permissionUtil;
    /**
     * Matched in onRequestPermissionsResult, where a granted result places the call to the
     * delivery person's phone.
     */
    private final int REQUEST_CALL_PHONE_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The detail layout must be set before ButterKnife.bind, which looks up every bound ID in
        // the inflated views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        // getDimension returns pixels as a float, and the cast truncates it (80.7 becomes 80). The
        // same value is used for width and height when loading product images.
        int size = (int) getResources().getDimension(R.dimen.order_detail_img_size);
        imageSize = new int[]{size, size};
        // initView uses headView, so it runs after bind; the network request comes last, once the
        // views it will fill exist.
        permissionUtil=new PermissionUtil(this);
        initView();
        // The order ID comes from the "orderId" extra. The response returns to this activity's
        // callbacks under the ORDER_DETAIL tag.
        HttpClientHelp.getInstance().OrderDetailMethodOld(ORDER_DETAIL, getIntent().getStringExtra("orderId"), false, this);
    }

    @Override
    protected void initView() {

        // The header's back button simply finishes the activity, without setting a result.
        headView.setBack(HeadView.LEFT_BACK, getString(R.string.order_detail_title), new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick clickType) {
                finish();
            }
        });

        // Two views inside the shared layout are hidden on this screen.
        findViewById(R.id.ll_scan_n).setVisibility(View.GONE);
        findViewById(R.id.ll_go_cart).setVisibility(View.GONE);

    }

    /**
     * 设置数据源
     */
    private void setData() {
        // A payStyle extra of 4 (the default is 0) hides both buttons. When the payment method is
        // also 4, the payment status in the loaded entity is set to 1 before payStatusText is
        // filled further down. This change is local only and is replaced by the next detail
        // response.
        if (getIntent().getIntExtra("payStyle", 0) == 4) {//payStyle为4时隐藏付款和取消按钮
            cancelBtn.setVisibility(View.GONE);
            payBtn.setVisibility(View.GONE);
            if (allData.getData().getPaymentMethod() == 4) {
                allData.getData().setPaymentStatus(1);
            }
        } else {
            //设置按钮显示
            btnStatus = OrderBtnShowUtil.showBtn(cancelBtn, payBtn, allData.getData().getOrderStatus(),
                    allData.getData().getPaymentMethod(), allData.getData().getPaymentStatus(), allData.getData()
                            .getRefund(), allData.getData().getIsComment());
        }
        //优惠信息类型
        if (allData.getData().discountType == 1) {
            // The discount label depends on discountType: 1, then 4 or 6, then 8 each get a fixed
            // label, and any other value, including 0, falls back to a generic label.
            tv_discount_msg.setText("满减优惠");
        } else if (allData.getData().discountType == 4 || allData.getData().discountType == 6) {
            tv_discount_msg.setText("积分抵扣");
        } else if (allData.getData().discountType == 8) {
            tv_discount_msg.setText("优惠券");
        } else {
            tv_discount_msg.setText("优惠金额");
        }

        //取货人信息
        nameText.setText(allData.getData().getDeliveryName());
        // Recipient name, phone and address are shown as received, with no empty-value fallback.
        phoneText.setText(allData.getData().getDeliveryPhone());
        addressText.setText(allData.getData().getDeliveryAddress());
        // 送货人信息
        if (!TextUtils.isEmpty(allData.getData().getDeliveryPerson())) {
            // With a delivery person present, the text becomes the order_detail_send string, then
            // the person's name and phone inside parentheses, separated by two spaces. Otherwise
            // the shared placeholder string is shown.
            sendPersonNameText.setText(getString(R.string.order_detail_send) + "(" + allData.getData().getDeliveryPerson() + "  " + allData.getData().getDeliveryPersonPhone() + ")");
        } else {
            sendPersonNameText.setText(getString(R.string.order_detail_no_text));
        }
        //订单信息
        codeText.setText(allData.getData().getOrderNo());
        timeText.setText(allData.getData().getCreateTime());
        // The order status view is rendered by PublicTools.setColorText from the raw status value
        // instead of a plain setText.
        PublicTools.setColorText(orderStatusText, allData.getData().getOrderStatus());

        //如果有备注信息就显示没有就显示默认数据
        if (TextUtils.isEmpty(allData.getData().getNote())) {
            // An empty or null note shows the same placeholder string used for a missing delivery
            // person.
            remarkText.setText(getString(R.string.order_detail_no_text));
        } else {
            remarkText.setText(allData.getData().getNote());
        }

        //支付信息
        payWayText.setText(allData.getData().paymentMethodName);
        // The payment status text is wrapped in parentheses so it reads as a suffix after the
        // payment method name.
        payStatusText.setText("(" + allData.getData().getPaymentStatus2Str() + ")");
        //优惠价格----订单优惠
        possibleDiscountText.setText(getString(R.string.app_price) + CommonTools.addDecimals(allData.getData().getTotalDiscountAmount()));



        // Both the discount and the paid price put the app_price string in front of the amount as
        // formatted by CommonTools.addDecimals.
        payPriceText.setText(getString(R.string.app_price) + CommonTools.addDecimals(allData.getData()
                .getCommodityPrice()));

        //商品信息
        if (allData.getData().getProductsList().size() > 1) {
            // With more than one product, only the first two images are shown, and the count text
            // reports the full list size. With an empty list neither branch runs, and both rows
            // keep whatever visibility the layout gave them.
            oneItemLayout.setVisibility(View.GONE);
            twoItemLayout.setVisibility(View.VISIBLE);

            // An empty image path shows the default drawable. Otherwise the URL is
            // IMAGE_PAHT_HEAD, then the product's path, then a fixed-size suffix built from
            // imageSize; the same drawable is also passed to the loader for its other image
            // states.
            if (ProveUtil.isTextEmpty(allData.getData().getProductsList().get(0).getPrimeImageUrl())) {
                twoItemImg1.setImageResource(R.drawable.commodity_item_default);
            } else {
                XGlideUitl.loadImage(
                        OldOrderDetailActivity.this,
                        twoItemImg1,
                        HttpUrl.getInstance().IMAGE_PAHT_HEAD + allData.getData().getProductsList()
                                .get(0)
                                .getPrimeImageUrl() +
                                ImageSizeTools.setImageServiceSize(ImageSizeTools.MODE_FIXED, imageSize[0], imageSize[1]),

                        imageSize,
                        DiskCacheStrategy.ALL,
                        R.drawable.commodity_item_default
                        , R.drawable.commodity_item_default, 0,
                        false);
            }

            if (ProveUtil.isTextEmpty(allData.getData().getProductsList().get(1).getPrimeImageUrl())) {
                twoItemImg2.setImageResource(R.drawable.commodity_item_default);
            } else {
                XGlideUitl.loadImage(
                        OldOrderDetailActivity.this,
                        twoItemImg2,
                        HttpUrl.getInstance().IMAGE_PAHT_HEAD + allData.getData().getProductsList()
                                .get(1)
                                .getPrimeImageUrl() + ImageSizeTools.setImageServiceSize(ImageSizeTools.MODE_FIXED, imageSize[0], imageSize[1]),
                        imageSize,
                        DiskCacheStrategy.ALL,
                        R.drawable.commodity_item_default
                        , R.drawable.commodity_item_default, 0,
                        false);
            }

            // For three products the text is order_detail_total_text1, then "3", then
            // order_detail_total_text2.
            twoItemNumberText.setText(getString(R.string.order_detail_total_text1) + allData.getData().getProductsList().size() + getString(R.string.order_detail_total_text2));
        } else if (allData.getData().getProductsList().size() == 1) {
            // Exactly one product shows the single-item row with its name, spec, price, quantity
            // and image.
            oneItemLayout.setVisibility(View.VISIBLE);
            twoItemLayout.setVisibility(View.GONE);

            oneItenNameText.setText(allData.getData().getProductsList().get(0).getName());
            // The spec is only set when it is non-empty, so an empty spec leaves the layout's own
            // text in place.
            if (!TextUtils.isEmpty(allData.getData().getProductsList().get(0).getSpecifications())) {
                oneItemSpecText.setText(allData.getData().getProductsList().get(0).getSpecifications());
            }
            oneItemPriceText.setText(getString(R.string.app_price) + CommonTools.addDecimals(allData.getData().getProductsList().get(0).getPrice()));
            // The quantity is shown as "x " followed by the raw quantity string, for example "x
            // 2".
            oneItemNumberText.setText("x " + allData.getData().getProductsList().get(0).getQty());

            if (ProveUtil.isTextEmpty(allData.getData().getProductsList().get(0).getPrimeImageUrl())) {
                oneItemImg.setImageResource(R.drawable.commodity_item_default);
            } else {
                XGlideUitl.loadImage(
                        OldOrderDetailActivity.this,
                        oneItemImg,
                        HttpUrl.getInstance().IMAGE_PAHT_HEAD + allData.getData().getProductsList().get
                                (0).getPrimeImageUrl() + ImageSizeTools.setImageServiceSize(ImageSizeTools.MODE_FIXED, imageSize[0], imageSize[1]),
                        imageSize,
                        DiskCacheStrategy.ALL,
                        R.drawable.commodity_item_default
                        , R.drawable.commodity_item_default, 0,
                        false);
            }

        }

        //支付信息（实付）
        totalPriceText.setText(getString(R.string.app_price) + CommonTools.addDecimals(allData.getData().getTotalCost
                ()));

    }

    /**
     * Rebuilds a cart from this order's products. It posts them to
     * /api/products/showShoppingCartInfo, saves each returned commodity locally with a quantity
     * capped by its stock, and then opens the cart screen.
     */
    private void goToCart() {
        Map<String, CartRefreshBean> map = new HashMap<>();
        StringBuffer sProductLId = new StringBuffer();
        List<CartNum> list = new ArrayList<>();
        // Each product becomes a CartNum holding its ID and quantity, and each ID is added to a
        // comma-separated list.
        for (int i = 0, size = allData.getData().getProductsList().size(); i < size; i++) {
            CartNum nums = new CartNum();
            nums.id = allData.getData().getProductsList().get(i).getId() + "";
            nums.cartNum = allData.getData().getProductsList().get(i).getQty();
            list.add(nums);
            sProductLId.append(nums.id + ",");
        }

        // An order with no products stops here with a toast, before the substring step below would
        // run on an empty buffer.
        if (list.size() == 0) {
            toast("后台异常102");
            return;
        }

        CartRefreshBean cartBean = new CartRefreshBean();
        // Removes the trailing comma: IDs 12 and 15 build "12,15," and become "12,15".
        cartBean.products = sProductLId.toString().substring(0, sProductLId.length() - 1);
        cartBean.productsNum = JsonUtils.Object2Json(list);
        // Products are grouped under the order's partnerId, and the map is sent as JSON in the
        // productsInfo parameter.
        map.put(allData.getData().partnerId, cartBean);
        Map<String, String> mapAll = getHashMap();
        mapAll.put("productsInfo", JsonUtils.Object2Json(map));
        getNetData("/api/products/showShoppingCartInfo", mapAll, new MyRequestCallBack() {

            @Override
            public void succeed(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Only the first partnerProduct entry is read. Its data array is walked by
                    // index, and entry i is compared with order product i, so the response order
                    // has to match the order's product list.
                    JSONArray array = jsonObject.optJSONArray("partnerProduct").getJSONObject(0).getJSONArray("data");
                    int size = array.length();
                    CommodityEntity commodityEntity = null;
                    for (int i = 0; i < size; i++) {
                        commodityEntity = JsonUtils.parseJson(array.get(i).toString(), CommodityEntity.class);
                        commodityEntity.partnerName = jsonObject.optJSONArray("partnerProduct").getJSONObject(0)
                                .optString("partnerName");
                        // When stock covers the quantity ordered, the commodity is saved with that
                        // quantity; for example, stock 10 and quantity "4" saves 4.
                        if (commodityEntity.getStorageQty() >= Double.parseDouble(allData.getData().getProductsList().get(i).getQty())) {
                            //设置为原数量，然后存入数据库
                            XDbUtils.updateCommodity(commodityEntity, Double.parseDouble(allData.getData()
                                    .getProductsList().get(i).getQty()));
                        } else {
                            if (commodityEntity.getStorageQty() == 0 || commodityEntity.getStorageQty() == 0) {
                                toast("自动过滤库存为0的商品");
                            } else {//设置为当前最大库存然后存入数据库
                                // When stock is short but not zero, the available stock is saved
                                // instead; for example, quantity "5" with stock 3 saves 3.
                                XDbUtils.updateCommodity(commodityEntity, commodityEntity.getStorageQty());
                            }
                        }
                    }
                    // The cart screen opens after the loop. A JSONException thrown while reading
                    // the response skips this step and only prints the stack trace.
                    startActivity(new Intent(mActivity, CartActivity.class));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Receives taps forwarded by the ViewBinder and dispatches on the view ID.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            //取消订单
            case R.id.order_detail_btn_cancel:
                // Any other button status makes the cancel tap do nothing.
                switch (btnStatus) {
                    case CanCancle:
                    case CanPayAndCancel:
                        // Only left(), the confirm choice, sends the cancel request; min() and
                        // right() leave the dialog's outcome unhandled.
                        DialogUtils.twoDialog(mActivity, "提示", "您确定要取消订单吗?", "确定取消", "关闭", new DialogUtils.ButtomCallBack() {
                            @Override
                            public void left() {
                                Map<String, String> map = getHashMap();
                                map.put("orderId", allData.getData().getId());
                                // A successful cancellation sets RESULT_OK and finishes, so the
                                // screen that opened this one can react to the result. A failure
                                // shows the server's message, and an unparsable body shows a
                                // generic error.
                                getNetData("/api/endClientOrder/userCancelled", map, new MyRequestCallBack() {
                                    @Override
                                    public void succeed(String json) {
                                        try {
                                            BaseEntityHttpResult result = BaseEntityHttpResult.paramsJson(json);
                                            if (TextUtils.equals(result.getState(), HttpCode.SUCCESS)) {
                                                setResult(Activity.RESULT_OK);
                                                finish();
                                            } else {
                                                Toast.makeText(mActivity, result.getMessageContent(),
                                                        Toast.LENGTH_SHORT)
                                                        .show();
                                            }
                                        } catch (com.alibaba.fastjson.JSONException e) {
                                            Toast.makeText(mActivity, R.string.data_result_exception, Toast
                                                    .LENGTH_SHORT).show();
                                        }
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

                        break;
                }

                break;
            //支付
            case R.id.order_detail_btn_pay:
                // Copies the order's ID, number, prices, points-deduction flag and pay method into
                // a PaymentEntity for the payment screen. Request code 1111 is handled in
                // onActivityResult.
                Intent intent = new Intent(this, GoToPaymenyOrderActivity.class);
                PaymentEntity entity = new PaymentEntity();
                entity.isIntegralDeduction = allData.getData().isIntegralDeduct();
                entity.possibleDiscount = allData.getData().getPossibleDiscount();
                entity.orderPrice = allData.getData().getCommodityPrice();
                entity.setOrderId(allData.getData().getId());
                entity.setOrderNo(allData.getData().getOrderNo());
                entity.orderPayMethod = allData.getData().orderPayMethod;
                intent.putExtra("paymentEntity", entity);
                startActivityForResult(intent, 1111);
                break;

            //打电话
            case R.id.order_detail_call:
                // Passes the delivery person's phone number to callDial.
                callDial(allData.getData().getDeliveryPersonPhone());
                break;

            //转跳页面
            case R.id.order_confirm_rl_oneitem:
            // Either product row opens the product list and passes the whole order entity under
            // "orderDetailList".
            case R.id.order_confirm_rl_twoitem:
                Intent in = new Intent(this, OrderCommodityListActivity.class);
                in.putExtra("orderDetailList", allData);
                startActivity(in);

                break;
        }
    }

    @Override
    public void failXOkHttp(String tag, int code, Exception e) {
        super.failXOkHttp(tag, code, e);
        // Any failed request hides the loading indicator and shows the exception's message.
        loading.hidMethod();
        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();

    }

    @Override
    public void preXOkHttp(String tag) {
        super.preXOkHttp(tag);
        // Only the two known tags show the loading indicator, each keyed by its own tag.
        if (tag.equals(ORDER_DETAIL)) {
            loading.showMethod(ORDER_DETAIL);
        } else if (tag.equals(ORDER_HAND)) {
            loading.showMethod(ORDER_HAND);
        }
    }

    @Override
    public void succeedXOkHttp(String tag, String json) {
        super.succeedXOkHttp(tag, json);
        // The loading indicator is hidden before the tag check, so it closes even for tags this
        // method does not handle.
        loading.hidMethod();
        if (tag.equals(ORDER_DETAIL)) {
            try {
                // A parsed response whose state is not HttpCode.SUCCESS shows the server's message
                // and leaves the views unfilled. A parse failure leaves allData at its previous
                // value.
                allData = OrderDetailEntity.paramsJson(json);
                //判断请求是否成功
                if (TextUtils.equals(allData.getState(), HttpCode.SUCCESS)) {
                    setData();
                } else {
                    Toast.makeText(this, allData.getMessageContent(), Toast.LENGTH_SHORT).show();
                }

            } catch (com.alibaba.fastjson.JSONException e) {
                Toast.makeText(this, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
            }

        } else if (tag.equals(ORDER_HAND)) {
            try {
                // An ORDER_HAND success mirrors a successful cancellation: it sets RESULT_OK and
                // finishes.
                BaseEntityHttpResult result = BaseEntityHttpResult.paramsJson(json);
                if (TextUtils.equals(result.getState(), HttpCode.SUCCESS)) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(this, result.getMessageContent(), Toast.LENGTH_SHORT).show();
                }
            } catch (com.alibaba.fastjson.JSONException e) {
                Toast.makeText(this, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with request code 101 and RESULT_OK closes this screen.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
        //如果付款成功就重新刷新界面
        if (requestCode == 1111) {
            if (resultCode == RESULT_OK) {
                // After a successful payment the detail is fetched again under ORDER_DETAIL, so
                // succeedXOkHttp calls setData and the status, prices and buttons are shown again.
                HttpClientHelp.getInstance().OrderDetailMethod(ORDER_DETAIL, getIntent().getStringExtra("orderId"),
                        false, this);
            }
        }
        // The superclass handler is called after both checks, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALL_PHONE_CODE:
                // grantResults can be empty when the request is interrupted, so its length is
                // checked before the first entry. The call is only placed when that entry is
                // PERMISSION_GRANTED.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CommonTools.callPhone(allData.getData().getDeliveryPersonPhone(), this);
                }
                break;
            default:
                // Any other request code is handed to the superclass unchanged.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
