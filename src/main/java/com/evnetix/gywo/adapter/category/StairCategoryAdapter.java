/*
 * Lists top-level categories in a RecyclerView, showing a name in the theme color with a visible
 * line view when its isSelected flag is 1. Taps go to the onRecyclerItemClickListener given at
 * construction, along with the row view and its position.
 */
package com.evnetix.gywo.adapter.category;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnetix.gywo.R;
import com.evnetix.gywo.entity.category.StairCategory;
import com.evnetix.gywo.interfaces.main.onRecyclerItemClickListener;

import java.util.List;

public class StairCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private List<StairCategory> list;
	private onRecyclerItemClickListener listener;
	private Context context;
	
	public StairCategoryAdapter(List<StairCategory> list,onRecyclerItemClickListener listener) {
		this.list = list;
		this.listener = listener;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The context is taken from the parent here because the constructor gets none;
		// onBindViewHolder uses it for colors, which works because a holder is always created
		// before it is bound.
		context = parent.getContext();
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_category_stair_item, parent,false);
		return new StairHolder(view);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		if(holder instanceof StairHolder){
			final StairHolder stairHolder = (StairHolder) holder;
			// With a null listener, rows get no click handler and no tag.
			if (listener != null) {
				// The tag holds this adapter's class name, so the listener can see which adapter a
				// clicked view came from.
				holder.itemView.setTag(this.getClass().getName());
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.recyclerItemClick(stairHolder.itemView,position);
					}
				});
			}
			StairCategory category = list.get(position);
			stairHolder.name.setText(category.getName());
			if(category.getIsSelected()==1){
				stairHolder.name.setTextColor(ContextCompat.getColor(context, R.color.themeColor));
				stairHolder.line.setVisibility(View.VISIBLE);
			}else {
				stairHolder.name.setTextColor(ContextCompat.getColor(context, R.color.main_tab_normal));
				stairHolder.line.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public int getItemCount() {
		// list must be non-null, because it is not checked here.
		return list.size();
	}

	static class StairHolder extends RecyclerView.ViewHolder{
		@Bind(R.id.category_item_txt)
		TextView name;
		@Bind(R.id.category_item_line)
		TextView line;

		public StairHolder(View view) {
			super(view);
			ButterKnife.bind(this,view);
		}
	}

}
