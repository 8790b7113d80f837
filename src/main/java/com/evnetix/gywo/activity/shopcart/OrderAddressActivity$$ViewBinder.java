/*
 * Connects OrderAddressActivity to its layout. bind looks up the header, the address list and the
 * add-address row by resource id, casts each one to its field's type and stores it on the target.
 * unbind clears the same three fields so the activity no longer holds the views.
 */
package com.evnetix.gywo.activity.shopcart;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;
import com.evnetix.gywo.view.HeadView;

public class OrderAddressActivity$$ViewBinder<T extends OrderAddressActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from source, and the quoted text names the
        // field in that error.
        view = finder.findRequiredView(source, R.id.order_address_head, "field 'headView'");
        target.headView = finder.castView(view, R.id.order_address_head, "field 'headView'");
        view = finder.findRequiredView(source, R.id.order_address_list, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.order_address_list, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.order_address_add, "field 'addLayout'");
        target.addLayout = finder.castView(view, R.id.order_address_add, "field 'addLayout'");
    }

    @Override public void unbind(T target) {
        target.headView = null;
        target.recyclerView = null;
        target.addLayout = null;
    }
}
