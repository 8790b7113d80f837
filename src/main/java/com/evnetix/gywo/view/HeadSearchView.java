/*
 * Builds a search-bar header: a back icon, a text box with a clear button, and a right-hand text
 * or icon with a count badge, configured through setHeadSearch. Taps arrive through the binder at
 * onClickMethod, which clears the box itself and reports back, right and search-box taps to the
 * HeadViewClickCallback. Key actions in the box go to a separate OnSearchOnEditorActionListener. A
 * TextWatcher shows the clear button only while the box holds text and isCleanShow is true.
 */
package com.evnetix.gywo.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.interfaces.headview.OnSearchOnEditorActionListener;

public class HeadSearchView extends LinearLayout {

    ImageView back;
    EditText searchEdit;
    ImageView clanBtn;
    View relativeLayout;
    FrameLayout rightImgLayout;
    TextView rightText;
    ImageView rightImg;
    TextView rightNum;
    private HeadViewClickCallback listener;
    private static int LEFT_GONE = 0;
    private static int LEFT_BACK = 1;
    private Context context;
    /**
     * Read on each text change, so a new value only takes effect at the next edit.
     */
    private boolean isCleanShow = true;
    private OnSearchOnEditorActionListener onEditorActionListener;

    public HeadSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public HeadSearchView(Context context) {
        this(context, null);
    }

    /**
     * Inflating with no parent drops the root's layout params, so they are set here: full width,
     * action bar height, weight 1. Binding must come before the listener setup below because it
     * fills searchEdit.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_head_search_view, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.actionbar_height), 1.0f);
        view.setLayoutParams(params);
        ButterKnife.bind(this, view);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (onEditorActionListener != null) {
                    onEditorActionListener.onEditorAction(v, actionId, event);
                }
                // Returning false leaves the action unconsumed, so the EditText's default handling
                // still runs after the listener is told.
                return false;
            }
        });
        // mTextWatcher is a field initializer, so it is already assigned by the time the
        // constructor reaches this line.
        searchEdit.addTextChangedListener(mTextWatcher);
        addView(view);
    }

    /**
     * @param leftImgId  左边图片 LEFT_GONE(隐藏) LEFT_BACK(默认返回) 或图片资源id
     * @param hit        中间editText的提示内容
     * @param rightText  右边文字（为空则隐藏文字）
     * @param rightImgId 右边图片资源id（LEFT_GONE 代表隐藏）
     * @param listener   点击回调
     */
    public void setHeadSearch(int leftImgId, String hit, String rightText, int rightImgId, HeadViewClickCallback listener) {
        // A null listener keeps whatever callback was set before rather than clearing it.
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
        searchEdit.setHint(hit);

        // The right text hides the icon layout here, but the icon block below sets that layout
        // again and wins. With text "Done" and rightImgId LEFT_GONE only the text shows; with
        // "Done" and a real icon id both show.
        if (!TextUtils.isEmpty(rightText)) {
            this.rightText.setText(rightText);
            this.rightText.setVisibility(View.VISIBLE);
            rightImgLayout.setVisibility(View.GONE);
        } else {
            this.rightText.setVisibility(View.GONE);
        }

        // LEFT_GONE, which is 0, means no right icon; any other value is used as a drawable
        // resource id.
        if (rightImgId == LEFT_GONE) {
            rightImg.setVisibility(View.GONE);
            rightImgLayout.setVisibility(View.GONE);
        } else {
            rightImg.setImageResource(rightImgId);
            rightImg.setVisibility(View.VISIBLE);
            rightImgLayout.setVisibility(View.VISIBLE);
        }

    }

    public void setRightNum(boolean isShow) {
        if (isShow) {
            rightNum.setVisibility(VISIBLE);
        } else {
            rightNum.setVisibility(GONE);
        }

    }

    /**
     * 按钮点击事件监听
     */
    public void onClickMethod(View view) {
        switch (view.getId()) {
            // Clearing the text fires onTextChanged with length 0, which hides the clear button
            // again; no callback is told.
            case R.id.item_search_clean:
                //清除
                searchEdit.setText("");
                break;
            case R.id.head_search_back:
                //返回
                if (listener != null) {
                    listener.onClickBack(HeadClick.LEFT);
                }
                break;
            case R.id.head_search_right_layout:
                //右侧布局
                if (listener != null) {
                    listener.onClickBack(HeadClick.RIGHT);
                }
                break;
            case R.id.item_search_edittext:
                //搜索框点击
                if (listener != null) {
                    listener.onClickBack(HeadClick.SEARCH);
                }
                break;
        }
    }

    /**
     * 设置 edittext 是否显示 清空文本图标
     */
    public void setEditTextShowCleanImg(boolean isShow) {
        this.isCleanShow = isShow;
    }

    public void setSearchValue(String content) {
        // Null or empty content is ignored, so this cannot clear the box; the clear button or
        // getSearchEdit().setText("") does that.
        if (!TextUtils.isEmpty(content)) {
            searchEdit.setText(content);
        }
    }

    public String getSearchValue() {
        // Trims, so "  tea " returns "tea" and a box of spaces returns an empty string.
        return searchEdit.getText().toString().trim();
    }

    /**
     * Without focus the box never raises the keyboard, yet taps still reach onClickMethod, which
     * reports HeadClick.SEARCH. setCanClickEditText undoes this.
     */
    public void setCantClickEditText() {
        searchEdit.setFocusable(false);
        searchEdit.setFocusableInTouchMode(false);
    }

    public void setCanClickEditText() {
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
    }

    public void setLayoutAlpha(float alpha) {
        relativeLayout.setAlpha(alpha);
    }

    public void setSearchOnEditorActionListener(OnSearchOnEditorActionListener onEditorActionListener) {
        this.onEditorActionListener = onEditorActionListener;
    }

    public EditText getSearchEdit() {
        return searchEdit;
    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Typing "a" with isCleanShow true shows the button. Deleting it hides the button, as
            // does any text while isCleanShow is false.
            if (s.length() > 0 && isCleanShow) {
                clanBtn.setVisibility(View.VISIBLE);
            } else {
                clanBtn.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    };
}
