/*
 * Shows a paged list of messages from the server in a pull-to-refresh XListView, and tapping a row
 * opens that message's detail page in MsWebActivity. addListener sets up the back header and the
 * refresh and load-more listeners, then starts the first load. Both gestures go through
 * getNetData, which requests one page, writes the rows into the shared mList and then either
 * creates the adapter or tells it the data changed. pageNum records the last page that arrived, so
 * load-more always asks for the page after it.
 */
package com.evnetix.gywo.a_new.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.MsWebActivity;
import com.evnetix.gywo.a_new.base.BaseActivity;
import com.evnetix.gywo.a_new.bean.NewsBean;
import com.evnetix.gywo.a_new.config.AppConfig;
import com.evnetix.gywo.base.LVBaseAdapter;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.util.JsonUtils;
import com.evnetix.gywo.view.BackHeadView;
import com.evnetix.gywo.view.xList.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

/**
 * 消息列表
 */
public class NewsNewActivity extends BaseActivity {

    @ViewInject(R.id.xlv)
    XListView xlv;
    @ViewInject(R.id.head)
    BackHeadView head;
    NewsAdapter adapter;
    /**
     * Stays 0 until the first success; after a refresh it is 1, so the next load-more sends 2.
     */
    private int pageNum = 0;
    /**
     * Rows shown by the list; a refresh response empties it and every response appends to it, and
     * it is passed to the adapter when that is first built.
     */
    List<NewsBean> mList = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_news);
    }

    @Override
    protected void addListener() {
        setMsTheme();
        head.setBack(1, "消息", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick status) {
                finish();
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


    private void getNetData(boolean isRefresh) {
        // Final so the callback below can store it and tell a refresh response (1) from a
        // load-more response.
        final int page = isRefresh ? 1 : pageNum + 1;

        Map<String, String> map = getParamsMap();
        // A refresh sends page 1; each load-more sends the next page (2, 3, ...). pageNum only
        // advances once a page has arrived.
        map.put("pageNum", "" + page);
        map.put("pushApp", "MCH");

        getNetData("/api/app/message/messagePageQuery", map, new MyRequestCallBack() {
            @Override
            public void succeed(String result) {

                // Page 1 means this response answers a refresh, so the old rows are dropped
                // before the first page is added.
                pageNum = page;
                if (page == 1) {
                    mList.clear();
                }
                lvLoadSucceed(xlv);

                // The rows sit under data.pageInfo.list; a null list is treated as an empty page
                // below.
                List<NewsBean> data = JsonUtils.parseJson(result, NewsBean.class).data.pageInfo.list;
                if (data == null) {
                    data = new ArrayList<>();
                }
                // A page of fewer than 10 rows is taken as the last one, so load-more is switched
                // off; for example 7 rows turn it off, while a full 10 leave it on for the next
                // page.
                if (data.size() < 10) {
                    xlv.setPullLoadEnable(false);
                } else {
                    xlv.setPullLoadEnable(true);
                }
                mList.addAll(data);
                // The adapter is built once, on the first successful response; later responses
                // only refresh it.
                if (adapter == null) {
                    adapter = new NewsAdapter(mActivity, mList);
                    xlv.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private class NewsAdapter extends LVBaseAdapter<NewsBean> {
        public NewsAdapter(Context context, List<NewsBean> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused, but its child views are looked up again on each call.
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.item_new_news_list, null);
            }

            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);


            tv_title.setText(list.get(position).pushTitle);
            tv_time.setText(list.get(position).createTime);
            // pushContent is rendered as HTML, so tags in it format the text instead of appearing
            // literally.
            tv_content.setText(Html.fromHtml(list.get(position).pushContent));


            //点击事件
            convertView.findViewById(R.id.ll_group).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The detail URL is built from the row's id at the moment of the tap and
                    // handed to MsWebActivity as the webUrl extra.
                    NewsNewActivity.this.startActivity(new Intent(NewsNewActivity.this.mActivity, MsWebActivity.class).putExtra("webUrl", AppConfig.MergeUrlHtmlUrl("/merchantMessageDetail?server=M&id=" + list.get(position).id)));
                }
            });
            return convertView;
        }
    }
}
