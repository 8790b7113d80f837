/*
 * Shows the user's points page: the header closes it or opens the rules screen, and the total is
 * filled first from an "integral" intent extra, then refreshed from /api/integral/home. The
 * response sets the sign-in button's colours, background and label, the total, and the
 * registration bonus text. Tapping the sign row opens SignActivity for a result, and an OK result
 * runs the same fetch again; the details icon opens the full points history.
 */
package com.evnetix.gywo.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.base.BaseActivity;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.view.HeadView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的积分
 */
public class MyIntegralActivity extends BaseActivity {
    @ViewInject(R.id.head)
    HeadView head;
    @ViewInject(R.id.tv_register)
    TextView tv_register;
    @ViewInject(R.id.tv_sign)
    TextView tv_sign;
    @ViewInject(R.id.tv_jifen)
    TextView tv_jifen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_integral);
        // Injection must come before addListener, which uses head and tv_jifen.
        x.view().inject(mActivity);
        addListener();
    }

    @Override
    protected void addListener() {
        // A left tap finishes and a right tap opens ScoreExplanActivity; any other HeadClick value
        // does nothing.
        head.setBack(1, "我的积分", 0,"积分规则", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick headClick) {
                if (headClick == HeadClick.LEFT) {
                    finish();
                }else if(headClick == HeadClick.RIGHT){
                    startActivity(new Intent(mActivity,ScoreExplanActivity.class));
                }
            }
        });
        // An empty or absent extra leaves the layout's own text until the network result arrives.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("integral"))){
            tv_jifen.setText(getIntent().getStringExtra("integral"));
        }
        getIntegralData();
    }

    private void getIntegralData() {
        getNetData("/api/integral/home", getHashMap(), new MyRequestCallBack() {
            @Override
            public void succeed(String result) {
                try {
                    // If "data" is missing, the JSONException is caught and printed before any
                    // view changes, so the page keeps its current values.
                    JSONObject object = new JSONObject(result).getJSONObject("data");
                    // currentDaySign defaults to false when absent, which selects the
                    // not-yet-signed style.
                    if (object.optBoolean("currentDaySign", false)) {
                        tv_sign.setTextColor(0xff666666);
                        tv_sign.setBackgroundResource(R.drawable.shap_orange_ebebeb);
                        tv_sign.setText("已签到");
                    } else {
                        tv_sign.setTextColor(0xffff7328);
                        tv_sign.setBackgroundResource(R.drawable.shap_orange_fff1e9);
                        tv_sign.setText("去签到");
                    }
                    // optInt gives 0 when totalIntegral is absent or not numeric, so a prefilled
                    // extra such as "35" is replaced by "0"; a numeric string such as "12" is read
                    // as 12.
                    tv_jifen.setText("" + object.optInt("totalIntegral"));
                    tv_register.setText("注册赠送 + " + object.optInt("registerIntegral", 0));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * xUtils routes clicks on these two ids to this method during x.view().inject.
     */
    @Event(value = {R.id.rl_sign, R.id.iv_jifen_details})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_sign:
                // onActivityResult matches request code 11 to this launch.
                startActivityForResult(new Intent(mActivity, SignActivity.class), 11);
                break;
            case R.id.iv_jifen_details:
                startActivity(new Intent(mActivity, SignDetailsActivity.class).putExtra("isAll", true));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result or any other request leaves the shown data as it is.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            getIntegralData();
        }
    }
}
