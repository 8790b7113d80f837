/*
 * Shows a points-rules page: once the layout is inflated and bound, the header's back action
 * closes the activity and the web view loads one fixed page.
 */
package com.evnetix.gywo.activity.personal;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;
import com.evnetix.gywo.base.BaseActivity;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.view.HeadView;

public class ScoreExplanActivity extends BaseActivity {

    HeadView headView;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_explan);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout, and initView relies on both fields being set.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initView() {

        headView.setBack(1, "积分规则", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick headClick) {
                finish();
            }
        });
        webView.loadUrl("https://static.example/pages/integral.html");
    }
}
