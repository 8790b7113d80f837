/*
 * Settings screen that shows the app's version name and opens the user agreement and about pages
 * in a web view. It also starts the unregister screen, checks for updates through the splash
 * activity's version request, and asks for confirmation before logging out. Every action goes
 * through the one onClick bound to five view ids.
 */
package com.evnetix.gywo.a_new.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.MsWebActivity;
import com.evnetix.gywo.a_new.base.BaseActivity;
import com.evnetix.gywo.activity.plash.PlashActivity;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.util.DialogUtils;
import com.evnetix.gywo.util.PackageUtils;
import com.evnetix.gywo.view.BackHeadView;

import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class SettingActivity extends BaseActivity{

    @ViewInject(R.id.head) BackHeadView head;//头部标题
    @ViewInject(R.id.tv_version_code) TextView tv_version_code;//版本号

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_setting);
    }

    @Override
    protected void addListener() {
        setMsTheme();
        head.setBack(1,"设置", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick type) {
                finish();
            }
        });
        // The installed version name is shown with a lower-case v in front of it.
        tv_version_code.setText("v"+ PackageUtils.getAppVersionName(mActivity));
    }

    @Event({R.id.ll_xieyishuoming,R.id.ll_guanyuwomen,
            R.id.ll_unregister,R.id.ll_jianchagengxin,R.id.tv_next})
    private void onClick(View v){
        switch (v.getId()){
            case R.id.ll_xieyishuoming:
                // Both web pages open in MsWebActivity, which receives the address under the
                // webUrl extra.
                startActivity(new Intent(mActivity, MsWebActivity.class)
                        .putExtra("webUrl","https://static.portal.example/pages/user.html"));
                break;
            case R.id.ll_guanyuwomen:
                startActivity(new Intent(mActivity, MsWebActivity.class)
                        .putExtra("webUrl","https://static.portal.example/pages/about.html"));
                break;
            case R.id.ll_unregister:
                startActivity(new Intent(this,UnRegisterActivity.class));
                break;
            // The splash's version request: its update dialog when the server offers a newer
            // version (skipping it stays here), else the toast.
            case R.id.ll_jianchagengxin:
                PlashActivity.versionsPlus(new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The Handler passed to offerUpdate is created inside onSuccess, which
                        // xUtils calls on the main thread, so it is bound to the main looper.
                        if (!PlashActivity.offerUpdate(mActivity, result, new Handler())) {
                            toast("已经是最新版本了");
                        }
                    }

                    // Errors and cancellations have empty bodies, so a failed check shows no
                    // message at all.
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                    }
                });
                break;
            case R.id.tv_next:
                // left is the only callback with a body and calls unLogin(); min and right do
                // nothing, so choosing them leaves the user logged in.
                DialogUtils.twoDialog(mActivity, "提示","您确定要退出吗？",
                        "确定", "取消", new DialogUtils.ButtomCallBack() {
                    @Override
                    public void left() {
                        unLogin();
                    }

                    @Override
                    public void min() {
                    }

                    @Override
                    public void right() {
                    }
                });
                break;
        }
    }
}
