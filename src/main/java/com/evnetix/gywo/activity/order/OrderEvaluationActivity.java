/*
 * Screen where the user rates the delivery person for an order and submits a text comment. The
 * order and courier details come from the launching intent's extras. The screen shows the
 * courier's name, phone and avatar, and turns the chosen star count into a label and color from
 * two resource arrays. Commit sends the rating through HttpClientHelp under the
 * ADDSERVICE_EVALUATE key, and the base activity's pre, succeed and fail callbacks drive the
 * loading indicator and the result toast. A successful submit, or a RESULT_OK from the complaint
 * screen, returns RESULT_OK to the caller and closes this screen.
 */
package com.evnetix.gywo.activity.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONException;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.personal.FeedbackActivity;
import com.evnetix.gywo.base.BaseActivity;
import com.evnetix.gywo.entity.base.BaseEntityHttpResult;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.http.HttpClientHelp;
import com.evnetix.gywo.http.HttpCode;
import com.evnetix.gywo.http.HttpUrl;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.view.HeadView;
import com.nortalin.sdk.imageloader.XGlideUitl;
import com.nortalin.sdk.util.ProveUtil;
import com.nortalin.sdk.view.XRatinBar;

/**
 * 订单评价
 */
public class OrderEvaluationActivity extends BaseActivity {

    HeadView headView;
    ImageView photo;
    TextView name;
    TextView phone;
    XRatinBar xRatinBar;
    TextView level;
    EditText editText;

    //评价服务
    private final String ADDSERVICE_EVALUATE = "addevaluate";
    /**
     * Both arrays are indexed by star count minus one, so each needs one entry per possible star,
     * with colors in a form Color.parseColor accepts.
     */
    private String[] servicetypes, servicecolors;
    private String orderId, deliveryId, deliveryname, deliveryphoto, deliveryphone;
    private Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the extras before any view exists; nothing here touches views, so running it
        // before setContentView is harmless.
        getIntentMethod();
        setContentView(R.layout.activity_order_evaluate);
        context = this;
        // Must run after setContentView and before initViewMethod, because initViewMethod
        // dereferences the bound fields, which are null until bind fills them.
        ButterKnife.bind(this);
        initViewMethod();
    }

    @Override
    public void preXOkHttp(String keyAction) {
        super.preXOkHttp(keyAction);
        loading.showMethod(ADDSERVICE_EVALUATE);
    }

    @Override
    public void succeedXOkHttp(String keyAction, String result) {
        super.succeedXOkHttp(keyAction, result);
        loading.hidMethod();
        try {
            // paramsJson may throw the fastjson JSONException caught below, which ends in a
            // generic data-error toast instead of a crash.
            BaseEntityHttpResult baseResult = BaseEntityHttpResult.paramsJson(result);
            // Only a state equal to HttpCode.SUCCESS counts as accepted; any other state shows the
            // server's message and keeps the screen open so the user can retry.
            if (HttpCode.SUCCESS.equals(baseResult.getState())) {
                //服务评价成功
                Toast.makeText(this, getString(R.string.evaluation_ensure_succed), Toast.LENGTH_SHORT).show();
                // RESULT_OK lets the launching screen know the evaluation was saved.
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                Toast.makeText(this, baseResult.getMessageContent(), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException je) {
            Toast.makeText(this, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void failXOkHttp(String keyAction, int statusCode, Exception e) {
        super.failXOkHttp(keyAction, statusCode, e);
        loading.hidMethod();
        // Shows the raw exception message; the loading indicator is hidden first so the screen is
        // usable again.
        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取intent数据
     */
    private void getIntentMethod() {
        Bundle bundle = getIntent().getExtras();
        orderId = bundle.getString("orderId");//订单号
        deliveryId = bundle.getString("deliveryId");//配送员Id
        deliveryname = bundle.getString("deliveryname");//配送员名字
        deliveryphoto = bundle.getString("deliveryphoto");//配送员头像
        deliveryphone = bundle.getString("deliveryphone");//配送员号码
    }

    //初始化view
    private void initViewMethod() {
        servicetypes = getResources().getStringArray(R.array.servicelevel);
        servicecolors = getResources().getStringArray(R.array.servicelevelcolor);
        // The left button closes the screen. Any other header click opens FeedbackActivity as a
        // complaint ("tousu" true) about this courier, with request code 100, whose result is
        // handled in onActivityResult.
        headView.setBack(HeadView.LEFT_BACK, getString(R.string.evaluation_title), HeadView.LEFT_GONE, getString(R.string.evaluation_right_title), new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick headClick) {
                if (headClick == HeadClick.LEFT) {
                    finish();
                } else {
                    Intent intent = new Intent(context, FeedbackActivity.class);
                    intent.putExtra("tousu", true);
                    intent.putExtra("deliveryId", deliveryId);
                    startActivityForResult(intent, 100);
                }
            }
        });
        name.setText(deliveryname);
        phone.setText(deliveryphone);
        // With no photo name, the bundled default avatar is shown. Otherwise the URL is
        // IMAGE_PAHT_HEAD followed by the photo name, and the default avatar drawable is passed
        // for both image arguments.
        if (ProveUtil.isTextEmpty(deliveryphoto)) {
            photo.setImageResource(R.drawable.person_headicon);
        } else {
            //加载网络头像图片
            XGlideUitl.loadImage(this, photo, HttpUrl.getInstance().IMAGE_PAHT_HEAD + deliveryphoto, null, DiskCacheStrategy.ALL, R.drawable.person_headicon, R.drawable.person_headicon, 0, true);
        }
        xRatinBar.setOnRatingListener(new XRatinBar.OnRatingListener() {
            @Override
            public void onRating(Object objTag, int nowRating) {
                // A rating of 0 leaves the label as it was. For example, 3 stars shows
                // servicetypes[2] colored with the parsed servicecolors[2].
                if (nowRating > 0) {
                    level.setText(servicetypes[nowRating - 1]);
                    level.setTextColor(Color.parseColor(servicecolors[nowRating - 1]));
                }
            }
        });
    }

    public void onClick(View view) {
        // Ignores taps that isFastClick reports as too quick, before any validation.
        if (!ProveUtil.isFastClick()) {
            // At least one star is required; with zero stars only a reminder toast is shown and
            // nothing is sent.
            if (xRatinBar.getStarCount() > 0) {
                // The trimmed comment is rejected when it contains emoji; the same trimmed text is
                // what gets sent.
                if (ProveUtil.ifContainsEmoji(editText.getText().toString().trim())) {
                    Toast.makeText(this, getString(R.string.notallow_emojinput), Toast.LENGTH_SHORT).show();
                } else {
                    // The star count is sent as its decimal string, for example 4 becomes "4".
                    HttpClientHelp.getInstance().OrderEvaluationMethod(ADDSERVICE_EVALUATE, orderId, deliveryId, editText.getText().toString().trim(), String.valueOf(xRatinBar.getStarCount()), false, this);
                }
            } else {
                Toast.makeText(this, getString(R.string.evaluation_starnotice), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any child screen returning RESULT_OK, in practice the complaint screen, closes this one
        // too and forwards RESULT_OK to the caller.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
