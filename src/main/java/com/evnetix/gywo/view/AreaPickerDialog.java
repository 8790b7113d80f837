/*
 * Dialog that lists the strings given by setData or setItems. On a tap it closes and reports the
 * tapped index to its listener. The list is built in onCreate, so the data must be set before the
 * dialog is first shown.
 */
package com.evnetix.gywo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evnetix.gywo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选项列表对话框 (配送区域、订单筛选、付款方式): a tap on an option reports its index and closes.
 */
public class AreaPickerDialog extends Dialog implements AdapterView.OnItemClickListener {

    /**
     * 选中回调: screens filtering or choosing a type use onTypeSelected, area screens onAreaSelected.
     */
    public interface AreaPickerListener {
        /**
         * Both callbacks have empty defaults, so a screen overrides only the one it needs.
         */
        default void onTypeSelected(int mCurrent) {
        }

        default void onAreaSelected(int position) {
        }
    }

    private List<String> data = new ArrayList<String>();
    private AreaPickerListener listener;

    public AreaPickerDialog(Context context) {
        super(context, R.style.customDialog);
    }

    /**
     * A null list is ignored and the previous data is kept. A non-null list is used as it is, not
     * copied.
     */
    public void setData(List<String> data) {
        if (data != null) {
            this.data = data;
        }
    }

    public void setItems(List<String> items) {
        setData(items);
    }

    public void setListener(AreaPickerListener listener) {
        this.listener = listener;
    }

    public void setAreaPickerListener(AreaPickerListener listener) {
        setListener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_area_picker);
        ListView listView = (ListView) findViewById(R.id.area_picker_list);
        listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, data));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        if (listener != null) {
            // Both callbacks get the same index on every tap; the one not overridden does nothing.
            listener.onTypeSelected(position);
            listener.onAreaSelected(position);
        }
    }
}
