/*
 * Lists employees in item_par_row rows, with the name as title and the contact mobile as detail.
 * The extra line holds the names from the employee's duty list, joined by single spaces. When
 * regionName is set, two spaces and the region follow. When it is null or empty, the extra line
 * shows the duties alone.
 */
package com.evnetix.gywo.partnership.adapter.manages;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.partnership.bean.manages.EmployeesBean;
import com.evnetix.gywo.partnership.bean.manages.EmployeesRoleBean;

import java.util.List;

/**
 * 员工列表: name, mobile, duties and delivery region.
 */
public class EmployeeAdapter extends BaseAdapter {
    private Context context;
    private List<EmployeesBean> list;

    public EmployeeAdapter(Context context, List<EmployeesBean> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_par_row, parent, false);
        }
        EmployeesBean bean = list.get(position);
        // Built fresh for each row. A null duty list leaves it empty, so the extra line then shows
        // only the region, if there is one.
        StringBuilder duties = new StringBuilder();
        if (bean.getDuties() != null) {
            for (EmployeesRoleBean duty : bean.getDuties()) {
                // A space goes in front of each name once something is already in the builder, so
                // names "A", "B", "C" give "A B C" with no leading or trailing space.
                duties.append(duties.length() > 0 ? " " : "").append(duty.getName());
            }
        }
        ((TextView) convertView.findViewById(R.id.item_par_title)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.item_par_detail)).setText(bean.getContactMobile());
        ((TextView) convertView.findViewById(R.id.item_par_extra)).setText(TextUtils.isEmpty(bean.getRegionName()) ? duties : duties + "  " + bean.getRegionName());
        return convertView;
    }
}
