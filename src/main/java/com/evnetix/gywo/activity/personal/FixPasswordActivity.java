/*
 * Collects the old password and the new password typed twice, checks locally that all three are
 * filled and the new ones match, then sends the change request tagged FIX_PASSWORD. The base-class
 * callbacks bracket that request: preXOkHttp shows the loading view, and succeedXOkHttp or
 * failXOkHttp hides it. On a success state the saved user id is removed and the user is sent to
 * the login screen with the other activities closed; any other state shows the server's message.
 */
package com.evnetix.gywo.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.LoginNewActivity;
import com.evnetix.gywo.base.BaseActivity;
import com.evnetix.gywo.entity.base.BaseEntityHttpResult;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.http.HttpClientHelp;
import com.evnetix.gywo.http.HttpCode;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.staticclass.UserShared;
import com.evnetix.gywo.view.HeadView;
import com.nortalin.sdk.manage.XActivityManager;
import com.nortalin.sdk.util.SharedUtil;

/**
 * 修改密码
 */
public class FixPasswordActivity extends BaseActivity {

    /**
     * Set by the view binder during ButterKnife.bind in onCreate; null before that and after
     * unbind.
     */
    HeadView headView;
    EditText oldEdt;
    EditText newEdt;
    EditText new2Edt;

    /**
     * Tag passed with the request and to the loading view.
     */
    private final String FIX_PASSWORD = "fix_password";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fixpassword);
        // Must follow setContentView, because binding looks the views up in the inflated layout.
        ButterKnife.bind(this);
        headView.setBack(HeadView.LEFT_BACK, getString(R.string.fixpassword_title), new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick headClick) {
                finish();
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure, so only one toast shows; an empty old
     * field combined with mismatched new fields reports only the missing old password.
     */
    public void onClick(View v) {
        if (TextUtils.isEmpty(oldEdt.getText().toString())) {
            Toast.makeText(this, getString(R.string.fixpassword_toast_old), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(newEdt.getText().toString())) {
            Toast.makeText(this, getString(R.string.fixpassword_toast_new), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(new2Edt.getText().toString())) {
            Toast.makeText(this, getString(R.string.fixpassword_toast_new2), Toast.LENGTH_SHORT).show();
            return;
        }

        // Plain string equality with no trimming, so "abc " and "abc" differ; past this check both
        // fields are equal, so sending new2Edt's text equals sending newEdt's.
        if (!newEdt.getText().toString().equals(new2Edt.getText().toString())) {
            Toast.makeText(this, getString(R.string.fixpassword_toast_new_err), Toast.LENGTH_SHORT).show();
            return;
        }

        //通过
        HttpClientHelp.getInstance().personalFixPasswordMethod(FIX_PASSWORD, oldEdt.getText().toString(), new2Edt.getText().toString(), this);

    }

    @Override
    public void preXOkHttp(String tag) {
        super.preXOkHttp(tag);
        loading.showMethod(FIX_PASSWORD);
    }

    @Override
    public void succeedXOkHttp(String tag, String callBack) {
        super.succeedXOkHttp(tag, callBack);
        loading.hidMethod();
        // The state is compared with HttpCode.SUCCESS using TextUtils.equals, so a null state
        // falls to the error branch.
        BaseEntityHttpResult personalHttpResult = BaseEntityHttpResult.paramsJson(callBack);
        if (TextUtils.equals(personalHttpResult.getState(), HttpCode.SUCCESS)) {
            Toast.makeText(this, getString(R.string.fixpassword_toast_fix_success), Toast.LENGTH_SHORT).show();
            // The saved user id is removed from the UserShared preferences file before the login
            // screen is opened.
            SharedUtil.removeSharedMethod(UserShared.FILE_NAME, UserShared.USER_ID);
            startActivity(new Intent(this, LoginNewActivity.class));
            // Runs after startActivity so the login activity is already started when the
            // activities other than LoginNewActivity are finished.
            XActivityManager.getInstence().finishOtherActity(LoginNewActivity.class);
        } else {
            Toast.makeText(this, personalHttpResult.getMessageContent(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void failXOkHttp(String tag, int status, Exception e) {
        super.failXOkHttp(tag, status, e);
        // Hides the loading view in both outcomes, matching the show in preXOkHttp.
        loading.hidMethod();
        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
