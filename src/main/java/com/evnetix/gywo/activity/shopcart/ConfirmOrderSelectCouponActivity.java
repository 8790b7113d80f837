/*
 * Lets the user pick one coupon from a list handed over by the calling screen and reports the
 * choice back to it. The list comes only from the launching intent's "couponList" extra, so the
 * screen does no loading of its own. The adapter draws each coupon and sets a click listener on
 * its row. A tap puts the coupon's id and a readable label into the result intent, sets RESULT_OK
 * and closes the screen, so the caller receives the selection in its activity-result callback.
 */
package com.evnetix.gywo.activity.shopcart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.base.BaseActivity;
import com.evnetix.gywo.base.LVBaseAdapter;
import com.evnetix.gywo.entity.CouponBean;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.view.HeadView;
import com.evnetix.gywo.view.xList.XListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ConfirmOrderSelectCouponActivity extends BaseActivity {

    /**
     * Filled by the xUtils view injection in onCreate, so it is null until that call has run.
     */
    @ViewInject(R.id.head)
    HeadView head;
    @ViewInject(R.id.xlv)
    XListView xlv;

    /**
     * Created in addListener over the list taken from the intent, so the adapter and couponList
     * refer to the same data.
     */
    private CouponAdapter adapter;
    List<CouponBean> couponList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_list);
        // Injection has to run before addListener, because addListener uses head and xlv straight
        // away.
        x.view().inject(mActivity);
        addListener();
    }

    @Override
    protected void addListener() {
        // Pull-to-load and pull-to-refresh are both turned off, so the list shows only the coupons
        // the intent carried.
        xlv.setPullLoadEnable(false);
        xlv.setPullRefreshEnable(false);
        head.setBack(1, "选择优惠券", new HeadViewClickCallback() {

            @Override
            public void onClickBack(HeadClick type) {
                finish();
            }
        });

        // Replaces the empty default list with the caller's list; the cast is unchecked, so the
        // extra must hold CouponBean items.
        couponList = (List<CouponBean>) getIntent().getSerializableExtra("couponList");

        adapter = new CouponAdapter(mActivity, couponList);
        xlv.setAdapter(adapter);
    }

    public class CouponAdapter extends LVBaseAdapter<CouponBean> {

        public CouponAdapter(Context context, List<CouponBean> list) {
            super(context, list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Row views are reused; each call looks the child views up again and rewrites every
            // field, so no old values remain.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.adapter_coupon_item, null);
            }
            TextView tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            TextView tv_discounts = (TextView) convertView.findViewById(R.id.tv_discounts);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_image);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The label is built from the coupon's amounts: with arriveMoney 100 and
                    // cutMoney 10 it reads "满100元 优惠 10元".
                    intent.putExtra("userCouponId", list.get(position).userCouponId);
                    intent.putExtra("userCouponName", "满" + list.get(position).arriveMoney + "元 优惠 " + list.get(position).cutMoney + "元");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });

            // The image view is always hidden, so the row shows only text.
            iv_image.setVisibility(View.GONE);
            tv_money.setText("￥" + list.get(position).cutMoney);
            tv_discounts.setText("满" + list.get(position).arriveMoney + "元可用");
            tv_name.setText(list.get(position).name);
            tv_time.setText(list.get(position).beginTimeStr + " -- " + list.get(position).endTimeStr);

            return convertView;
        }
    }

}
