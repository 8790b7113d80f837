/*
 * Shows the details of one returned order, identified by the "orderId" intent extra. onCreate
 * inflates and injects the views, then addListener sets up the back header, checks the id and
 * requests the return-order detail endpoint. The parsed response is kept in allData, and setData
 * fills the product summary, status, refund amount, delivery contact and other text views from it.
 * The click handlers and the permission callback read allData, so they do something only once a
 * response has arrived. One handler dials the delivery person, the other opens the product list
 * with the whole entity.
 */
package com.evnetix.gywo.a_new.activity.order.old;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.order.OrderCommodityListActivity;
import com.evnetix.gywo.base.BaseActivity;
import com.evnetix.gywo.entity.order.OrderDetailEntity;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.http.HttpUrl;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.util.CommonTools;
import com.evnetix.gywo.util.PermissionUtil;
import com.evnetix.gywo.view.HeadView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 退单详情
 */
public class OldOrderBackDetailsActivity extends BaseActivity {
    @ViewInject(R.id.head)
    HeadView head;
    @ViewInject(R.id.order_confirm_img_itemicon)
    ImageView oneItemImg;
    @ViewInject(R.id.order_confirm_txt_name)
    TextView oneItenNameText;
    @ViewInject(R.id.order_confirm_txt_spec)
    TextView oneItemSpecText;
    @ViewInject(R.id.order_confirm_txt_price)
    TextView oneItemPriceText;
    @ViewInject(R.id.order_confirm_txt_count)
    TextView oneItemNumberText;
    @ViewInject(R.id.order_confirm_rl_oneitem)
    LinearLayout oneItemLayout;

    @ViewInject(R.id.order_confirm_img1)
    ImageView twoItemImg1;
    @ViewInject(R.id.order_confirm_img2)
    ImageView twoItemImg2;
    @ViewInject(R.id.order_confirm_txt_count_two)
    TextView twoItemNumberText;
    @ViewInject(R.id.order_confirm_rl_twoitem)
    RelativeLayout twoItemLayout;

    @ViewInject(R.id.tv_order_code)
    TextView tv_order_code;
    @ViewInject(R.id.tv_link_order_code)
    TextView tv_link_order_code;
    @ViewInject(R.id.tv_order_state)
    TextView tv_order_state;
    @ViewInject(R.id.tv_order_back_status)
    TextView tv_order_back_status;
    @ViewInject(R.id.tv_username)
    TextView tv_username;
    @ViewInject(R.id.tv_phone)
    TextView tv_phone;
    @ViewInject(R.id.tv_address_details)
    TextView tv_address_details;
    @ViewInject(R.id.tv_delivery_msg)
    TextView tv_delivery_msg;
    @ViewInject(R.id.tv_order_money)
    TextView tv_order_money;
    @ViewInject(R.id.tv_order_back_time)
    TextView tv_order_back_time;
    @ViewInject(R.id.tv_order_back_money)
    TextView tv_order_back_money;
    @ViewInject(R.id.tv_remark)
    TextView tv_remark;

