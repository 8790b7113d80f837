/*
 * Shows one message handed over in the fragment arguments, and tells the server it has been viewed
 * if it is still unread. onCreate reads the serialized NewsBean and the type integer. onCreateView
 * inflates the layout, and onViewReady binds the views and sets the type label from the type
 * already read. onActivityCreated then calls onSetup, which fills the header, title and content
 * and sends the read request.
 */
package com.evnetix.gywo.merchant.fragment.news;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.merchant.bean.news.NewsBean;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.network.HttpClient;
import com.evnetix.gywo.view.HeadView;

import java.util.HashMap;
import java.util.Map;

public class MerchantNewsDetailFragment extends BaseFragment {

    private HeadView headView;
    private TextView typeView;
    private TextView titleView;
    private TextView contentView;
    private NewsBean newsBean;
    /**
     * A value of 1 selects one label in onViewReady. Any other value selects the other, including
     * 0, which getInt returns when the key is missing.
     */
    private int type;

    @Override
    protected void onSetup() {
        super.onSetup();
        headView.setHeadText(getString(R.string.actionbar_back),
                1, "消息详情", null, 0,
                new DetailHeadBackListener(this));
        if (newsBean != null) {
            titleView.setText(newsBean.getTitle());
            // The fixed prefix is wrapped in a black font tag. The message content is appended to
            // the same string, so Html.fromHtml parses any markup in the body as well instead of
            // showing it literally.
            contentView.setText(Html.fromHtml("<font color=\"black\">"
                    + "内容：" + "</font>"
                    + newsBean.getContent()));
        }
        // Only a read state of exactly "0" sends the request. A null bean, or any other state,
        // skips it.
        if(newsBean != null && "0".equals(newsBean.getReadState())){
            Map<String, String> datas = new HashMap<>();
            datas.put("messageId", newsBean.getId());
            // Only the message id is posted. No callback is passed, so this fragment does not act
            // on the reply.
            HttpClient.request(activityContext, false, "http://203.0.113.10/api/message/showDetail", datas, null);
        }
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        headView = (HeadView) view
                .findViewById(R.id.merchant_newsdetail_head);
        typeView = (TextView) view
                .findViewById(R.id.merchant_newsdetail_type);
        titleView = (TextView) view
                .findViewById(R.id.merchant_newsdetail_theme);
        contentView = (TextView) view
                .findViewById(R.id.merchant_newsdetail_content);
        typeView.setText(type == 1 ? "系统消息" : "订单消息");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onSetup runs here, after onCreateView has bound every view it writes to.
        onSetup();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here, or this line throws. A missing "newsbean" key leaves
        // newsBean null, and onSetup then skips both the display and the request.
        newsBean = (NewsBean) getArguments().getSerializable("newsbean");
        type = getArguments().getInt("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflateView(R.layout.fragment_merchant_newsdetail);
        onViewReady(view);
        return view;
    }
}
