/*
 * Displays one return order. It reads "orderId" from the intent, requests
 * /api/EReturn/returnOrderProductsDetail, parses the reply into allData and fills the injected
 * views. Products appear either as a one-item row or as a two-image summary with a count. Tapping
 * either one opens OrderCommodityListActivity with the whole entity, and a call button dials the
 * delivery person. allData stays null until the request succeeds, so the click handlers check it
 * before use.
 */
package com.evnetix.gywo.activity.order;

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

public class OrderBackDetailsActivity extends BaseActivity {

    /**
     * Set only in the request's succeed callback. The click handlers and the permission result
     * read it afterwards.
     */
    private OrderDetailEntity allData;//返回的所有数据

    private PermissionUtil permissionUtil;

    @ViewInject(R.id.head)
    HeadView head;

    @ViewInject(R.id.tv_address_details)
    TextView tv_address_details;
    @ViewInject(R.id.tv_phone)
    TextView tv_phone;
    @ViewInject(R.id.tv_username)
    TextView tv_username;
    @ViewInject(R.id.tv_delivery_msg)
    TextView tv_delivery_msg;

    @ViewInject(R.id.tv_order_code)
    TextView tv_order_code;
    @ViewInject(R.id.tv_order_state)
    TextView tv_order_state;
    @ViewInject(R.id.tv_order_back_time)
    TextView tv_order_back_time;
    @ViewInject(R.id.tv_order_money)
    TextView tv_order_money;
    @ViewInject(R.id.tv_link_order_code)
    TextView tv_link_order_code;
    @ViewInject(R.id.tv_order_back_money)
    TextView tv_order_back_money;
    @ViewInject(R.id.tv_order_back_status)
    TextView tv_order_back_status;
    @ViewInject(R.id.tv_remark)
    TextView tv_remark;

    //    单个商品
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

