/*
 * Lets the user type feedback and submit it to the server with a type taken from an intent flag.
 * onCreate reads the delivery id from the intent before initView. The submit button goes through
 * onClickMethod to requestData, which sends the text under the feedback_thread tag. The request's
 * progress arrives in preXOkHttp, succeedXOkHttp and failXOkHttp, which toggle the loading
 * indicator; a success state toasts and closes the screen, while any other state or a failure
 * toasts and leaves the text in place.
 */
package com.evnetix.gywo.activity.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONException;
import com.evnetix.gywo.R;
import com.evnetix.gywo.base.BaseActivity;
import com.evnetix.gywo.entity.base.BaseEntityHttpResult;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.http.HttpClientHelp;
import com.evnetix.gywo.http.HttpCode;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.view.HeadView;

/**
 * 反馈界面。
 */

public class FeedbackActivity extends BaseActivity {
    private final String FEEDBACK_THREAD = "feedback_thread";//反馈界面

    HeadView headView;//标题栏
    EditText editText;//输入框
    private String deliveryId;//配送ID


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        // May be null when the caller passes no id; it is passed to the request unchanged.
        deliveryId = getIntent().getStringExtra("deliveryId");
        initView();
    }


    /**
     * 方法说明：供系统调用，用于设置点击响应
     * @param view:点击的view
     */
    public void onClickMethod(View view) {
        requestData();
    }

    @Override
    public void preXOkHttp(String tag) {
        super.preXOkHttp(tag);
        loading.showMethod(FEEDBACK_THREAD);
    }

    @Override
    public void failXOkHttp(String tag, int code, Exception exception) {
        super.failXOkHttp(tag, code, exception);
        loading.hidMethod();
        Toast.makeText(this, exception.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void succeedXOkHttp(String tag, String data) {
        super.succeedXOkHttp(tag, data);
        loading.hidMethod();
        try {
            BaseEntityHttpResult entityHttpResult = BaseEntityHttpResult.paramsJson(data);
            if (TextUtils.equals(entityHttpResult.getState(), HttpCode.SUCCESS)) {
                Toast.makeText(FeedbackActivity.this, R.string.feedback_toast_commit_success, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(FeedbackActivity.this, entityHttpResult.getMessageContent(), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(FeedbackActivity.this, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void initView() {
        headView.setBack(HeadView.LEFT_BACK, getString(R.string.set_feedback), new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick type) {
                finish();
            }
        });
    }



    /**
     * 方法说明：提交反馈内容。
     */
    private void requestData() {
        String content = editText.getText().toString().trim();
        // Trimmed text that is empty, e.g. only spaces, is rejected with the hint text before any
        // request.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, R.string.feedback_edit_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        // The tousu extra chooses the type: true sends 1, false or absent sends 2.
        String type = getIntent().getBooleanExtra("tousu", false) ? "1" : "2";
        HttpClientHelp.getInstance().feedbackMethod(FEEDBACK_THREAD, type, deliveryId, content, false, this);
    }
}
