/*
 * Fills rows of the order list layout with CommodityEntity items for return orders, showing the
 * return number, return type, product image and name, spec, price, time, quantity and totals.
 * getView reuses the recycled row when one is given, but looks up every child view again on each
 * call instead of caching them. A click on the ll_group area passes the row position to the
 * inherited onItemClick callback, if one is set. The rl_more area is hidden on every row.
 */
package com.evnetix.gywo.a_new.activity.order.old.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.base.LVBaseAdapter;
import com.evnetix.gywo.entity.home.CommodityEntity;
import com.evnetix.gywo.http.HttpUrl;
import com.evnetix.gywo.util.TextUtil;
import com.evnetix.gywo.util.TimeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BackOrderAdapter extends LVBaseAdapter<CommodityEntity> {

    public BackOrderAdapter(Context context, List<CommodityEntity> list) {
        super(context, list);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row is inflated without a parent, so any layout params on the root of
        // adapter_order_list are not applied.
        if (convertView == null) convertView = View.inflate(context, R.layout.adapter_order_list, null);

        TextView tv_order_code = (TextView) convertView.findViewById(R.id.tv_order_code);

        TextView tv_order_state = (TextView) convertView.findViewById(R.id.tv_order_state);
        ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
        ImageView iv_order_flag = (ImageView) convertView.findViewById(R.id.iv_order_flag);
        TextView tv_order_name = (TextView) convertView.findViewById(R.id.tv_order_name);
        TextView tv_order_specif = (TextView) convertView.findViewById(R.id.tv_order_specif);
        TextView tv_money = (TextView) convertView.findViewById(R.id.tv_money);
        TextView tv_order_number = (TextView) convertView.findViewById(R.id.tv_order_number);
        TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        TextView tv_total_count = (TextView) convertView.findViewById(R.id.tv_total_count);
        TextView tv_total_money = (TextView) convertView.findViewById(R.id.tv_total_money);
        TextView tv_integral = (TextView) convertView.findViewById(R.id.tv_integral);
        RelativeLayout rl_more = (RelativeLayout) convertView.findViewById(R.id.rl_more);

        // The listener is attached again on every call, so a recycled row always reports the
        // position it is showing now, not the one it was first built for.
        convertView.findViewById(R.id.ll_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null)
                    onItemClick.onItemClick(position);

            }
        });

        CommodityEntity entity = list.get(position);

        // The more section is hidden here on every bind, including rows that were recycled.
        rl_more.setVisibility(View.GONE);

        // The code field shows the return order number, and the state field shows the return type
        // text as it comes from the entity.
        tv_order_code.setText(entity.orderReturnNum);

        tv_order_state.setText(entity.returnType);


        ImageLoader.getInstance().displayImage(HttpUrl.PingJieQiNiu(entity.getPrimeImageUrl()), iv_image);
        // The product name is preferred; the entity's general name is used only when the product
        // name is empty.
        if (!TextUtil.isEmpty(entity.productName))
            tv_order_name.setText(entity.productName);
        else
            tv_order_name.setText(entity.getName());


        if (entity.isIntegralActivity)
            tv_integral.setVisibility(View.GONE);
        else
            tv_integral.setVisibility(View.GONE);


        tv_order_specif.setText(entity.description);
        tv_money.setText(entity.getSellingPrice());
        tv_time.setText(TimeUtils.getTime(entity.createTime));
        tv_order_number.setText(entity.firstProductQty);
        // The count is wrapped in fixed text, so a number of 3 reads 共3件.
        tv_total_count.setText("共" + entity.number + "件");
        // The price is added after the fixed label exactly as stored, with no formatting.
        tv_total_money.setText("合计金额:￥" + entity.price);

        return convertView;
    }
}
