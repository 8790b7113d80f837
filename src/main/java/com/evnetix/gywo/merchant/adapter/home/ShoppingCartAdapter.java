/*
 * Binds cart rows and turns the minus, plus and delete buttons into CartItemListener calls. The
 * adapter never changes quantities itself: it reports the requested value and calls
 * notifyDataSetChanged, so the row is rebound and re-reads the quantity from the bean after the
 * listener has stored it. Decreases stop at the item's minimum order amount, which is never taken
 * as below 1.
 */
package com.evnetix.gywo.merchant.adapter.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetix.gywo.R;
import com.evnetix.gywo.merchant.bean.user.CarBean;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 购物车: 加减数量 (不少于起订量), 删除
 */
public class ShoppingCartAdapter extends BaseAdapter {

	public interface CartItemListener {
		/**
		 * 请求删除该行
		 */
		void onDeleteRequested(int index);

		/**
		 * Receives the new quantity, exactly one above or one below the value shown when the row
		 * was bound.
		 */
		void onQuantityChanged(int index, int quantity);
	}

	private final Context context;
	private final ArrayList<CarBean> list;
	private final CartItemListener listener;

	public ShoppingCartAdapter(Context context, ArrayList<CarBean> list, CartItemListener listener) {
		this.context = context;
		this.list = list;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shopping_cart, parent, false);
		}
		final CarBean bean = list.get(position);
		ImageLoader.getInstance().displayImage(bean.getImg(), (ImageView) convertView.findViewById(R.id.item_cart_img),
				ImageOptions.getDisplayOptions());
		((TextView) convertView.findViewById(R.id.item_cart_name)).setText(bean.getName());
		((TextView) convertView.findViewById(R.id.item_cart_price)).setText("￥" + AppUtils.formatPrice(bean.getPrice()));
		// Captured once per bind; the click handlers compute from this snapshot, which is why each
		// change is followed by a rebind.
		final int quantity = toInt(bean.getQuantity());
		((TextView) convertView.findViewById(R.id.item_cart_count)).setText(String.valueOf(quantity));
		convertView.findViewById(R.id.item_cart_reduce).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A missing or unparsable minimum becomes 0 and is raised to 1; e.g. with minimum
				// "5", quantity 5 shows the toast and quantity 6 reports 5.
				int minimum = Math.max(1, toInt(bean.getMinimum()));
				if (quantity > minimum) {
					listener.onQuantityChanged(position, quantity - 1);
					notifyDataSetChanged();
				} else {
					Toast.makeText(context, "购买数量最少为" + minimum, Toast.LENGTH_SHORT).show();
				}
			}
		});
		convertView.findViewById(R.id.item_cart_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onQuantityChanged(position, quantity + 1);
				notifyDataSetChanged();
			}
		});
		convertView.findViewById(R.id.item_cart_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onDeleteRequested(position);
			}
		});
		return convertView;
	}

	/**
	 * Parses a numeric string field leniently: null or empty gives 0, surrounding whitespace is
	 * trimmed, and non-numeric or out-of-int-range text gives 0 instead of throwing; e.g. " 12 "
	 * gives 12 and "1.5" gives 0.
	 */
	static int toInt(String value) {
		if (TextUtils.isEmpty(value)) {
			return 0;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