    /**
     * Stays null until the first successful response; the click handlers check it before use.
     */
    private OrderDetailEntity allData;
    private PermissionUtil permissionUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_back_detail);
        // Injection must run before addListener, which uses head and the other injected views.
        x.view().inject(mActivity);
        permissionUtil = new PermissionUtil(this);
        addListener();
    }

    @Override
    protected void addListener() {
        head.setBack(1, "退单详情", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick click) {
                finish();
            }
        });
        // Without an orderId the screen closes at once, and the return stops the request from
        // being sent with a null id.
        if (TextUtils.isEmpty(getIntent().getStringExtra("orderId"))) {
            toast("缺少orderId");
            finish();
            return;
        }
        getNetData();
    }

    /**
     * xUtils wires clicks on these three ids to this private method during the inject call in
     * onCreate.
     */
    @Event({R.id.order_detail_call, R.id.order_confirm_rl_oneitem, R.id.order_confirm_rl_twoitem})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_detail_call:
                if (allData != null) {
                    callDial(allData.getData().getDeliveryPersonPhone());
                }
                break;
            case R.id.order_confirm_rl_oneitem:
            // Both the one-item and the two-item summary open the same product list. The whole
            // entity goes as an extra, which Intent.putExtra allows only for Serializable or
            // Parcelable values.
            case R.id.order_confirm_rl_twoitem:
                if (allData != null) {
                    Intent intent = new Intent(this, OrderCommodityListActivity.class);
                    intent.putExtra("orderDetailList", allData);
                    startActivity(intent);
                }
                break;
        }
    }

    private void getNetData() {
        Map<String, String> params = getHashMap();
        params.put("orderId", getIntent().getStringExtra("orderId"));
        getNetData("/api/saas/order/returnOrderProductsDetail", params, new MyRequestCallBack() {
            @Override
            public void succeed(String result) {
                // There is no error override here, so a failed request leaves allData null and the
                // views unfilled.
                allData = OrderDetailEntity.paramsJson(result);
                setData();
            }
        });
    }

    private void setData() {
        // With more than one product, the first two thumbnails and the total count are shown;
        // three products, for example, show images 0 and 1 with the count 3. With exactly one
        // product, a full row with name, spec, price and quantity is shown. With none, neither
        // layout's visibility is changed here.
        if (allData.getData().productImgList.size() > 1) {
            oneItemLayout.setVisibility(View.GONE);
            twoItemLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(
                    HttpUrl.PingJieQiNiu(allData.getData().productImgList.get(0).getPrimeImageUrl()), twoItemImg1);
            ImageLoader.getInstance().displayImage(
                    HttpUrl.PingJieQiNiu(allData.getData().productImgList.get(1).getPrimeImageUrl()), twoItemImg2);
            twoItemNumberText.setText(getString(R.string.order_detail_total_text1) + allData.getData().productImgList.size() + getString(R.string.order_detail_total_text2));
        } else if (allData.getData().productImgList.size() == 1) {
            oneItemLayout.setVisibility(View.VISIBLE);
            twoItemLayout.setVisibility(View.GONE);
            oneItenNameText.setText(allData.getData().productImgList.get(0).productName);
            // The spec is written only when it is non-empty; otherwise the view keeps its layout
            // text.
            if (!TextUtils.isEmpty(allData.getData().productImgList.get(0).getSpecifications())) {
                oneItemSpecText.setText(allData.getData().productImgList.get(0).getSpecifications());
            }
            oneItemPriceText.setText("￥" + CommonTools.addDecimals(allData.getData().productImgList.get(0).getPrice()));
            oneItemNumberText.setText("x " + allData.getData().productImgList.get(0).getQty());
            ImageLoader.getInstance().displayImage(HttpUrl.PingJieQiNiu(
                            allData.getData().productImgList.get(0).getPrimeImageUrl()),
                    oneItemImg);
        }
        tv_order_code.setText("退单编号:" + allData.getData().orderReturnNum);
        tv_link_order_code.setText("关联订单" + allData.getData().getOrderNo());
        // A status of 0 counts as pending and hides the refund row. Any other value counts as
        // completed and shows the refund, falling back to "￥0" when returnPrice is empty.
        if (allData.getData().orderReturnProcStatus == 0) {
            tv_order_state.setText("待处理");
            findViewById(R.id.ll_back_money).setVisibility(View.GONE);
        } else {
            tv_order_state.setText("已完成");
            if (!TextUtils.isEmpty(allData.getData().returnPrice)) {
                tv_order_back_money.setText("￥" + allData.getData().returnPrice);
            } else {
                tv_order_back_money.setText("￥0");
            }
        }
        tv_order_back_status.setText(allData.getData().returnType);
        tv_username.setText(allData.getData().getMerchantName());
        tv_phone.setText(allData.getData().getDeliveryPhone());
        tv_address_details.setText(allData.getData().getDeliveryAddress());
        tv_delivery_msg.setText(allData.getData().getDeliveryPerson() + "  " + allData.getData().getDeliveryPersonPhone());
        tv_order_money.setText("￥" + allData.getData().getPrice());
        tv_order_back_time.setText("退单时间:" + allData.getData().returnTime);
        tv_remark.setText(allData.getData().getNote());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // This is the request code used for the dial permission; on a grant it dials the
            // delivery person's number from allData.
            case 111:// 拨号权限
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 获得授权
                    CommonTools.callPhone(allData.getData().getDeliveryPersonPhone(), this);
                }
                break;
            default:
                // Any other request code is left to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
