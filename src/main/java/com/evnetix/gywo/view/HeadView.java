/*
 * Provides a title bar with a left icon and text, a marquee title, a right icon and text, and a
 * count badge, configured through setBack or setHeadText. There are two listener slots: listener,
 * a HeadViewClickCallback told LEFT or RIGHT by onHeadClick, and headListener, one of several
 * HeadListener kinds served by dispatchHeadClick. onHeadClick feeds both slots, so one back tap
 * can notify each. The left text and title are wired only by setHeadText and reach headListener
 * alone. Colour, text and visibility setters act on the views directly and can be called in any
 * order after construction.
 */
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

public class HeadView extends LinearLayout {

    /**
     * These are sentinels for icon arguments: LEFT_GONE hides the icon and LEFT_BACK keeps the
     * layout's default. Any other int is taken as a drawable resource id. TYPE_BACK equals
     * LEFT_BACK.
     */
    public static int LEFT_GONE = 0;
    public static int LEFT_BACK = 1;
    public static int TYPE_BACK = 1;
    ImageView back;
    RelativeLayout rl_bg;
    TextView headTitle;
    ImageView rightImg;
    TextView rightTxt;
    FrameLayout rLayout;
    private HeadViewClickCallback listener;
    private HeadListener headListener;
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
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.actionbar_height), 1.0f);
        view.setLayoutParams(params);
        ButterKnife.bind(this, view);
        // Binding precedes addView. The layout params are set explicitly because inflating with no
        // parent drops the root's own.
        addView(view);
        headTitle.setSelected(true);//支持跑马灯
    }

    /**
     * 设置头部内容 仅title 以及左边图片 带回调无右边信息
     *
     * @param leftImgId  左侧图标资源Id LEFT_GONE 隐藏 LEFT_BACK 默认返回
     */
    public void setBack(int leftImgId, String title, HeadViewClickCallback listener) {
        // A null listener leaves the previously set callback in place.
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

    /**
     * Only sets the text; a title hidden by an empty title in setBack stays hidden.
     */
    public void setTitle(String title) {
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

        // Right text and icon are set independently, so both can show at once.
        if (TextUtils.isEmpty(rightTxt)) {
            this.rightTxt.setVisibility(View.GONE);
        } else {
            this.rightTxt.setVisibility(View.VISIBLE);
            this.rightTxt.setText(rightTxt);
        }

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
        // headListener is told first, then the HeadViewClickCallback; either slot may be unset.
        dispatchHeadClick(view);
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
        this.rightTxt.setText(rightTxt);
    }

    /**
     * 设置右侧是否显示
     */
    public void setHeadRightShow(boolean isShow) {
        if (isShow) {
            // Toggles the head_right_layout container as a whole, independent of the right icon
            // and text visibilities set elsewhere.
            rLayout.setVisibility(View.VISIBLE);
        } else {
            rLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置颜色，并恢复默认返回图标
     */
    public void setColor(int bgColor, int textColor) {
        // Also resets the left icon to icon_back, replacing any custom icon passed to setBack or
        // setHeadLeftBack.
        rl_bg.setBackgroundColor(bgColor);
        headTitle.setTextColor(textColor);
        rightTxt.setTextColor(textColor);
        back.setImageResource(R.drawable.icon_back);
    }

    /**
     * 设置头部: left text and icon, title, right text and icon, and the listener told of taps.
     * leftImgId: LEFT_GONE 隐藏, LEFT_BACK 默认返回, else an icon; rightImgId: LEFT_GONE 隐藏, else an
     * icon. An empty text hides its view.
     */
    public void setHeadText(String leftText, int leftImgId, String title, String rightText, int rightImgId, HeadListener listener) {
        // Replaces any earlier headListener, even with null, which silences dispatchHeadClick. The
        // HeadViewClickCallback slot is untouched.
        this.headListener = listener;
        setHeadLeftBack(leftImgId);
        setHeadTxtBack(leftText);
        if (TextUtils.isEmpty(title)) {
            headTitle.setVisibility(View.GONE);
        } else {
            headTitle.setVisibility(View.VISIBLE);
            headTitle.setText(title);
        }
        setHeadTxtRight(rightText);
        if (rightImgId == LEFT_GONE) {
            rightImg.setVisibility(View.GONE);
        } else {
            rightImg.setImageResource(rightImgId);
            rightImg.setVisibility(View.VISIBLE);
        }
        // The left text and title get no listener from the binder, so they are wired here; calling
        // setHeadText again replaces these listeners with fresh ones.
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchHeadClick(v);
            }
        };
        findViewById(R.id.head_left_txt).setOnClickListener(click);
        headTitle.setOnClickListener(click);
    }

    /**
     * Tells the listener set by setHeadText which part was tapped: the left icon or text, the title,
     * or the right icon or text.
     */
    private void dispatchHeadClick(View view) {
        // Stays silent until setHeadText has supplied a listener.
        if (headListener == null) {
            return;
        }
        int id = view.getId();
        boolean left = id == R.id.head_back || id == R.id.head_left_txt;
        boolean right = id == R.id.head_right_img || id == R.id.head_right_txt;
        // The instanceof checks run in order and only the first match is told, so a listener
        // implementing several kinds hears only the earliest. OnHeadViewClickListener is served by
        // the OnTVClickListener branch. For onHeadClickListener, any tap that is neither left nor
        // right, such as the title, reports CENTER.
        if (headListener instanceof OnTVClickListener) {
            if (left) ((OnTVClickListener) headListener).onLeftClick();
            if (right) ((OnTVClickListener) headListener).onRightClick();
        } else if (headListener instanceof HeadViewListener) {
            if (left) ((HeadViewListener) headListener).onLeftButtonClick(view);
            if (right) ((HeadViewListener) headListener).onRightButtonClick(view);
        } else if (headListener instanceof onHeadClickListener) {
            ((onHeadClickListener) headListener).onHeadClickType(left ? CLICK_BUTTON_TYPE.LEFT : right ? CLICK_BUTTON_TYPE.RIGHT : CLICK_BUTTON_TYPE.CENTER);
        } else if (headListener instanceof OnHeadlListener) {
            OnHeadlListener l = (OnHeadlListener) headListener;
            if (id == R.id.head_left_txt) {
                l.onLeftText();
            } else if (id == R.id.head_back) {
                // A back-icon tap counts as a left-text tap while the left text is showing. With
                // "Cancel" visible onLeftText fires; onLeftImage fires only when the text is
                // hidden.
                if (findViewById(R.id.head_left_txt).getVisibility() == View.VISIBLE) {
                    l.onLeftText();
                } else {
                    l.onLeftImage();
                }
            } else if (right) {
                l.onRightRlLayout();
            } else {
                // Anything neither left nor right, here the title, is reported as the centre.
                l.onCenterHead();
            }
        }
    }

    /**
     * 设置左侧文字, 为空时隐藏
     */
    public void setHeadTxtBack(String leftText) {
        // Looked up by id each time because the binder does not hold this view; null or empty text
        // hides it.
        TextView leftTxt = (TextView) findViewById(R.id.head_left_txt);
        leftTxt.setText(leftText);
        leftTxt.setVisibility(TextUtils.isEmpty(leftText) ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置右侧文字, 为空时隐藏
     */
    public void setHeadTxtRight(String rightText) {
        this.rightTxt.setText(rightText);
        this.rightTxt.setVisibility(TextUtils.isEmpty(rightText) ? View.GONE : View.VISIBLE);
    }

    public void setHeadBackgroundColor(int color) {
        rl_bg.setBackgroundColor(color);
    }

    public void setHeadTextColorTitle(int color) {
        headTitle.setTextColor(color);
    }

    public void setHeadTextColorLeft(int color) {
        ((TextView) findViewById(R.id.head_left_txt)).setTextColor(color);
    }

    public void setHeadTextColorRight(int color) {
        rightTxt.setTextColor(color);
    }

    /**
     * 右侧图标上的数量角标, 0 时隐藏
     */
    public void setHeadCarNumber(int number) {
        // For example, 3 shows "3"; 0 or a negative count hides the badge, though its text is
        // still set.
        TextView carNumber = (TextView) findViewById(R.id.head_car_number);
        carNumber.setText(String.valueOf(number));
        carNumber.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The listeners setHeadText takes; each kind is told of taps in its own terms.
     */
    public interface HeadListener {
    }

    public interface OnTVClickListener extends HeadListener {
        void onLeftClick();

        void onRightClick();
    }

    public interface OnHeadViewClickListener extends OnTVClickListener {
    }

    public interface HeadViewListener extends HeadListener {
        void onLeftButtonClick(View view);

        void onRightButtonClick(View view);
    }

    public interface OnHeadlListener extends HeadListener {
        void onLeftText();

        void onLeftImage();

        void onLeftHead();

        void onCenterHead();

        void onRightRlLayout();

        void onRightImage();

        void onRightHead();
    }

    /**
     * Reported to onHeadClickListener: LEFT for the back icon or left text, RIGHT for the right
     * icon or text, CENTER otherwise.
     */
    public enum CLICK_BUTTON_TYPE {
        LEFT, CENTER, RIGHT
    }

    public interface onHeadClickListener extends HeadListener {
        void onHeadClickType(CLICK_BUTTON_TYPE type);
    }
}
