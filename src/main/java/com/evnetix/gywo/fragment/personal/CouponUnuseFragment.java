/*
 * Shows a vertical list of coupons that are not yet used. onCreateView inflates the layout, binds
 * xRecyclerView through ButterKnife and only then sets up the list, since initRecyclerView
 * dereferences that field.
 */
package com.evnetix.gywo.fragment.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnetix.gywo.R;
import com.evnetix.gywo.adapter.personal.CouponAdapter;
import com.evnetix.gywo.base.BaseFragment;
import com.nortalin.sdk.recycler.XRecyclerView;

/**
 * 券 未使用界面
 */
public class CouponUnuseFragment  extends BaseFragment  implements XRecyclerView.LoadingListener{


    /**
     * Filled in by ButterKnife.bind in onCreateView and null before that call.
     */
    @Bind(R.id.fragment_coupon_recyclerview)
    XRecyclerView         xRecyclerView;
    private CouponAdapter adapter;

    private void initRecyclerView() {
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Sends the list's pull-to-refresh and load-more gestures to onRefresh and onLoadMore
        // below.
        xRecyclerView.setLoadingListener(this);
        adapter = new CouponAdapter();
        xRecyclerView.setAdapter(adapter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_coupon_unuse, container, false);
        ButterKnife.bind(this, view);
        initRecyclerView();
        return view;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

}
