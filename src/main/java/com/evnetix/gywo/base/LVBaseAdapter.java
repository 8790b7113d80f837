/*
 * Base for ListView adapters holding a context, the row list and an optional row click callback;
 * subclasses write getView and can use onItemClick and toast from it.
 */
package com.evnetix.gywo.base;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.Toast;

import java.util.List;

/**
 * ListView 适配器基类: holds the context and the rows; subclasses write getView.
 */
public abstract class LVBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> list;
    protected OnItemClick onItemClick;

    public LVBaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem reads the list directly, so it is reached only when
        // rows exist.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void toast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 行点击回调
     */
    public interface OnItemClick {
        void onItemClick(int position);
    }
}
