/*
 * Shows a paged product list for the "id" and "title" passed in the intent, with pull-to-refresh
 * and load-more. Each request sends pageNum, id and, when set, the app's siteId. Every page is
 * appended to mList and shown through one adapter, created on the first successful reply. Products
 * whose SKU quantity is positive are flagged as selected, and the right header button opens the
 * cart.
 */
package com.evnetix.gywo.a_new.activity.commodity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.adapter.CommodityListAdapter;
import com.evnetix.gywo.a_new.base.BaseActivity;
import com.evnetix.gywo.a_new.bean.CommodityListBean;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.util.JsonUtils;
import com.evnetix.gywo.util.MLog;
import com.evnetix.gywo.view.BackHeadView;
import com.evnetix.gywo.view.xList.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

/**
 *  更多
 */
public class LinkMoreActivity extends BaseActivity {


    @ViewInject(R.id.head)
    BackHeadView head;
    @ViewInject(R.id.xlv)
    XListView xlv;

    CommodityListAdapter adapter;
    List<CommodityListBean> mList=new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_link_more);
    }
    @Override
    protected void addListener() {


        setMsTheme();

        // Left closes the screen; right opens CartNewActivity for a result with request code 11.
        head.setBack(1, getIntent().getStringExtra("title"), R.mipmap.icon_new_home_four_n, "", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick headClick) {

                if(HeadClick.LEFT==headClick){
                    finish();
                }else if(HeadClick.RIGHT==headClick){

                    Intent intent=new Intent(mActivity, CartNewActivity.class);
                    startActivityForResult(intent,11);

                }
            }
        });

        xlv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getNetData(true);
            }

            @Override
            public void onLoadMore() {
                getNetData(false);
            }
        });

        getNetData(true);

    }
    /**
     * Last requested page. A refresh resets it to 0 so the pre-increment sends 1. Example: one
     * refresh and two load-mores send 1, 2, then 3.
     */
    int pageNum;
    private void getNetData(boolean isPullToRefresh){
        if(isPullToRefresh){
            pageNum=0;
        }

        Map<String,String> map=getParamsMap();
        map.put("pageNum",String.valueOf(++pageNum));
        map.put("id",getIntent().getStringExtra("id"));

        if(!TextUtils.isEmpty(app.siteId)){
            map.put("siteId",app.siteId);
        }

        getNetData("/api/app/banner/bannerProductListQuery", map, new MyRequestCallBack() {

            // Any request failure closes the screen, including one during load-more.
            @Override
            public void error(String message) {
                super.error(message);
                finish();
            }

            @Override
            public void succeed(String result) {
                // Page 1 only comes from a refresh, so the old items are cleared before the new
                // ones are appended.
                if(pageNum==1){
                    mList.clear();
                }

                lvLoadSucceed(xlv);


                List<CommodityListBean> pageList;
                // A reply missing any level of data.pageInfo.list is treated as an empty page.
                try {
                    pageList=JsonUtils.parseJson(result,CommodityListBean.class).data.pageInfo.list;
                }catch (NullPointerException e){
                    pageList=null;
                }
                if(pageList==null){
                    pageList=new ArrayList<>();
                }

                // Fewer than 10 items is read as the last page. A full page of exactly 10 keeps
                // load-more on, so an empty page after it turns load-more off.
                if(pageList.size()<10){
                    xlv.setPullLoadEnable(false);
                    //加载数据完成。底部隐藏
                }else{
                    xlv.setPullLoadEnable(true);
                }



                mList.addAll(pageList);
                //设置商品是否有选中的背景
                initSelect(pageList);
                if(adapter==null){
                    adapter=new CommodityListAdapter(((BaseActivity)mActivity),mList);
                    xlv.setAdapter(adapter);
                }else{
                    adapter.notifyDataSetChanged();
                }

            }
        });

    }
    //设置商品是否有选中的背景
    private void initSelect(List<CommodityListBean> pageList) {
        // Flags a product when any ssuList entry has a quantity above zero, stopping at the first
        // such entry. Unparseable quantities are logged and skipped. Flags are only ever set,
        // never cleared.
        for (int i = 0, size1 = pageList.size(); i < size1; i++) {
            for (int j = 0, size2 = pageList.get(i).ssuList.size(); j < size2; j++) {
                try {
                    if(Double.parseDouble( pageList.get(i).ssuList.get(j).productNum.quantity)>0){
                        pageList.get(i).isSelect=true;
                        break;
                    }
                }catch (Exception e){
                    MLog.e("没有购买数量");
                }
            }
        }
    }

}
