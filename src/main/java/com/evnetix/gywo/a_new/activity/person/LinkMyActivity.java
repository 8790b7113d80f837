/*
 * Lists the partners for the current site from a paged query in an XListView and lets the user tap
 * a row to call that partner's service phone. The initial load and pull-to-refresh both request
 * page 1. Each response replaces the adapter with only the page it returned and switches
 * pull-to-load off.
 */
package com.evnetix.gywo.a_new.activity.person;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.base.BaseActivity;
import com.evnetix.gywo.a_new.bean.LinkMyBean;
import com.evnetix.gywo.base.LVBaseAdapter;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.util.JsonUtils;
import com.evnetix.gywo.view.BackHeadView;
import com.evnetix.gywo.view.xList.XListView;

import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

public class LinkMyActivity extends BaseActivity{
    @ViewInject(R.id.head) BackHeadView head;
    @ViewInject(R.id.xlv) XListView xlv;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_callus);
    }

    @Override
    protected void addListener() {
        setMsTheme();
        head.setBack(1, "联系我们", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick type) {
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

    /**
     * Holds the last page number requested. A refresh resets it to 0, and the pre-increment below
     * turns that into pageNum=1; a load-more after that asks for 2.
     */
    int pageNum = 0;
    private void getNetData(final boolean isRefresh) {
        if (isRefresh){
            pageNum = 0;
        }
        Map<String, String> map = getParamsMap();
        map.put("siteId",app.siteId);
        map.put("pageNum",""+ ++pageNum);
        getNetData("/api/base/partner/partnerPageQuery", map, new MyRequestCallBack() {
            @Override
            public void succeed(String result) {
                lvLoadSucceed(xlv);
                // Pull-to-load is switched off after every response, so the list shows only the
                // single page just fetched.
                xlv.setPullLoadEnable(false);
                List<LinkMyBean> pageInfo = JsonUtils.parseJson(result, LinkMyBean.class).data.pageInfo.list;
                // A fresh adapter replaces the old one instead of appending rows, so a load-more
                // response would show only its own page.
                xlv.setAdapter(new LinkMyAdapter(mActivity,pageInfo));
            }
        });
    }

    private class LinkMyAdapter extends LVBaseAdapter<LinkMyBean>{

        public LinkMyAdapter(Context context, List<LinkMyBean> list) {
            super(context, list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.item_new_link_my, null);
            }
            // The listener is set on every call, recycled views included, so it always reads the
            // row at the current position.
            convertView.findViewById(R.id.rl_group).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A blank phone or the placeholder 暂无 counts as no phone, and the row shows a
                    // toast naming the partner instead of placing a call.
                    if (!TextUtils.isEmpty(list.get(position).servicePhone)&&!list.get(position).servicePhone.equals("暂无")){
                        callPhone(list.get(position).servicePhone);
                    }else {
                        toast(list.get(position).partnerName +" 还未设置客服电话");
                    }
                }
            });

            TextView tv_partnerName = (TextView) convertView.findViewById(R.id.tv_partnerName);
            TextView callus_service = (TextView) convertView.findViewById(R.id.callus_service);
            tv_partnerName.setText(list.get(position).partnerName);
            callus_service.setText(list.get(position).servicePhone);
            return convertView;
        }
    }
}
