/*
 * Shows second-level categories as text cells whose look follows each entity's isSelected flag,
 * and reports taps by position to an onCategoryItemListener. Nothing here changes that flag or
 * refreshes the list, so selection changes must come from outside along with a data-set
 * notification. Each row keeps its TextView as its tag, so reused rows skip the lookup.
 */
package com.evnetix.gywo.adapter.category;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.entity.category.ReclassifyEntity;
import com.evnetix.gywo.interfaces.category.onCategoryItemListener;

import java.util.List;

public class RecAdapter extends BaseAdapter {

    private List<ReclassifyEntity> list;

    private Context               context;
    private LayoutInflater        layoutInflater;
    private onCategoryItemListener listener;
    
    public RecAdapter(Context context, List<ReclassifyEntity> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }
    
    /**
     * May be called at any time, because the listener is read only when a tap happens; taps before
     * it is set are ignored.
     */
    public void setOnCategoryItemListener(onCategoryItemListener listener){
    	this.listener = listener;
    }

    @Override
    public int getCount() {
        // list must be non-null, since a null list throws here.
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
        TextView textView;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_category_rec_item, parent, false);
            textView = (TextView) convertView.findViewById(R.id.category_rec_item);
            convertView.setTag(textView);
        } else {
            textView = (TextView) convertView.getTag();
        }

        ReclassifyEntity reclassify = list.get(position);
        textView.setText(reclassify.getName());
        // A new listener is set on every bind, so the captured position is the row now shown, not
        // the one a recycled view last held.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                	listener.onItemClick(position);
                }
            }
        });
        // Only the value 1 counts as selected; any other value gets the normal color and
        // background.
        if (reclassify.getIsSelected() == 1) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.themeColor));
            textView.setBackgroundResource(R.drawable.category_rec_selected);
        } else {
            textView.setTextColor(ContextCompat.getColor(context, R.color.main_tab_normal));
            textView.setBackgroundResource(R.drawable.category_rec_normal);
        }
        return convertView;
    }
}
