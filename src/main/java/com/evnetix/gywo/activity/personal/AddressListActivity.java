/*
 * Lists the user's shipping addresses and lets them add, edit, delete or choose a default. Each
 * server call goes through HttpClientHelp with a string tag, and the responses come back to
 * preXOkHttp, succeedXOkHttp or failXOkHttp, which branch on that tag. isRefresh is the shared
 * switch: when set, the next successful list response replaces allData instead of appending to it
 * and ends the pull-to-refresh animation. A successful delete, a default change, pull-to-refresh
 * and a RESULT_OK return from the add/edit screen each set it and reload the list.
 */
package com.evnetix.gywo.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONException;
import com.evnetix.gywo.R;
import com.evnetix.gywo.adapter.personal.AddressListAdapter;
import com.evnetix.gywo.base.BaseActivity;
import com.evnetix.gywo.entity.base.BaseEntityHttpResult;
import com.evnetix.gywo.entity.personal.AddressEntity;
import com.evnetix.gywo.entity.personal.AddressListEntity;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.http.HttpClientHelp;
import com.evnetix.gywo.http.HttpCode;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.view.HeadView;
import com.nortalin.sdk.recycler.XRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 收货地址列表页
 */
public class AddressListActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    //由 AddressListActivity$$ViewBinder 绑定
    HeadView       headView;
    /**
     * Left non-private because the generated binder assigns both fields directly; they stay null
     * until ButterKnife.bind runs.
     */
    XRecyclerView  xRecyclerView;

    private Context context;
    private ArrayList<AddressEntity>  allData;                                 //收货地址数据集合
    private AddressListAdapter        adapter;                                 //收货地址适配器

    /**
     * The add and edit screens share this code, and onActivityResult does not check it.
     */
    private final int REQUEST_CODE     = 100;                                  //请求代码
    private final String ADDRESS_LIST   = "address_list";                       //请求 - 获取收货地址列表
    private final String ADDRESS_DELETE = "address_delete";                     //请求 - 收货地址删除地址
    private final String ADDRESS_UPDATA = "address_updata";                     //请求 - 收货地址修改

    /**
     * Cleared only in the list-response and list-failure branches, so it stays set until the
     * reload it asked for has finished.
     */
    private boolean isRefresh = false;                                           //刷新控制
    private int selectPosition = -1;                                            //点击位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        context = this;
        // Must run before initView, which uses headView and xRecyclerView straight away.
        ButterKnife.bind(this);
        // Created before initView hands it to the adapter; it is only changed in place afterwards
        // and never reassigned.
        allData = new ArrayList<>();
        initView();
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        headView.setBack(HeadView.LEFT_BACK, "\u6536\u8d27\u5730\u5740", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick headClick) {
                finish();
            }
        });
        xRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        xRecyclerView.setLoadingListener(this);
        adapter = new AddressListAdapter(allData);
        adapter.setListener(new AddressListAdapter.AddressAdapterListener() {
            @Override
            public void onItemClick(int position) {
            }

            @Override
            public void onItemEditClick(View v, int position) {
                //点击编辑
                Intent newIntent = new Intent(context, AddAddressActivity.class);
                // The cast needs AddressEntity to be Serializable, or this throws
                // ClassCastException when tapped.
                newIntent.putExtra("addressData", (Serializable) allData.get(position));
                startActivityForResult(newIntent, REQUEST_CODE);
            }

            @Override
            public void onItemDefaultClick(View v, int position) {
                //点击修改默认
                requestUpdataData(position);
            }

            @Override
            public void onItemDeleteClick(View v, int position) {
                //点击删除
                selectPosition = position;
                // The delete response does not carry a position, so the success branch reloads
                // the list instead of dropping a row by index.
                requestDeleteData(position);
            }
        });
        xRecyclerView.setAdapter(adapter);
        // First load: isRefresh is still false, so the response is appended to the empty list.
        requestAddressData();
    }

    private void requestAddressData() {
        //获取收货地址列表
        HttpClientHelp.getInstance().addressMethod(ADDRESS_LIST, false, this);
    }

    /**
     * 请求收货地址删除
     *
     * @param position
     */
    private void requestDeleteData(int position) {
        // The position indexes allData as it is at click time, and the id is read at once, before
        // any reload.
        HttpClientHelp.getInstance().addressDeleteMethod(ADDRESS_DELETE, allData.get(position).getId(), false, this);
    }

    /**
     * 请求收货地址修改 -  修改默认地址
     *
     * @param position
     */
    private void requestUpdataData(int position) {
        HttpClientHelp.getInstance().addressUpdataMethod(ADDRESS_UPDATA, allData.get(position).getId(),
                "", "", "", "", "",
                "", true, false, this);
    }

    /**
     * Both bound views land here; the view is not inspected, and the add screen opens with no
     * "addressData" extra, unlike the edit path.
     */
    public void onClick(View view) {
        Intent newIntent = new Intent(this, AddAddressActivity.class);
        startActivityForResult(newIntent, REQUEST_CODE);
    }

    @Override
    public void preXOkHttp(String tag) {
        super.preXOkHttp(tag);
        // Each known tag shows the loading indicator under its own key; any other tag shows
        // nothing.
        if (tag.equals(ADDRESS_LIST)) {
            loading.showMethod(ADDRESS_LIST);
        } else if (tag.equals(ADDRESS_DELETE)) {
            loading.showMethod(ADDRESS_DELETE);
        } else if (tag.equals(ADDRESS_UPDATA)) {
            loading.showMethod(ADDRESS_UPDATA);
        }
    }

    @Override
    public void succeedXOkHttp(String tag, String result) {
        super.succeedXOkHttp(tag, result);
        // Hidden before parsing, so the indicator closes even when the body cannot be parsed.
        loading.hidMethod();
        if (tag.equals(ADDRESS_LIST)) {
            try {
                AddressListEntity entity = AddressListEntity.paramsJson(result);
                // The clear runs only after parsing succeeded, so a bad refresh response keeps the
                // old rows. Example: with 3 rows shown, a refresh that returns 2 leaves 2 rows;
                // without the flag the result would be 5.
                if (isRefresh) {
                    allData.clear();
                    xRecyclerView.refreshComplete();
                    isRefresh = false;
                }
                allData.addAll(entity.getData());
                adapter.notifyDataSetChanged();

            } catch (JSONException e) {
                // A parse failure still has to stop the refresh animation and reset the flag, or
                // the next list load would clear the list again.
                if (isRefresh) {
                    xRecyclerView.refreshComplete();
                    isRefresh = false;
                }
                Toast.makeText(this, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
            }
        } else if (tag.equals(ADDRESS_DELETE)) {
            try {
                BaseEntityHttpResult entity = BaseEntityHttpResult.paramsJson(result);
                // TextUtils.equals is null-safe, so a missing state counts as failure and the
                // server message is shown.
                if (TextUtils.equals(entity.getState(), HttpCode.SUCCESS)) {
                    Toast.makeText(this, R.string.address_list_toast_delete_success, Toast.LENGTH_SHORT).show();
                    // The list may have changed since the click, so it is reloaded and replaced
                    // through isRefresh rather than removing a row by a stored index.
                    isRefresh = true;
                    requestAddressData();

                } else {
                    Toast.makeText(this, entity.getMessageContent(), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(this, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
            }
        } else if (tag.equals(ADDRESS_UPDATA)) {
            try {
                BaseEntityHttpResult entity = BaseEntityHttpResult.paramsJson(result);
                if (TextUtils.equals(entity.getState(), HttpCode.SUCCESS)) {
                    Toast.makeText(this, R.string.address_toast_updata_success, Toast.LENGTH_SHORT).show();
                    // Reloads so that the new default shows in every row rather than only in the
                    // tapped one.
                    isRefresh = true;
                    requestAddressData();
                } else {
                    Toast.makeText(this, entity.getMessageContent(), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(this, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void failXOkHttp(String tag, int code, Exception exception) {
        super.failXOkHttp(tag, code, exception);
        loading.hidMethod();
        // Only list requests own refresh state; a failed delete or update leaves isRefresh as it
        // is.
        if (tag.equals(ADDRESS_LIST) && isRefresh) {
            xRecyclerView.refreshComplete();
            isRefresh = false;
        }
        Toast.makeText(this, exception.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        requestAddressData();
    }

    @Override
    public void onLoadMore() {
        // No paging exists, so load-more ends at once and the list always holds the full server
        // result.
        xRecyclerView.loadMoreComplete();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK return, from either add or edit, triggers a full reload.
        if (resultCode == RESULT_OK) {
            isRefresh = true;
            requestAddressData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
