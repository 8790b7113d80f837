/*
 * Shows the registration success screen, where both the header back control and the next button
 * just close it and return to the screen beneath.
 */
package com.evnetix.gywo.a_new.activity.register;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.base.BaseActivity;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.view.BackHeadView;

import org.xutils.view.annotation.ViewInject;

public class RegisterSucceedActivity extends BaseActivity {

    @ViewInject(R.id.head)
    BackHeadView head;
    @ViewInject(R.id.tv_next)
    TextView tv_next;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_register_succeed);
    }

    @Override
    protected void addListener() {
        setMsTheme();

        head.setBack(1, "注册成功", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick headClick) {
                finish();
            }
        });

        // No result is set before finishing, so a caller that started this screen for a result
        // receives RESULT_CANCELED.
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
