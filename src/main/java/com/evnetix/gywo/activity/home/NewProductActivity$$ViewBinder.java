/*
 * Binds the views of a NewProductActivity to its four view fields by finding each required view id
 * in the given source and casting it to the field's type; unbind sets the same four fields back to
 * null.
 */
package com.evnetix.gywo.activity.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;
import com.evnetix.gywo.view.CarTotal;
import com.evnetix.gywo.view.HeadView;
import com.nortalin.sdk.recycler.XRecyclerView;

public class NewProductActivity$$ViewBinder<T extends NewProductActivity> implements ButterKnife.ViewBinder<T>
{
    
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source)
    {
        // The quoted field text goes into the error that the finder raises when the view is
        // missing or has the wrong type, so a layout without one of these ids fails here at bind
        // time.
        target.headView = (HeadView) finder.castView((View)finder.findRequiredView(source,
            R.id.new_product_head,
            "field \'headView\'"),
            R.id.new_product_head,
            "field \'headView\'");
        target.mRecyclerView = (XRecyclerView) finder.castView((View)finder.findRequiredView(source,
            R.id.new_product_list,
            "field \'mRecyclerView\'"),
            R.id.new_product_list,
            "field \'mRecyclerView\'");
        target.tv_error = (TextView) finder.castView((View)finder.findRequiredView(source,
            R.id.tv_error,
            "field \'tv_error\'"),
            R.id.tv_error,
            "field \'tv_error\'");
        target.carTotal = (CarTotal) finder.castView((View)finder.findRequiredView(source,
            R.id.new_product_cart,
            "field \'carTotal\'"),
            R.id.new_product_cart,
            "field \'carTotal\'");
    }
    
    @Override
    public void unbind(T target)
    {
        // After unbind the fields are null, so bind must run again before any of these views is
        // touched.
        target.headView = null;
        target.mRecyclerView = null;
        target.tv_error = null;
        target.carTotal = null;
    }
}
