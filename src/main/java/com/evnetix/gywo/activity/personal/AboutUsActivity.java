/*
 * Shows the About Us screen. It has a header whose back action finishes the activity, and a row
 * that opens WebActivity on a fixed page passed in the webUrl extra.
 */
package com.evnetix.gywo.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.WebActivity;
import com.evnetix.gywo.base.BaseActivity;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.view.HeadView;

public class AboutUsActivity extends BaseActivity {

    /**
     * Filled in by the generated view binder when ButterKnife.bind runs.
     */
    HeadView headView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_us);
        // Must follow setContentView so the header exists, and must precede any use of headView.
        ButterKnife.bind(this);

        headView.setBack(HeadView.LEFT_BACK, getString(R.string.about_us_title), new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick click) {
                finish();
            }
        });

        findViewById(R.id.ll_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mActivity, WebActivity.class).putExtra("webUrl" , "http://weibo.com/u/1000000000"));
            }
        });

    }
}
