package com.evnetix.gywo.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;

/**
 * Title bar with an optional back icon, a centred title and a right icon or text. Taps on the
 * right icon and the right text are both reported as HeadClick.RIGHT.
 */
public class HeadView extends LinearLayout {

    /**
     * Callers pass these as leftImgId, and 0 also hides the right icon. They are not final, so
     * reassigning one changes every comparison below.
     */
    public static int LEFT_GONE = 0;
    public static int LEFT_BACK = 1;
    ImageView back;
    RelativeLayout rl_bg;
    TextView headTitle;
    ImageView rightImg;
    TextView rightTxt;
    FrameLayout rLayout;
    private HeadViewClickCallback listener;
    private Context context;

    public HeadView(Context context) {
        this(context, null);
    }

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * 初始化 headerView 布局
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_new_head_view, null);
        // Inflated without a parent, so params are set here: full width, action bar height, weight
        // 1.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.actionbar_height), 1.0f);
        view.setLayoutParams(params);
        ButterKnife.bind(this, view);
        addView(view);
        // Marquee scrolling only runs while the TextView is selected. This must follow bind, which
        // sets headTitle.
        headTitle.setSelected(true);//支持跑马灯
    }

    /**
     * 设置头部内容 仅title 以及左边图片 带回调无右边信息
     *
     * @param leftImgId  左侧图标资源Id LEFT_GONE 隐藏 LEFT_BACK 默认返回
     */
    public void setBack(int leftImgId, String title, HeadViewClickCallback listener) {
        if (listener != null) {
            this.listener = listener;
        }

        if (leftImgId == LEFT_GONE) {
            back.setVisibility(View.GONE);
        } else if (leftImgId == LEFT_BACK) {
            back.setVisibility(View.VISIBLE);
        } else {
            back.setImageResource(leftImgId);
            back.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(title)) {
            headTitle.setVisibility(View.GONE);
        } else {
            headTitle.setVisibility(View.VISIBLE);
            headTitle.setText(title);
        }

    }

    public void setTitle(String title) {
        // Visibility is left as it is, so a title hidden by setBack with an empty title stays
        // hidden.
        headTitle.setText(title);
    }

    /**
     * 设置头部布局
     *
     * @param leftImgId  左侧图标资源Id LEFT_GONE 隐藏 LEFT_BACK 默认返回
     * @param title      中间标题
     * @param rightImgId 右侧图标资源Id LEFT_GONE 隐藏
     * @param rightTxt   右侧文字 为空时隐藏
     */
    public void setBack(int leftImgId, String title, int rightImgId, String rightTxt, HeadViewClickCallback listener) {
        if (listener != null) {
            this.listener = listener;
        }
        if (leftImgId == LEFT_GONE) {
            back.setVisibility(View.GONE);
        } else if (leftImgId == LEFT_BACK) {
            back.setVisibility(View.VISIBLE);
        } else {
            back.setImageResource(leftImgId);
            back.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(title)) {
            headTitle.setVisibility(View.GONE);
        } else {
            headTitle.setVisibility(View.VISIBLE);
            headTitle.setText(title);
        }

        if (TextUtils.isEmpty(rightTxt)) {
            this.rightTxt.setVisibility(View.GONE);
        } else {
            this.rightTxt.setVisibility(View.VISIBLE);
            this.rightTxt.setText(rightTxt);
        }

        // Right text and right icon are set independently, so both can show at once.
        if (rightImgId == LEFT_GONE) {
            rightImg.setVisibility(View.GONE);
        } else {
            rightImg.setImageResource(rightImgId);
            rightImg.setVisibility(View.VISIBLE);
        }


    }


    /**
     * 按钮点击事件监听
     */
    public void onHeadClick(View view) {
        switch (view.getId()) {
            case R.id.head_back:
                //回退监听
                if (listener != null) {
                    listener.onClickBack(HeadClick.LEFT);
                }
                break;
            case R.id.head_right_img:
            case R.id.head_right_txt:
                if (listener != null) {
                    listener.onClickBack(HeadClick.RIGHT);
                }
                break;
        }
    }

    /**
     * 设置左侧返回键
     *
     * @param leftImgId LEFT_GONE 不显示 LEFT_BACK 代表默认显示
     */
    public void setHeadLeftBack(int leftImgId) {
        if (leftImgId == LEFT_GONE) {
            back.setVisibility(View.GONE);
        } else if (leftImgId == LEFT_BACK) {
            back.setVisibility(View.VISIBLE);
        } else {
            back.setImageResource(leftImgId);
            back.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置右侧文字
     */
    public void setHeadRightTxt(String rightTxt) {
        // Sets the text only. Visibility set earlier by setBack is kept.
        this.rightTxt.setText(rightTxt);
    }

    /**
     * 设置右侧是否显示
     */
    public void setHeadRightShow(boolean isShow) {
        if (isShow) {
            // Toggles the whole right container, not just the icon or text inside it.
            rLayout.setVisibility(View.VISIBLE);
        } else {
            rLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置颜色，并恢复默认返回图标
     */
    public void setColor(int bgColor, int textColor) {
        rl_bg.setBackgroundColor(bgColor);
        headTitle.setTextColor(textColor);
        rightTxt.setTextColor(textColor);
        // Replaces any custom left icon set through setBack or setHeadLeftBack. The icon's
        // visibility is not changed.
        back.setImageResource(R.drawable.icon_back);
    }

}
