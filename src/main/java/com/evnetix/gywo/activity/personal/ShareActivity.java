/*
 * Shows an invitation QR code built from a share link fetched from the server. onCreate binds the
 * views, sets the back header and sends the request. The inherited preXOkHttp, succeedXOkHttp and
 * failXOkHttp callbacks then drive the loading indicator, the QR image and the error layout. A
 * click on the error layout, wired by ShareActivity$$ViewBinder, calls onClick and repeats the
 * same request.
 */
package com.evnetix.gywo.activity.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONException;
import com.evnetix.gywo.R;
import com.evnetix.gywo.base.BaseActivity;
import com.evnetix.gywo.entity.personal.ShareEntity;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.http.HttpClientHelp;
import com.evnetix.gywo.http.HttpCode;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.view.HeadView;
import com.nortalin.sdk.ui.qrcode.QRCodeUtil;
import com.nortalin.sdk.util.TransformUtil;

/**
 * 邀请有奖 分享页面
 */
public class ShareActivity extends BaseActivity {

    HeadView headView;
    ImageView imageView;
    LinearLayout noDataLayout;

    /**
     * Tag sent with each share request and passed to loading.showMethod.
     */
    private final String SHARE_URL = "share_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        // Must follow setContentView so the views exist, because initView uses headView right
        // after.
        ButterKnife.bind(this);

        initView();
    }

    /**
     * 初始化view
     */
    @Override
    protected void initView() {
        headView.setBack(HeadView.LEFT_BACK, getString(R.string.share_title), new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick headClick) {
                finish();
            }
        });
        HttpClientHelp.getInstance().shareDataMethod(SHARE_URL, false, this);
    }

    /**
     * Retry handler for the error layout. It sends the same request as initView.
     */
    public void onClick(View view){
        HttpClientHelp.getInstance().shareDataMethod(SHARE_URL, false, this);
    }

    @Override
    public void preXOkHttp(String dag) {
        super.preXOkHttp(dag);
        loading.showMethod(SHARE_URL);
        // Hiding the error layout at the start of each request clears it on a retry until the
        // result decides again.
        noDataLayout.setVisibility(View.GONE);
    }

    @Override
    public void succeedXOkHttp(String dag, String json) {
        super.succeedXOkHttp(dag, json);
        loading.hidMethod();
        try {
            ShareEntity entity = ShareEntity.paramsJson(json);
            // Only a SUCCESS state draws the QR code. Any other state leaves the image as it was
            // and shows the server's message and the error layout so the request can be retried.
            if(TextUtils.equals(entity.getState(), HttpCode.SUCCESS)) {
                noDataLayout.setVisibility(View.GONE);
                imageView.setImageBitmap(QRCodeUtil.createQRImage(entity.getShareUrl(), TransformUtil.px2dip(420), TransformUtil.px2dip(420)));
            } else {
                Toast.makeText(this, entity.getMessageContent(), Toast.LENGTH_SHORT).show();
                noDataLayout.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            // The loading indicator is already hidden at this point, and the error layout stays
            // GONE as preXOkHttp left it, so a parse failure shows only this toast.
            Toast.makeText(this, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void failXOkHttp(String dag, int i, Exception ex) {
        super.failXOkHttp(dag, i, ex);
        loading.hidMethod();
        // Showing the error layout on a network failure gives the user a tap target to retry.
        noDataLayout.setVisibility(View.VISIBLE);
        Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
    }

}
