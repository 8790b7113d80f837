/*
 * Read-only screen for one refunded order. onCreate inflates the layout, binds the header, text
 * fields and list, then runs initView. initView sets the header title, lets its back click close
 * the screen, and attaches an OrderRefundDetailAdapter to the list. The network callbacks pass
 * straight through to BaseActivity.
 */
package com.evnetix.gywo.activity.order;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;
import com.evnetix.gywo.adapter.order.OrderRefundDetailAdapter;
import com.evnetix.gywo.base.BaseActivity;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.view.CustomListView;
import com.evnetix.gywo.view.HeadView;

public class OrderRefundDetailActivity extends BaseActivity {

    HeadView headView;
    TextView orderIdText;
    TextView statusText;
    TextView timeText;
    TextView typeText;
    TextView oldOrderIdText;
    TextView allPriceText;
    TextView refundPriceText;
    TextView remarkText;
    CustomListView listview;

    private OrderRefundDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_refund_detail);
        // Binding must happen between setContentView and initView, since initView dereferences
        // headView and listview.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void initView() {
        headView.setBack(HeadView.LEFT_BACK, getString(R.string.order_refund_detail_title), new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick headClick) {
                // Every header click closes the screen, regardless of which side was tapped.
                finish();
            }
        });

        // The adapter is created with this activity as its context and kept in a field so the
        // list's data source stays reachable from the activity.
        adapter = new OrderRefundDetailAdapter(this);
        listview.setAdapter(adapter);
    }

    @Override
    public void preXOkHttp(String keyAction) {
        super.preXOkHttp(keyAction);
    }

    @Override
    public void succeedXOkHttp(String keyAction, String result) {
        super.succeedXOkHttp(keyAction, result);
    }

    @Override
    public void failXOkHttp(String keyAction, int statusCode, Exception e) {
        super.failXOkHttp(keyAction, statusCode, e);
    }
}
