/*
 * Renders after-sales return records, one CommodityEntity per row, into the shared order list
 * layout for a list adapter built on LVBaseAdapter. getView reuses convertView when one is given
 * and otherwise inflates a new row, then looks up every child view by id on each call, since no
 * holder is kept. A click on the row group is reported to onItemClick with the row position when a
 * listener is set. The product image is loaded through Universal Image Loader from a URL built by
 * HttpUrl.PingJieQiNiu.
 */
package com.evnetix.gywo.adapter;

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

/**
 * 售后列表展示.
 */
public class BackOrderAdapter extends LVBaseAdapter<CommodityEntity> {

    public BackOrderAdapter(Context context, List<CommodityEntity> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled row keeps the previous item's visibility settings, which is why each
        // visibility below is set on every path.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_order_list, null);
        }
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
        RelativeLayout rl_more = (RelativeLayout)convertView.findViewById(R.id.rl_more);

        // A new listener is set on every call so the captured position matches the item now shown
        // in a reused row.
        convertView.findViewById(R.id.ll_group).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (onItemClick != null) onItemClick.onItemClick(position);
            }
        });
        CommodityEntity entity = list.get(position);

        //部分退回时隐藏更多
        try {
            // A null returnType makes equals throw, and the catch then hides the more area just as
            // for a partial return.
            if (entity.returnType.equals("部分退回")){
                rl_more.setVisibility(View.GONE);
            }else {
                rl_more.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            rl_more.setVisibility(View.GONE);
        }
        tv_order_code.setText(entity.orderReturnNum);
        tv_order_state.setText(entity.returnType);

        ImageLoader.getInstance().displayImage(HttpUrl.PingJieQiNiu(entity.getPrimeImageUrl()), iv_image);

        // The product name is preferred; getName() is shown only when TextUtil.isEmpty reports the
        // product name empty.
        if (!TextUtil.isEmpty(entity.productName)) {
            tv_order_name.setText(entity.productName);
        } else {
            tv_order_name.setText(entity.getName());
        }
        if (entity.isIntegralActivity) {
            tv_integral.setVisibility(View.GONE);
        } else {
            tv_integral.setVisibility(View.GONE);
        }
        tv_order_specif.setText(entity.description);
        tv_money.setText(entity.getSellingPrice());
        tv_time.setText(TimeUtils.getTime(entity.createTime));
        tv_order_number.setText(entity.firstProductQty);
        // For example, number 3 and price 59.9 give the texts 共3件 and 合计金额:￥59.9.
        tv_total_count.setText("共" + entity.number + "件");
        tv_total_money.setText("合计金额:￥" + entity.price);
        return convertView;
    }
}
