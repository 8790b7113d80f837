/*
 * Binds a list of CarBean rows for the order list, showing image, name, price, an editable
 * quantity, plus, minus and delete. The adapter never changes the list itself. Every edit goes to
 * the CartItemListener, and quantity edits then call notifyDataSetChanged so rows rebind from what
 * the listener stored. In question mode, rows flagged "1" also show the remaining stock.
 */
package com.evnetix.gywo.merchant.adapter.cart;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.merchant.bean.user.CarBean;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 下单前的商品清单: 修改数量、删除; 有库存问题时标出剩余库存
 */
public class CartListAdapter extends BaseAdapter {

	public interface CartItemListener {
		/**
		 * 请求删除该行
		 */
		void onDeleteRequested(int position);

		/**
		 * 加减按钮
		 */
		void onQuantityChange(int position, int quantity);

		/**
		 * 输入数量后点完成
		 */
		void onQuantityEdit(int position, int quantity);

		/**
		 * 输入数量后离开输入框
		 */
		void onQuantityConfirm(int position, int quantity);
	}

	private final Context context;
	/**
	 * Only when true can the stock warning appear; otherwise the stock line is always hidden.
	 */
	private final boolean questionMode;
	private final ArrayList<CarBean> list;
	private final CartItemListener listener;

	public CartListAdapter(Context context, boolean questionMode, ArrayList<CarBean> list, CartItemListener listener) {
		this.context = context;
		this.questionMode = questionMode;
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
		// The position doubles as the id, so ids shift when rows are removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Reused views keep their old listeners until they are replaced below, so every
			// listener is set again on each bind to capture this position and quantity.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shopping_cart, parent, false);
		}
		CarBean bean = list.get(position);
		ImageLoader.getInstance().displayImage(bean.getImg(), (ImageView) convertView.findViewById(R.id.item_cart_img),
				ImageOptions.getDisplayOptions());
		((TextView) convertView.findViewById(R.id.item_cart_name)).setText(bean.getName());
		((TextView) convertView.findViewById(R.id.item_cart_price)).setText("￥" + AppUtils.formatPrice(bean.getPrice()));
		TextView stock = (TextView) convertView.findViewById(R.id.item_cart_stock);
		if (questionMode && "1".equals(bean.getIsQuestion())) {
			stock.setText("库存不足，剩余" + bean.getStock());
			stock.setVisibility(View.VISIBLE);
		} else {
			stock.setVisibility(View.GONE);
		}
		// A missing or non-numeric quantity shows as 0.
		final int quantity = toInt(bean.getQuantity());
		final EditText count = (EditText) convertView.findViewById(R.id.item_cart_count);
		count.setText(String.valueOf(quantity));
		count.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					// Only the Done action counts. The typed value is kept at least 1, so "0", ""
					// or "abc" is sent as 1.
					listener.onQuantityEdit(position, Math.max(1, toInt(v.getText().toString())));
					notifyDataSetChanged();
				}
				// Returning false lets the default handling of the action still run.
				return false;
			}
		});
		count.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Fires only on losing focus with a value different from the bound one. For
				// example, bound 3 with "3" typed does nothing, but "" typed gives 0, which
				// differs, so 1 is sent.
				if (!hasFocus && toInt(count.getText().toString()) != quantity) {
					listener.onQuantityConfirm(position, Math.max(1, toInt(count.getText().toString())));
					notifyDataSetChanged();
				}
			}
		});
		convertView.findViewById(R.id.item_cart_reduce).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Minus does nothing at 1, so the button never sends less than 1. Plus has no
				// upper limit.
				if (quantity > 1) {
					listener.onQuantityChange(position, quantity - 1);
					notifyDataSetChanged();
				}
			}
		});
		convertView.findViewById(R.id.item_cart_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onQuantityChange(position, quantity + 1);
				notifyDataSetChanged();
			}
		});
		convertView.findViewById(R.id.item_cart_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No notifyDataSetChanged here, so the listener must refresh the list after
				// removing the row.
				listener.onDeleteRequested(position);
			}
		});
		return convertView;
	}

	/**
	 * Returns 0 for null, empty or unparsable text after trimming, including numbers too large for
	 * an int such as "99999999999".
	 */
	private static int toInt(String value) {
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
