/*
 * Binds product rows with image, name, formatted price and a favorite label, and forwards taps on
 * the favorite and add-to-cart buttons to a FavoriteListener by row position. The adapter never
 * edits the list itself, so the host must change the bean and call notifyDataSetChanged for a new
 * favorite state to show.
 */
package com.evnetix.gywo.merchant.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.merchant.bean.home.HomeListBean;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 商品列表 (首页、搜索结果): 图片、名称、价格、收藏与加入购物车
 */
public class MerchantHomeAdapter extends BaseAdapter {

	/**
	 * Implemented by the hosting screen; each method receives the adapter position of the tapped
	 * row, which indexes the list given to the constructor.
	 */
	public interface FavoriteListener {
		void onFavoriteClick(int position);

		void showAddCartPopup(int position);
	}

	private final Context context;
	private final List<HomeListBean> list;
	private final FavoriteListener listener;

	public MerchantHomeAdapter(Context context, List<HomeListBean> list, FavoriteListener listener) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_merchant_home, parent, false);
		}
		HomeListBean bean = list.get(position);
		// The bean's image value is appended to a fixed base address, so it is expected to hold a
		// relative path, not a full address.
		ImageLoader.getInstance().displayImage("http://images.example/" + bean.getPrimeImageUrl(),
				(ImageView) convertView.findViewById(R.id.item_home_img), ImageOptions.getDisplayOptions());
		((TextView) convertView.findViewById(R.id.item_home_name)).setText(bean.getName());
		((TextView) convertView.findViewById(R.id.item_home_price)).setText("￥" + AppUtils.formatPrice(bean.getSellingPrice()));
		TextView favorite = (TextView) convertView.findViewById(R.id.item_home_favorite);
		// Only the exact string "0" shows the not-favorited label; null, empty or any other value
		// shows the favorited label.
		favorite.setText("0".equals(bean.getFavorite()) ? "收藏" : "已收藏");
		// Listeners are set on every bind rather than once at inflation, because a recycled row
		// must report its current position, not the one it was created for.
		favorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onFavoriteClick(position);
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
