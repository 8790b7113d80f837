/*
 * Lists messages with title and creation time, and shows an unread marker per row. The time string
 * is displayed exactly as received, with no formatting, and the list is read on each bind without
 * being copied.
 */
package com.evnetix.gywo.merchant.adapter.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.merchant.bean.news.NewsBean;

import java.util.List;

/**
 * 消息列表, 未读消息带标记
 */
public class NewsListAdapter extends BaseAdapter {

	private final Context context;
	private final List<NewsBean> list;

	public NewsListAdapter(Context context, List<NewsBean> list) {
		this.context = context;
		this.list = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_news, parent, false);
		}
		NewsBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.item_news_title)).setText(bean.getTitle());
		((TextView) convertView.findViewById(R.id.item_news_time)).setText(bean.getCreateTime());
		// Only readState exactly "0" shows the marker; null or any other value hides it with GONE,
		// and setting it on every bind clears a marker left on a recycled row.
		convertView.findViewById(R.id.item_news_unread).setVisibility("0".equals(bean.getReadState()) ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
