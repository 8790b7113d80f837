/*
 * Lets a merchant apply to cancel their account. When listeners are set up, it queries the current
 * cancellation status. The reply fills the status line tv_mchProcess and sets isPost, which
 * decides whether the submit button may send a new application. Submitting needs a non-empty
 * reason, isPost true and a confirmation. The reason then goes to the server inside a LoginBean
 * serialized to JSON. An approved status shows a dialog whose dismissal calls unLogin.
 */
package com.evnetix.gywo.a_new.activity.person;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.base.BaseActivity;
import com.evnetix.gywo.a_new.bean.LoginBean;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.util.DialogUtils;
import com.evnetix.gywo.util.JsonUtils;
import com.evnetix.gywo.view.BackHeadView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 申请注销
 */
public class UnRegisterActivity extends BaseActivity {
    @ViewInject(R.id.head)
    BackHeadView head;
    @ViewInject(R.id.et_msg)
    EditText et_msg;
    @ViewInject(R.id.tv_mchProcess)
    TextView tv_mchProcess;

    /**
     * Gate for the submit button, written only by the status query. APPLY and APPROVED set it
     * false; REJECT and any other status set it true. It starts true, so submission is allowed
     * before the query answers or when no application exists.
     */
    boolean isPost = true;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_unregister);
    }

    @Override
    protected void addListener() {
        setMsTheme();
        head.setBack(1, "申请注销", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick headClick) {
                finish();
            }
        });

        // Runs once per addListener call. The reply holds the application under "data", with its
        // remark, process state, process time and advice.
        getNetData("/api/app/merchant/mchinfo/cannelQuery", getParamsMap(), new MyRequestCallBack() {
            @Override
            public void succeed(String result) {
                try {
                    JSONObject data = new JSONObject(result).optJSONObject("data");
                    //有注销也就有同意和驳回
                    if (!TextUtils.isEmpty(data.optString("mchApplyRemark", ""))) {
                        tv_mchProcess.setVisibility(View.VISIBLE);

                        String mchProcess = data.optString("mchProcess", "");

                        // The status text is built as HTML and rendered with Html.fromHtml, so the
                        // label shows in black and the state in red.
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("<font color='#000000'>申请状态：</font>");

                        if (mchProcess.equals("APPLY")) {
                            stringBuilder.append("<font color='#ff0000'>申请中</font>");
                            tv_mchProcess.setText(Html.fromHtml(stringBuilder.toString()));
                            isPost = false;
                        } else if (mchProcess.equals("APPROVED")) {
                            stringBuilder.append("<font color='#ff0000'>审核通过</font>");
                            tv_mchProcess.setText(Html.fromHtml(stringBuilder.toString()));
                            // Dismissing this dialog, in any way the dialog allows, runs unLogin.
                            DialogUtils.singleDialog(mActivity, "注销成功", "账号已被注销", "关闭", null)
                                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            unLogin();
                                        }
                                    });
                            isPost = false;
                        } else if (mchProcess.equals("REJECT")) {
                            stringBuilder.append("<font color='#ff0000'>审核失败</font>");
                            tv_mchProcess.setText(Html.fromHtml(stringBuilder.toString()));
                            // The dialog uses mchProcessTime as its title and mchProcessAdvise as
                            // its message. Submission is allowed again so the merchant can
                            // reapply.
                            DialogUtils.singleDialog(mActivity, data.optString("mchProcessTime"), data.optString("mchProcessAdvise"), "关闭", null);
                            isPost = true;
                        } else {
                            // An unrecognised mchProcess value hides the status line instead of
                            // showing a blank state.
                            tv_mchProcess.setVisibility(View.GONE);
                            isPost = true;
                        }
                    } else {
                        tv_mchProcess.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    // A reply that fails to parse hides the status line but leaves isPost
                    // unchanged.
                    tv_mchProcess.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
        });
    }


    @Event(R.id.tv_next)
    private void onClick(View view) {
        if (view.getId() == R.id.tv_next) {
            // The reason is checked before isPost, so an empty reason is reported even while an
            // application is pending.
            if (TextUtils.isEmpty(et_msg.getText().toString().trim())) {
                toast("请填写注销原因");
                return;
            }

            if (!isPost) {
                toast("当前状态不可提交，请稍等");
                return;
            }

            // Only left() sends the request; min() and right() are empty.
            DialogUtils.twoDialog(mActivity, "申请注销", "您确定提交注销账号申请吗?后台审核后账号将被删除?", "确定", "取消", new DialogUtils.ButtomCallBack() {
                @Override
                public void left() {
                    LoginBean saveBean = new LoginBean();
                    // The reason travels as mchApplyRemark in a LoginBean serialized to JSON. It
                    // is passed to getNetData together with the "ao" argument.
                    saveBean.mchApplyRemark = et_msg.getText().toString().trim();

                    getNetData(HttpMethod.POST, "/api/app/merchant/mchinfo/cannelApply", getParamsMap(), new MyRequestCallBack() {
                        @Override
                        public void succeed(String result) {

                            // The screen closes only after this success dialog is dismissed, not
                            // as soon as the request succeeds.
                            DialogUtils.singleDialog(mActivity, "申请注销", "申请已成功提交,等待审核", "关闭", null)
                                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            finish();
                                        }
                                    });
                        }
                    }, "ao", JsonUtils.Object2Json(saveBean));
                }

                @Override
                public void min() {

                }

                @Override
                public void right() {

                }
            });
        }
    }
}
