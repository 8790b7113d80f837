/*
 * Shows the user's score total and a paged list of score records. onCreate binds views, sets up
 * the list and loads page 1. Pull-to-refresh resets to page 1 and also refetches the total, while
 * loading more advances pageNo before requesting. Replies for both tags come back to
 * succeedXOkHttp, which fills or appends to listData and switches between the list and the
 * empty-state layout; failures undo the page step.
 */
package com.evnetix.gywo.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONException;
import com.evnetix.gywo.R;
import com.evnetix.gywo.adapter.personal.ScoreAdapter;
import com.evnetix.gywo.base.BaseActivity;
import com.evnetix.gywo.entity.personal.IntegralEntity;
import com.evnetix.gywo.entity.personal.IntegralListEntity;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.http.HttpClientHelp;
import com.evnetix.gywo.http.HttpCode;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.view.HeadView;
import com.nortalin.sdk.recycler.XRecyclerView;

import java.util.ArrayList;

/**
 * 我的积分
 */

public class ScoreActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    HeadView headView;
    TextView scoreText;
    XRecyclerView xRecyclerView;
    LinearLayout noDataLayout;

    /**
     * Tags are compared with == in the callbacks, so the same String objects must be the ones
     * handed back.
     */
    private final String INTEGRAL_DETAIL = "integral_detail";
    private String GET_INTEGRAL="getIntegral";
    /**
     * Shared with the adapter, which displays this list. It is changed in place and followed by
     * notifyDataSetChanged.
     */
    private ArrayList<IntegralListEntity.IntegralDetailEntity> listData = new ArrayList<>();
    /**
     * A 1-based page number. onLoadMore raises it before the request, and failXOkHttp lowers it
     * again on error.
     */
    private int pageNo = 1;
    private ScoreAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);
        ButterKnife.bind(this);
        initView();
        requestData();
    }

    private void requestData() {
        HttpClientHelp.getInstance().personalIntegralDetailMethod(INTEGRAL_DETAIL, pageNo, false, this);
    }

    @Override
    protected void initView() {
        super.initView();
        headView.setBack(HeadView.LEFT_BACK, getString(R.string.score_title), R.drawable.score_explain, "", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick headClick) {
                // The right header icon opens the score explanation; any other header click closes
                // the screen.
                if (headClick == HeadClick.RIGHT) {
                    startActivity(new Intent(ScoreActivity.this,ScoreExplanActivity.class));
                } else {
                    finish();
                }
            }
        });
        // The total passed by the caller is shown as is; a missing or empty extra shows "0".
        if(TextUtils.isEmpty(getIntent().getStringExtra("integral"))){
            scoreText.setText("0");
        }else{
            scoreText.setText(getIntent().getStringExtra("integral"));
        }

        xRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        xRecyclerView.setLoadingListener(this);
        adapter = new ScoreAdapter(listData);
        xRecyclerView.setAdapter(adapter);
    }

    @Override
    public void preXOkHttp(String tag) {
        super.preXOkHttp(tag);
        loading.showMethod(tag);
    }

    @Override
    public void succeedXOkHttp(String tag, String response) {
        super.succeedXOkHttp(tag, response);
        loading.hidMethod();
        // Both list indicators are stopped on every reply, whichever tag it carries.
        xRecyclerView.loadMoreComplete();
        xRecyclerView.refreshComplete();
        if (tag == INTEGRAL_DETAIL) {
            try {
                IntegralListEntity integralListEntity = IntegralListEntity.paramsJson(response);
                if (TextUtils.equals(integralListEntity.getState(), HttpCode.SUCCESS)) {
                    // A first-page reply replaces the list instead of appending to it, which is
                    // how refresh drops old rows.
                    if (pageNo == 1) {
                        listData.clear();
                    }
                    // The empty-state layout is used only when nothing is held and nothing came
                    // back, for example page 1 with no records.
                    if (listData.size()==0&&(integralListEntity.getRecords()==null||integralListEntity.getRecords().size()==0)) {
                        noDataLayout.setVisibility(View.VISIBLE);
                        xRecyclerView.setVisibility(View.GONE);
                    } else {
                        // A later page with no records keeps the current rows and returns before
                        // any visibility change. pageNo is not lowered, so after an empty page 3
                        // the next load-more asks for page 4.
                        if (integralListEntity.getRecords() == null || integralListEntity.getRecords().size() == 0) {
                            Toast.makeText(ScoreActivity.this, "无更多积分明细", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        noDataLayout.setVisibility(View.GONE);
                        xRecyclerView.setVisibility(View.VISIBLE);
                        listData.addAll(integralListEntity.getRecords());
                        adapter.notifyDataSetChanged();
                    }
                }
            } catch (JSONException e) {
                Toast.makeText(ScoreActivity.this, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
            }
        }else if(tag==GET_INTEGRAL){
            try{
                IntegralEntity integralEntity=IntegralEntity.paramsJson(response);
                if(TextUtils.equals(integralEntity.getState(),HttpCode.SUCCESS)){
                    scoreText.setText(integralEntity.getIntegral());
                }
            }catch (JSONException e){
                Toast.makeText(ScoreActivity.this, R.string.data_result_exception, Toast.LENGTH_SHORT).show();

            }
        }
    }

    @Override
    public void failXOkHttp(String tag, int id, Exception e) {
        super.failXOkHttp(tag, id, e);
        loading.hidMethod();
        // Undoes the advance from onLoadMore so the same page is asked for again; page 1 is never
        // lowered.
        if (tag == INTEGRAL_DETAIL && pageNo > 1) {
            pageNo--;
        }
        xRecyclerView.loadMoreComplete();
        xRecyclerView.refreshComplete();
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        requestData();
        // Refresh also updates the total shown in scoreText, which is handled under GET_INTEGRAL.
        HttpClientHelp.getInstance().personalIntegralMethod(GET_INTEGRAL,false,this);
    }

    @Override
    public void onLoadMore() {
        pageNo++;
        requestData();
    }
}
