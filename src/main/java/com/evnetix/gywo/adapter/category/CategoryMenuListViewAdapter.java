/*
 * Draws the menu of top-level categories as a list of names, with one row marked as chosen. The
 * chosen index lives in clickPositon, starts at 0 and changes only through setClickPosition, which
 * redraws the visible rows.
 */
package com.evnetix.gywo.adapter.category;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.entity.category.StairCategory;

import java.util.ArrayList;

public class CategoryMenuListViewAdapter extends BaseAdapter {
	
	private ArrayList<StairCategory> list;
	private Context context;

	private int clickPositon=0;
	
	public CategoryMenuListViewAdapter(Context context, ArrayList<StairCategory> list) {
		this.context = context;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_category_listview_menu, null);
			
			viewHolder.itemName = (TextView) convertView.findViewById(R.id.adapter_category_listview_menu_text);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Both branches set the background and the side drawable, because a recycled row may carry
		// the other state; the chosen row gets white and the line icon, the others the gray theme
		// color.
		if(position==clickPositon) {
			viewHolder.itemName.setBackgroundColor(context.getResources().getColor(R.color.white));
			Drawable drawable= context.getResources().getDrawable(R.drawable.icon_categoury_line);
			// setCompoundDrawables draws using the drawable's own bounds, so they are set to its
			// minimum size first; with empty bounds the icon would not show.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			viewHolder.itemName.setCompoundDrawables(drawable,null,null,null);
		}else {
			viewHolder.itemName.setCompoundDrawables(null,null,null,null);
			viewHolder.itemName.setBackgroundColor(context.getResources().getColor(R.color.themeGray));
		}

		viewHolder.itemName.setText(list.get(position).getName());
		
		return convertView;
	}

	private class ViewHolder {
		private ImageView iconImg;
		private TextView itemName;
	}

	/**
	 * Any index is accepted; an index outside the list leaves no row highlighted.
	 */
	public void setClickPosition(int positon){
		this.clickPositon=positon;
		notifyDataSetChanged();

	}
}
