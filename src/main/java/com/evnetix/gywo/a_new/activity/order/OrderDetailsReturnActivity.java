/*
 * Shows the details of one return order: it reads a return number from the launching intent, posts
 * it to the return-order detail endpoint, parses the reply into an OrderDetailsBean and fills the
 * header fields and a product list from it. The bean stays null until the request succeeds, so the
 * related-order click handler checks it before use, and initUI runs only from the success
 * callback. The nested adapter renders each product row from the same bean type, showing gift,
 * original-price and returned-quantity details per item.
 */
package com.evnetix.gywo.a_new.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.base.BaseActivity;
import com.evnetix.gywo.a_new.bean.OrderDetailsBean;
import com.evnetix.gywo.a_new.config.AppConfig;
import com.evnetix.gywo.base.LVBaseAdapter;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.util.JsonUtils;
import com.evnetix.gywo.util.NoScollerListView;
import com.evnetix.gywo.view.BackHeadView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

/**
 * 退货订单 --- 详情
 */

public class OrderDetailsReturnActivity extends BaseActivity {

    @ViewInject(R.id.head)
    BackHeadView head;

    @ViewInject(value = R.id.nslv_commodity)
    NoScollerListView nslv_commodity;

    @ViewInject(value = R.id.tv_name_phome)
    TextView tv_name_phome;
    @ViewInject(value = R.id.tv_address_details)
    TextView tv_address_details;
    @ViewInject(value = R.id.tv_task_info)
    TextView tv_task_info;

    @ViewInject(value = R.id.tv_state_msg)
    TextView tv_state_msg;
    @ViewInject(value = R.id.tv_ordOrderTotalPrice)
    TextView tv_ordOrderTotalPrice;
    @ViewInject(value = R.id.tv_ordTotalDiscountAmount)
    TextView tv_ordTotalDiscountAmount;

    @ViewInject(value = R.id.tv_createTime)
    TextView tv_createTime;
    @ViewInject(value = R.id.tv_confirmInTime)
    TextView tv_confirmInTime;
    @ViewInject(value = R.id.tv_returnNo)
    TextView tv_returnNo;
    @ViewInject(value = R.id.tv_ordOrderNo)
    TextView tv_ordOrderNo;
    @ViewInject(value = R.id.tv_ordOrderNote)
    TextView tv_ordOrderNote;
    @ViewInject(value = R.id.tv_return_status)
    TextView tv_return_status;


    /**
     * Holds the parsed reply's data; null until getOrderDetails succeeds, and read by both initUI
     * and the related-order click handler.
     */
    OrderDetailsBean orderDetailsBean;

    /**
     * Only sets the layout; the injected views are read later in addListener, so that layout must
     * already be in place when addListener runs.
     */
    @Override
    protected void initView(Bundle bundle) {
        setContentView(R.layout.activity_new_order_return_details);
    }

