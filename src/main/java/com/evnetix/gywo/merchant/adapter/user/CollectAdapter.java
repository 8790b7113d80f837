/*
 * Shows the user's favorites on the same product row layout as the home list, with the favorite
 * button relabeled to remove the favorite. Taps on that button and on add-to-cart go to an
 * OnCollectActionListener by position; the adapter never edits the list itself.
 */
package com.evnetix.gywo.merchant.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.merchant.bean.user.CollectBean;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 个人收藏: 取消收藏、加入购物车
 */
public class CollectAdapter extends BaseAdapter {

	/**
	 * Both methods receive the adapter position, which indexes the list given to the constructor.
	 */
	public interface OnCollectActionListener {
		void onUnfavoriteClick(int position);

		void showAddCartPopup(int position);
	}

	private final Context context;
	private final List<CollectBean> list;
	private final OnCollectActionListener listener;

	public CollectAdapter(Context context, List<CollectBean> list, OnCollectActionListener listener) {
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
			// Reuses item_merchant_home so the view ids match MerchantHomeAdapter's rows; only the
			// favorite label and its action differ.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_merchant_home, parent, false);
		}
		CollectBean bean = list.get(position);
		// The image value is appended to the same base address CommodityListAdapter uses, so the
		// bean is expected to hold a relative path.
		ImageLoader.getInstance().displayImage("http://cdn.example/" + bean.getPrimeImageUrl(),
				(ImageView) convertView.findViewById(R.id.item_home_img), ImageOptions.getDisplayOptions());
		((TextView) convertView.findViewById(R.id.item_home_name)).setText(bean.getName());
		((TextView) convertView.findViewById(R.id.item_home_price)).setText("￥" + AppUtils.formatPrice(bean.getSellingPrice()));
		TextView favorite = (TextView) convertView.findViewById(R.id.item_home_favorite);
		// The label is fixed rather than read from the bean, so no favorite flag on CollectBean is
		// consulted.
		favorite.setText("取消收藏");
		favorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onUnfavoriteClick(position);
			}
		});
		convertView.findViewById(R.id.item_home_addcart).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.showAddCartPopup(position);
			}
		});
		return convertView;
	}
}
