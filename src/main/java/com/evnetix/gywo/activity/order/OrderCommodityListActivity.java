/*
 * Shows every product of an order in a list with pull-to-refresh and load-more turned off. The
 * entity arrives as a serializable extra from the previous screen. If its products list is null,
 * the return-order image list is shown instead, so the same screen serves both order details and
 * return details. OrderListAdapter binds each ProductsListBean to a recycled row and toggles the
 * flash-sale and integral markers. The three XOkHttp overrides only delegate to the base class.
 */
package com.evnetix.gywo.activity.order;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnetix.gywo.R;
import com.evnetix.gywo.base.BaseActivity;
import com.evnetix.gywo.base.LVBaseAdapter;
import com.evnetix.gywo.entity.order.OrderDetailEntity;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.http.HttpUrl;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.util.CommonTools;
import com.evnetix.gywo.util.TextUtil;
import com.evnetix.gywo.view.HeadView;
import com.evnetix.gywo.view.xList.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderCommodityListActivity extends BaseActivity {
    @Bind(R.id.xlv)
    XListView xlv;
    @Bind(R.id.head)
    HeadView headView;

    /**
     * initView dereferences this without a null check, so callers must pass the "orderDetailList"
     * extra.
     */
    private OrderDetailEntity allData;//前页传过来的数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_list);
        ButterKnife.bind(this);
        // Read before initView, which chooses the list source from this entity.
        allData = (OrderDetailEntity) getIntent().getSerializableExtra("orderDetailList");
        initView();
    }

    @Override
    protected void initView() {
        headView.setBack(HeadView.LEFT_BACK, getString(R.string.order_list_title), new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick headClick) {
                finish();
            }
        });
        // Both pull actions are off because the whole list arrives in the extra and nothing more
        // is fetched.
        xlv.setPullLoadEnable(false);
        xlv.setPullRefreshEnable(false);
        //判断退单前页进入列表还是订单前页进入列表
        if(allData.getData().getProductsList()==null){
            // Both lists hold ProductsListBean items, so one adapter type serves either source.
            xlv.setAdapter(new OrderListAdapter(mActivity, allData.getData().productImgList));
        }else {
            xlv.setAdapter(new OrderListAdapter(mActivity, allData.getData().getProductsList()));
        }

    }

    /**
     * Reads its items from the list held by LVBaseAdapter; getView indexes that list by row
     * position.
     */
    private class OrderListAdapter extends LVBaseAdapter<OrderDetailEntity.DataBean.ProductsListBean> {

        public OrderListAdapter(Context context, List<OrderDetailEntity.DataBean.ProductsListBean> list) {
            super(context, list);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {


            // A recycled row is reused, and a new one is inflated only when none is passed in. The
            // child views are looked up again on every call.
            if (view == null) {
                view = View.inflate(mActivity, R.layout.view_order, null);
            }

            TextView textName = (TextView) view.findViewById(R.id.tv_order_name);
            TextView textSpec = (TextView) view.findViewById(R.id.tv_order_specif);
            TextView textPrice = (TextView) view.findViewById(R.id.tv_money);
            TextView textCount = (TextView) view.findViewById(R.id.tv_order_number);
            TextView tv_integral = (TextView) view.findViewById(R.id.tv_integral);
            ImageView iv_order_flag = (ImageView) view.findViewById(R.id.iv_order_flag);
            ImageView miaosahImg = (ImageView) view.findViewById(R.id.iv_miaosha);
            ImageView goodsImg = (ImageView) view.findViewById(R.id.iv_image);
//            标记Logo
            iv_order_flag.setVisibility(View.GONE);
            // The product name is preferred, and getName is the fallback when it is empty.
            if (!TextUtil.isEmpty(list.get(i).productName)) {
                textName.setText(list.get(i).productName);
            } else {
                textName.setText(list.get(i).getName());
            }

//            秒杀标签
            if (!TextUtil.isEmpty(list.get(i).issekill)) {
                if (list.get(i).issekill.equals("1")) {
                    miaosahImg.setVisibility(View.VISIBLE);
                } else {
                    miaosahImg.setVisibility(View.GONE);
                }
            } else {
                miaosahImg.setVisibility(View.GONE);
            }

            // Unlike the detail screen, the specification is set even when empty, which clears
            // text left over from a recycled row.
            textSpec.setText(list.get(i).getSpecifications());
            textPrice.setText("￥" + CommonTools.addDecimals(list.get(i).getPrice()));
            textCount.setText("x" + list.get(i).getQty());

            ImageLoader.getInstance().displayImage(HttpUrl.PingJieQiNiu(list.get(i).getPrimeImageUrl()),
                    goodsImg);

            // integral is a boolean field; both branches set visibility for the same recycling
            // reason as the flash-sale icon.
            if (list.get(i).integral) {
                tv_integral.setVisibility(View.VISIBLE);
            } else {
                tv_integral.setVisibility(View.GONE);
            }
            return view;
        }
    }

    /**
     * These three overrides only call the base class.
     */
    @Override
    public void preXOkHttp(String address) {
        super.preXOkHttp(address);
    }

    @Override
    public void succeedXOkHttp(String address, String result) {
        super.succeedXOkHttp(address, result);
    }

    @Override
    public void failXOkHttp(String address, int httpCode, Exception e) {
        super.failXOkHttp(address, httpCode, e);
    }
}
