/*
 * Shows duty names as a read-only grid, one item_par_grid cell per role in the given list. The
 * root of the inflated layout is cast straight to a TextView. There are no click callbacks and no
 * selection state, unlike RoleAdapter.
 */
package com.evnetix.gywo.partnership.adapter.manages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.partnership.bean.manages.EmployeesRoleBean;

import java.util.List;

/**
 * 员工职务（只读）
 */
public class DutyAdapter extends BaseAdapter {
    private Context context;
    private List<EmployeesRoleBean> list;

    public DutyAdapter(Context context, List<EmployeesRoleBean> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_par_grid, parent, false);
        }
        // The cast works only while the root view of item_par_grid is a TextView; wrapping it in
        // another view would make this throw ClassCastException.
        TextView text = (TextView) convertView;
        text.setText(list.get(position).getName());
        return convertView;
    }
}
