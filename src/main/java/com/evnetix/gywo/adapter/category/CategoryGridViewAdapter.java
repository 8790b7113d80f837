/*
 * Fills a grid with one cell per ReclassifyEntity, showing its name and an icon fetched from the
 * image server. getView inflates a cell only when no recycled view is offered, and it keeps the
 * child views in a ViewHolder tag. Every bind resets both text and image, so a reused cell never
 * shows an earlier row's data. The icon size is fixed once in the constructor and used for both
 * the server size suffix and the loader.
 */
package com.evnetix.gywo.adapter.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evnetix.gywo.R;
import com.evnetix.gywo.entity.category.ReclassifyEntity;
import com.evnetix.gywo.http.HttpUrl;
import com.evnetix.gywo.util.ImageSizeTools;
import com.nortalin.sdk.app.AppContext;
import com.nortalin.sdk.imageloader.XGlideUitl;
import com.nortalin.sdk.util.ProveUtil;

import java.util.ArrayList;

public class CategoryGridViewAdapter extends BaseAdapter {

	private ArrayList<ReclassifyEntity> list;
	private Context context;

	/**
	 * Width and height in pixels, both taken from the same dimension, so icons are square; the
	 * float is truncated, so 72.6 becomes 72.
	 */
	private int[] imageSize ;

	public CategoryGridViewAdapter(Context context, ArrayList<ReclassifyEntity> list) {
		this.context = context;
		// The size is read through AppContext.mMainContext, not the passed context, so that field
		// must be set before any adapter is built.
		imageSize = new int[]{(int)AppContext.mMainContext.getResources().getDimension(R.dimen.home_img_size),(int)AppContext.mMainContext.getResources().getDimension(R.dimen.home_img_size)};
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating with a null parent drops the root's XML layout params, so the grid applies
			// its own defaults.
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_category_gridview, null);

			viewHolder.iconImg = (ImageView) convertView.findViewById(R.id.adapter_category_gridview_img);
			viewHolder.itemName = (TextView) convertView.findViewById(R.id.adapter_category_gridview_text);
			viewHolder.ll_group = (LinearLayout) convertView.findViewById(R.id.ll_group);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.itemName.setText(list.get(position).getName());
		// An empty icon sets the default drawable without a request; otherwise the URL joins the
		// server head, the icon path and a fixed-mode size suffix.
		if (ProveUtil.isTextEmpty(list.get(position).getIcon())) {
			viewHolder.iconImg.setImageResource(R.drawable.commodity_item_default);
		} else {
			XGlideUitl.loadImage(context, viewHolder.iconImg, HttpUrl.getInstance().IMAGE_PAHT_HEAD + list.get(position).getIcon() + ImageSizeTools.setImageServiceSize(ImageSizeTools.MODE_FIXED, imageSize[0], imageSize[1]), imageSize, DiskCacheStrategy.ALL,
					R.drawable.commodity_item_default, R.drawable.commodity_item_default, 0, false);
		}

		return convertView;
	}

	private class ViewHolder {
		private ImageView iconImg;
		private TextView itemName;
		private LinearLayout ll_group;
	}
}
