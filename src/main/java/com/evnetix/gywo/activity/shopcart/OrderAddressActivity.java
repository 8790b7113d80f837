/*
 * Lets the user pick a delivery address for an order and hands it back to the caller. onCreate
 * reads the current choice from the "selectId" extra and gives one shared list to the adapter,
 * then initView requests the address list. The HTTP callbacks, matched by the ORDER_ADDRESS_DATA
 * tag, refill that list and mark the chosen entry. Tapping a row returns its id, name, phone and
 * details through setResult and closes the screen, and a RESULT_OK from the add-address screen
 * triggers a reload.
 */
package com.evnetix.gywo.activity.shopcart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONException;
import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.personal.AddAddressActivity;
import com.evnetix.gywo.adapter.cart.OrderAddressAdapter;
import com.evnetix.gywo.base.BaseActivity;
import com.evnetix.gywo.entity.personal.AddressEntity;
import com.evnetix.gywo.entity.personal.AddressListEntity;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.http.HttpClientHelp;
import com.evnetix.gywo.http.HttpCode;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.interfaces.main.onRecyclerItemClickListener;
import com.evnetix.gywo.view.HeadView;
import com.nortalin.sdk.util.ProveUtil;

import java.util.ArrayList;

public class OrderAddressActivity extends BaseActivity implements onRecyclerItemClickListener, View.OnClickListener {

    /**
     * Tag sent with the address request and compared against the url argument of each HTTP
     * callback, so that only this screen's response updates the list.
     */
    private final String ORDER_ADDRESS_DATA = "order_address_data";
    private static final int REQUEST_CODE = 1;
    HeadView headView;
    RecyclerView recyclerView;
    LinearLayout addLayout;

    private OrderAddressAdapter mAdapter;
    private String selectId;
    private ArrayList<AddressEntity> orderList;
    /**
     * Index into orderList of the row whose id matches selectId. It stays -1 until
     * filterOrderAddress finds a match and is not reset when a later pass finds none.
     */
    private int selectedIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_address);
        ButterKnife.bind(this);
        // The adapter keeps this same list, so later responses must change its contents in place
        // rather than assign a new list.
        orderList = new ArrayList<AddressEntity>();
        mAdapter = new OrderAddressAdapter(orderList);
        mAdapter.setListener(this);

        // May be null when the caller sends no selection, and then only a row whose id is also
        // null counts as a match under TextUtils.equals.
        selectId = getIntent().getStringExtra("selectId");

        initView();
    }

    @Override
    protected void initView() {
        headView.setBack(HeadView.LEFT_BACK, getString(R.string.address_list_title), new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick headClick) {
                finish();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

        addLayout.setOnClickListener(this);
        requestAddressData();
    }

    private void requestAddressData() {
        HttpClientHelp.getInstance().addressMethod(ORDER_ADDRESS_DATA, false, this);
    }

    @Override
    public void onClick(View v) {
        if (ProveUtil.isFastClick())
            return;

        switch (v.getId()) {
            case R.id.order_address_add:
                startActivityForResult(new Intent(this, AddAddressActivity.class), REQUEST_CODE);
                break;
        }
    }

    @Override
    public void preXOkHttp(String url) {
        super.preXOkHttp(url);
        if (url.equals(ORDER_ADDRESS_DATA)) {
            loading.showMethod(ORDER_ADDRESS_DATA);
        }
    }

    @Override
    public void succeedXOkHttp(String url, String json) {
        super.succeedXOkHttp(url, json);
        loading.hidMethod();
        if (url.equals(ORDER_ADDRESS_DATA)) {
            try {
                AddressListEntity entity = AddressListEntity.paramsJson(json);
                if (TextUtils.equals(entity.getState(), HttpCode.SUCCESS)) {
                    ArrayList<AddressEntity> data = entity.getData();
                    // The shared list is cleared and refilled, and the selection flags are set
                    // before notifyDataSetChanged, so the adapter redraws with the flags already
                    // in place.
                    orderList.clear();
                    orderList.addAll(data);
                    filterOrderAddress();
                    mAdapter.notifyDataSetChanged();
                } else if (!TextUtils.equals(entity.getState(), HttpCode.SUCCESS)) {
                    Toast.makeText(this, entity.getMessageContent(), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(this, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void failXOkHttp(String url, int statusCode, Exception e) {
        super.failXOkHttp(url, statusCode, e);
        loading.hidMethod();
    }

    /**
     * Sets isSelected to 1 on rows whose id equals selectId and to 0 on the rest, and records the
     * last matching index. Example: selectId "b" with ids a, b, c gives the flags 0, 1, 0 and
     * selectedIndex 1.
     */
    private void filterOrderAddress() {
        for (int i = 0; i < orderList.size(); i++) {
            if (TextUtils.equals(orderList.get(i).getId(), selectId)) {
                selectedIndex = i;
                orderList.get(i).setIsSelected(1);
            } else
                orderList.get(i).setIsSelected(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, so any screen started for a result that reports
        // RESULT_OK reloads the list. The add-address screen is the one started here.
        if (resultCode == Activity.RESULT_OK) {
            requestAddressData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void recyclerItemClick(View v, int pos) {
        // Running the filter again with the tapped id moves selectedIndex to that row before the
        // extras are read from it.
        selectId = orderList.get(pos).getId();
        filterOrderAddress();
        mAdapter.notifyDataSetChanged();
        Intent intent = new Intent(this, ConfirmOrderActivity.class);
        intent.putExtra("id", orderList.get(selectedIndex).getId());
        intent.putExtra("name", orderList.get(selectedIndex).getName());
        intent.putExtra("phone", orderList.get(selectedIndex).getPhone());
        intent.putExtra("detail", orderList.get(selectedIndex).getAddressDetails());
        // The caller receives result code 1 (RESULT_FIRST_USER) together with these four extras.
        setResult(1, intent);
        this.finish();
    }

}
