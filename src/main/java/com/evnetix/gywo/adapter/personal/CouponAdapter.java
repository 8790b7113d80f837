/*
 * Fills ListView rows of coupons from CouponBean fields, using the context and list held by
 * LVBaseAdapter. Each row shows the cut amount, the minimum spend, the name and the validity
 * range. useStatus picks the background and the stamp image, and the public isUsable flag then
 * sets the background.
 */
package com.evnetix.gywo.adapter.personal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.base.LVBaseAdapter;
import com.evnetix.gywo.entity.CouponBean;

import java.util.List;

public class CouponAdapter extends LVBaseAdapter<CouponBean> {

	/**
	 * Read on each getView call: true gives every row ticket_bg_02 and false gives ticket_bg_01,
	 * applied after the choice made from the status.
	 */
	public boolean isUsable = false;

	public CouponAdapter(Context context, List<CouponBean> list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled, but no holder is kept, so the views are looked up with findViewById
		// on every call.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_coupon_item, null);
		}

		LinearLayout ll_bg=(LinearLayout) convertView.findViewById(R.id.ll_bg);
		TextView tv_money=(TextView) convertView.findViewById(R.id.tv_money);
		TextView tv_discounts=(TextView) convertView.findViewById(R.id.tv_discounts);
		TextView tv_name=(TextView) convertView.findViewById(R.id.tv_name);
		TextView tv_time=(TextView) convertView.findViewById(R.id.tv_time);
		ImageView iv_image=(ImageView) convertView.findViewById(R.id.iv_image);

		tv_money.setText("￥"+list.get(position).cutMoney);
		tv_discounts.setText("满"+list.get(position).arriveMoney+"元可用");
		tv_name.setText(list.get(position).couponName);
		tv_time.setText(list.get(position).beginTime+"　至　"+list.get(position).endTime);

		// A useStatus of 0 hides the stamp, while 1 and 2 show it with different images. For any
		// other value the stamp keeps the visibility and image the recycled row already had.
		if (list.get(position).useStatus.equals("0")) {
			ll_bg.setBackgroundResource(R.drawable.ticket_bg_01);
			iv_image.setVisibility(View.GONE);
		}
		// 已使用
		else if (list.get(position).useStatus.equals("1")) {
			ll_bg.setBackgroundResource(R.drawable.ticket_bg_02);
			iv_image.setVisibility(View.VISIBLE);
			iv_image.setImageResource(R.drawable.icon_zhang_shiyong);
		}
		// 已过期
		else if (list.get(position).useStatus.equals("2")) {
			ll_bg.setBackgroundResource(R.drawable.ticket_bg_02);
			iv_image.setVisibility(View.VISIBLE);
			iv_image.setImageResource(R.drawable.icon_zhang_guoqi);
		}

		if (isUsable) {
			ll_bg.setBackgroundResource(R.drawable.ticket_bg_02);
		}else {
			ll_bg.setBackgroundResource(R.drawable.ticket_bg_01);
		}
		return convertView;
	}
}