    //    两个商品
    @ViewInject(R.id.order_confirm_img1)
    ImageView twoItemImg1;
    @ViewInject(R.id.order_confirm_img2)
    ImageView twoItemImg2;
    @ViewInject(R.id.order_confirm_rl_twoitem)
    RelativeLayout twoItemLayout;
    @ViewInject(R.id.order_confirm_txt_count_two)
    TextView twoItemNumberText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_back_detail);
        // xUtils injection must come before addListener, which uses head.
        x.view().inject(mActivity);
        permissionUtil = new PermissionUtil(this);
        addListener();
    }


    @Override
    protected void addListener() {
        head.setBack(1, "退单详情", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick headClick) {
                finish();
            }
        });
        // A missing or empty orderId closes the screen with a toast; the return stops the request
        // from being sent.
        if (TextUtils.isEmpty(getIntent().getStringExtra("orderId"))) {
            toast("缺少orderId");
            finish();
            return;
        }
        getNetData();
    }

    /**
     * The one-item and two-item layouts share one branch, so either product summary opens the same
     * list.
     */
    @Event(value = {R.id.order_confirm_rl_oneitem, R.id.order_detail_call, R.id.order_confirm_rl_twoitem})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_confirm_rl_oneitem:
            case R.id.order_confirm_rl_twoitem://点击商品进入商品列表
                if (allData != null) {
                    Intent intent = new Intent(this, OrderCommodityListActivity.class);
                    // The whole entity travels as an extra, which OrderCommodityListActivity reads
                    // back with getSerializableExtra.
                    intent.putExtra("orderDetailList", allData);
                    startActivity(intent);
                }
                break;

            case R.id.order_detail_call: //拨打电话
                if (allData != null) {
                    // Dials the delivery person's number. The permission result for request code
                    // 111 below dials the same number.
                    callDial(allData.getData().getDeliveryPersonPhone());
                }
                break;
        }
    }

    /**
     * 获取网络数据
     */
    private void getNetData() {
        Map<String, String> params = getHashMap();
        params.put("orderId", getIntent().getStringExtra("orderId"));
        // Only succeed is overridden, so a failed request leaves the screen with its layout
        // defaults.
        getNetData("/api/EReturn/returnOrderProductsDetail", params, new MyRequestCallBack() {
            @Override
            public void succeed(String result) {
                // The parse comes first, then setData reads the result; setData assumes allData
                // and its data are present.
                allData = OrderDetailEntity.paramsJson(result);
                setData();
            }
        });
    }

    //设置数据
    private void setData() {
        // With two or more products, only the first two images are shown, together with a total
        // count. For example, three products give order_detail_total_text1 + "3" +
        // order_detail_total_text2. With zero products, neither branch runs and both layouts keep
        // their XML visibility.
        if (allData.getData().productImgList.size() > 1) {//两个及以上的商品
            oneItemLayout.setVisibility(View.GONE);
            twoItemLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(HttpUrl.PingJieQiNiu(allData.getData().productImgList.get(0).getPrimeImageUrl()),
                    twoItemImg1);
            ImageLoader.getInstance().displayImage(HttpUrl.PingJieQiNiu(allData.getData().productImgList.get(1).getPrimeImageUrl()),
                    twoItemImg2);
            twoItemNumberText.setText(getString(R.string.order_detail_total_text1) + allData.getData().productImgList.size() +
                    getString(R.string.order_detail_total_text2));
        } else if (allData.getData().productImgList.size() == 1) {//一个商品
            oneItemLayout.setVisibility(View.VISIBLE);
            twoItemLayout.setVisibility(View.GONE);
            oneItenNameText.setText(allData.getData().productImgList.get(0).productName);
            // An empty specification leaves whatever text the layout already had.
            if (!TextUtils.isEmpty(allData.getData().productImgList.get(0).getSpecifications())) {
                oneItemSpecText.setText(allData.getData().productImgList.get(0).getSpecifications());
            }
            // CommonTools.addDecimals formats the price before the currency sign is prepended.
            oneItemPriceText.setText("￥" + CommonTools.addDecimals(allData.getData().productImgList.get(0).getPrice()));
            oneItemNumberText.setText("x " + allData.getData().productImgList.get(0).getQty());
            ImageLoader.getInstance().displayImage(HttpUrl.PingJieQiNiu(allData.getData().productImgList.get(0).getPrimeImageUrl())
                    , oneItemImg);
        }


        //退单编号
        tv_order_code.setText("退单编号:" + allData.getData().orderReturnNum);
        //关联单号
        tv_link_order_code.setText("关联订单" + allData.getData().getOrderNo());
        // Status 0 means pending, and the refund amount row is hidden. Any other value is shown as
        // completed with returnPrice, or "￥0" when returnPrice is empty.
        if (allData.getData().orderReturnProcStatus == 0) {
            tv_order_state.setText("待处理");
            findViewById(R.id.ll_back_money).setVisibility(View.GONE);
        }else {
            tv_order_state.setText("已完成");
            if(!TextUtils.isEmpty(allData.getData().returnPrice)){
                tv_order_back_money.setText("￥" + allData.getData().returnPrice);
            }else {
                tv_order_back_money.setText("￥0");
            }

        }
        //退单状态
        tv_order_back_status.setText(allData.getData().returnType);
        //商户信息
        tv_username.setText(allData.getData().getMerchantName());
        // This is the delivery contact phone; the delivery person's phone appears in the line
        // below, together with their name.
        tv_phone.setText(allData.getData().getDeliveryPhone());
        tv_address_details.setText(allData.getData().getDeliveryAddress());
        //配送信息
        tv_delivery_msg.setText(allData.getData().getDeliveryPerson()+ "  " + allData.getData().getDeliveryPersonPhone());

        //总额
        tv_order_money.setText("￥" + allData.getData().getPrice());
        //退单时间
        tv_order_back_time.setText("退单时间:" + allData.getData().returnTime);
        //        备注
        tv_remark.setText(allData.getData().getNote());
    }

    //拨打电话
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only request code 111 is handled here, and it dials only when the first permission was
        // granted. Other codes go to the base class.
        switch (requestCode) {
            case 111:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CommonTools.callPhone(allData.getData().getDeliveryPersonPhone(), this);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