    @Override
    protected void addListener() {
        super.addListener();
        setMsTheme();
        head.setBack(1, "退单详情", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick type) {
                finish();
            }
        });

        tv_ordOrderNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that arrive before the detail request has returned find the bean still null
                // and are ignored.
                if (orderDetailsBean == null) {
                    return;
                }
                // Opens the regular order detail screen for the order this return belongs to,
                // passing the related order number under the ordOrderNo key.
                startActivity(new Intent(mActivity, OrderDetailsActivity.class)
                        .putExtra("ordOrderNo", orderDetailsBean.orderVO.returnOrderNo));
            }
        });

        // Stops the embedded list from taking focus away from the rest of the page.
        nslv_commodity.setFocusable(false);
        // The request is started only after the header and click handlers are set up.
        getOrderDetails();
    }

    // 获取订单详情
    private void getOrderDetails() {
        Map<String, String> params = getParamsMap();
        // The return number comes only from the launching intent; if the caller sent none, null is
        // what gets put here.
        params.put("returnNo", getIntent().getStringExtra("returnNo"));
        getNetData("/api/app/order/query/returnOrderDetail", params, new MyRequestCallBack() {
            @Override
            public void succeed(String succeedString) {
                // The reply's data member is itself an OrderDetailsBean that carries both orderVO
                // for the header and orderProductListVO for the rows; the UI is filled only after
                // it is stored.
                orderDetailsBean = JsonUtils.parseJson(succeedString, OrderDetailsBean.class).data;
                initUI();
            }
        });
    }

    private void initUI() {
        // Maps the three known return statuses to pending, approved and voided labels; any other
        // status leaves the text as the layout had it.
        if(orderDetailsBean.orderVO.returnStatus.equals("PENDING")){
            tv_state_msg.setText("订单 待处理");
        }else if (orderDetailsBean.orderVO.returnStatus.equals("PASS")){
            tv_state_msg.setText("订单 通过");
        }else if (orderDetailsBean.orderVO.returnStatus.equals("CANCEL")){
            tv_state_msg.setText("订单 作废");
        }
        tv_name_phome.setText(orderDetailsBean.orderVO.ordDeliveryName + " " + orderDetailsBean.orderVO.ordDeliveryPhone);
        tv_address_details.setText(orderDetailsBean.orderVO.ordDeliveryAddress);
        tv_task_info.setText(orderDetailsBean.orderVO.ordDeliveryUserName + " " + orderDetailsBean.orderVO.ordDeliveryUserPhone);

        // The first price line shows the return order's price and the second the refunded amount,
        // both prefixed with the yuan sign.
        tv_ordOrderTotalPrice.setText("￥" + orderDetailsBean.orderVO.returnOrderPrice.amount);
        tv_ordTotalDiscountAmount.setText("￥" + orderDetailsBean.orderVO.returnPrice.amount);// 退单金额

        tv_returnNo.setText("退单编号：" + orderDetailsBean.orderVO.returnNo);
        tv_ordOrderNo.setText("关联订单：" + orderDetailsBean.orderVO.returnOrderNo);
        tv_createTime.setText("申请时间：" + orderDetailsBean.orderVO.createTime);

        // The handling time is hidden while confirmInTime is null or empty, that is until the
        // return has been processed.
        if(TextUtils.isEmpty(orderDetailsBean.orderVO.confirmInTime)){
            tv_confirmInTime.setVisibility(View.GONE);
        }else{
            tv_confirmInTime.setVisibility(View.VISIBLE);
            tv_confirmInTime.setText("处理时间：" + orderDetailsBean.orderVO.confirmInTime);
        }

        // An empty or null reason shows a placeholder saying there is no remark instead of a bare
        // label.
        if(TextUtils.isEmpty(orderDetailsBean.orderVO.returnReason)){
            tv_ordOrderNote.setText("退单备注：暂无备注");
        }else{
            tv_ordOrderNote.setText("退单备注：" + orderDetailsBean.orderVO.returnReason);
        }
        
        // Only RTPART is labelled as a partial return; every other type, including an unknown one,
        // is shown as a whole-order return.
        if(orderDetailsBean.orderVO.returnType.equals("RTPART")){
            tv_return_status.setText("部分退");
        }else {
            tv_return_status.setText("整单退");
        }

        // 商品
        nslv_commodity.setFocusable(false);
        nslv_commodity.setAdapter(new OrderListAdapter(mActivity, orderDetailsBean.orderProductListVO));
    }


    /**
     * Renders one product row per entry of the order's product list, using the list held by
     * LVBaseAdapter.
     */
    private class OrderListAdapter extends LVBaseAdapter<OrderDetailsBean> {
        public OrderListAdapter(Context mActivity, List<OrderDetailsBean> list) {
            super(mActivity, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is offered; the child views are looked
            // up again on every call because no holder is kept.
            if (convertView == null) {
                convertView = View.inflate(OrderDetailsReturnActivity.this.mActivity, R.layout.item_new_order_detail_list, null);
            }
            ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            TextView tv_ssuName = (TextView) convertView.findViewById(R.id.tv_ssuName);
            TextView tv_ssuSkuSpecDesc = (TextView) convertView.findViewById(R.id.tv_ssuSkuSpecDesc);
            TextView tv_ordProductBuyPrice = (TextView) convertView.findViewById(R.id.tv_ordProductBuyPrice);
            RelativeLayout rl_ordProductSalePrice = (RelativeLayout) convertView.findViewById(R.id.rl_ordProductSalePrice);
            TextView tv_ordProductSalePrice = (TextView) convertView.findViewById(R.id.tv_ordProductSalePrice);
            TextView tv_number = (TextView) convertView.findViewById(R.id.tv_number);

            TextView tv_return_number = (TextView) convertView.findViewById(R.id.tv_return_number);

            final OrderDetailsBean bean = list.get(position);
            ImageLoader.getInstance().displayImage(AppConfig.QiUrl(bean.ssuImgMain), iv_image);
            tv_ssuName.setText(bean.ssuName);
            tv_ssuSkuSpecDesc.setText(bean.ssuSkuSpecDesc);

            // A type of 0 marks a gift, which shows a gift label in place of a price.
            if (bean.ssuType == 0) {
                tv_ordProductBuyPrice.setText("赠品");
            } else {
                tv_ordProductBuyPrice.setText("￥" + bean.ordProductBuyPrice.amount);
            }
            tv_number.setText("x" + bean.ordProductNum.quantity);

            // The crossed-out sale price row appears only when it differs from the paid price:
            // paid 8.00 and sale 10.00 shows the 10.00 row, while equal amounts hide it.
            if (bean.ordProductBuyPrice.amount.equals(bean.ordProductSalePrice.amount)) {
                rl_ordProductSalePrice.setVisibility(View.GONE);
            } else {
                rl_ordProductSalePrice.setVisibility(View.VISIBLE);
                tv_ordProductSalePrice.setText("￥" + bean.ordProductSalePrice.amount);
            }

            // Any exception while reading the returned quantity, such as returnNum being null,
            // hides the row just as a quantity of zero or less does; a quantity of 2 shows as a
            // return of x2.
            try {
                if (bean.returnNum.quantity <= 0.0) {
                    tv_return_number.setVisibility(View.GONE);
                } else {
                    tv_return_number.setVisibility(View.VISIBLE);
                    tv_return_number.setText("退x" + bean.returnNum.quantity);
                }
            } catch (Exception e) {
                tv_return_number.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
