/*
 * Title bar view that inflates a layout holding left, center and right text labels, a progress bar
 * and a background container, set up from XML attributes or setters. The constructor reads
 * attributes into fields, then initialize inflates the layout and applies text, colors and
 * background. Weights, margins, drawables and side-label visibility are applied lazily: onDraw
 * calls controlShow once while isDrawaed is false, and each setter that affects these clears the
 * flag and posts an invalidate so the next draw reapplies them. Text, listener, progress and
 * background setters act on the child views at once.
 */
package com.nortalin.sdk.ui.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortalin.sdk.R;
import com.nortalin.sdk.util.TransformUtil;

public class TitleBar extends RelativeLayout {

    private TextView titleText, leftText, rightText;
    private String titleString, leftString, rightString;
    private int titleColor, leftColor, rightColor,titleBackColor;
    /**
     * Labels are laid out with width 0, so these weights split the row; the XML defaults 1, 2, 1
     * sum to 4, giving the title 2/4 = half and each side a quarter. Without attributes they stay
     * 0.
     */
    private float leftweight, titleweight, rightweight;
    private Drawable leftDrawable, rightDrawable;
    private Context mContext;
    /**
     * Pixel values; the XML path reads pixels directly, while the setters convert from dip.
     */
    private int leftMargin, rightMargin;
    private ProgressBar progressBar;
    private LinearLayout mytitleLay;
    /**
     * One of the four show constants below; defaults to SHOW_LEFT from XML, but is 0 without
     * attributes, which matches no case in controlShow, so label visibility stays as inflated.
     */
    private int mShowFlag;
    /**
     * True once controlShow has run for the current settings; setters reset it to force a reapply
     * on the next draw.
     */
    private boolean isDrawaed;

    /**
     * The showtype attribute is read as a plain int and matched against these values, so XML
     * values must use the same numbers 1 to 4.
     */
    public static final int HIDE_ALL = 0x1;
    public static final int SHOW_LEFT = 0x2;
    public static final int SHOW_RIGHT = 0x3;
    public static final int SHOW_ALL = 0x4;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // A ViewGroup skips onDraw by default; without this call controlShow would never run.
        setWillNotDraw(false);
        // Without attrs every field keeps its Java default: null text, color 0 and weights 0.
        if (null != attrs) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.titlebar);

            titleString = array.getString(R.styleable.titlebar_titlebar_titleText);
            leftString = array.getString(R.styleable.titlebar_titlebar_leftText);
            rightString = array.getString(R.styleable.titlebar_titlebar_rightText);
            titleColor = array.getColor(R.styleable.titlebar_titlebar_titlebarTextColor, ContextCompat.getColor(mContext, R.color.baise));
            leftColor = array.getColor(R.styleable.titlebar_titlebar_leftTextColor, ContextCompat.getColor(mContext, R.color.baise));
            rightColor = array.getColor(R.styleable.titlebar_titlebar_rightTextColor, ContextCompat.getColor(mContext, R.color.baise));
            titleBackColor = array.getColor(R.styleable.titlebar_titlebar_titlebarbackground, ContextCompat.getColor(mContext, R.color.baise));
            mShowFlag = array.getInt(R.styleable.titlebar_titlebar_showtype, SHOW_LEFT);
            leftDrawable = array.getDrawable(R.styleable.titlebar_titlebar_leftDrawable);
            rightDrawable = array.getDrawable(R.styleable.titlebar_titlebar_rightDrawable);
            leftweight = array.getFloat(R.styleable.titlebar_titlebar_leftweight, 1);
            titleweight = array.getFloat(R.styleable.titlebar_titlebar_titleweight, 2);
            rightweight = array.getFloat(R.styleable.titlebar_titlebar_rightweight, 1);
            leftMargin = array.getDimensionPixelSize(R.styleable.titlebar_titlebar_leftmargin, 0);
            rightMargin = array.getDimensionPixelSize(R.styleable.titlebar_titlebar_rightmargin, 0);
            array.recycle();
        }

        // Must follow attribute reading, because initialize copies the strings and colors into the
        // inflated views.
        initialize(mContext);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The flag keeps the layout params and visibility from being rebuilt on every frame; they
        // are redone only after a setter marks them stale.
        if (!isDrawaed) {
            controlShow(mShowFlag);
            isDrawaed = true;
        }
    }

    /**
     * Inflates view_title_bar attached to this view and caches its children in the fields that
     * every other method uses, so it must run before any setter.
     */
    public void initialize(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.view_title_bar, this);
        titleText = (TextView) view.findViewById(R.id.titlebar_title);
        leftText = (TextView) view.findViewById(R.id.titlebar_left);
        rightText = (TextView) view.findViewById(R.id.titlebar_right);
        mytitleLay = (LinearLayout) view.findViewById(R.id.title_parent_lay);
        progressBar = (ProgressBar) view.findViewById(R.id.titlebar_progress);
        titleText.setText(titleString);

        leftText.setText(leftString);
        rightText.setText(rightString);

        titleText.setTextColor(titleColor);
        leftText.setTextColor(leftColor);
        rightText.setTextColor(rightColor);

        mytitleLay.setBackgroundColor(titleBackColor);

    }

    /**
     * Reapplies colors first, which is how the color setters take effect, then rebuilds each
     * label's layout params from the current weights and margins.
     */
    public void controlShow(int showType) {
            titleText.setTextColor(titleColor);
            leftText.setTextColor(leftColor);
            rightText.setTextColor(rightColor);
            LinearLayout.LayoutParams params_left = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            params_left.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            params_left.weight = leftweight;
            // Only the outer edge of each side label gets a margin: left for this one, right for
            // the right label.
            params_left.setMargins(leftMargin, 0, 0, 0);
            leftText.setLayoutParams(params_left);

            LinearLayout.LayoutParams params_middle = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            params_middle.gravity = Gravity.CENTER;
            params_middle.weight = titleweight;
            titleText.setLayoutParams(params_middle);

            LinearLayout.LayoutParams params_right = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            params_right.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            params_right.weight = rightweight;
            params_right.setMargins(0, 0, rightMargin, 0);
            rightText.setLayoutParams(params_right);
        // Hidden labels use INVISIBLE rather than GONE, so they keep their weighted share and the
        // title does not shift off center. Any other value leaves visibility and enabled state as
        // they were.
        switch (showType) {
            case HIDE_ALL:
                leftText.setVisibility(View.INVISIBLE);
                rightText.setVisibility(View.INVISIBLE);
                leftText.setEnabled(false);
                rightText.setEnabled(false);

                break;
            case SHOW_LEFT:

                leftText.setVisibility(View.VISIBLE);
                rightText.setVisibility(View.INVISIBLE);
                leftText.setEnabled(true);
                rightText.setEnabled(false);
                if (null != leftDrawable) {
                    // setCompoundDrawables draws using the drawable's own bounds, so they are set
                    // to its minimum size first; a null drawable is skipped, leaving any drawable
                    // attached earlier on the label.
                    leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                    leftText.setCompoundDrawables(leftDrawable, null, null, null);
                }
                break;

            case SHOW_RIGHT:

                rightText.setVisibility(View.VISIBLE);
                leftText.setVisibility(View.INVISIBLE);
                leftText.setEnabled(false);
                rightText.setEnabled(true);
                if (null != rightDrawable) {
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                    rightText.setCompoundDrawables(null, null, rightDrawable, null);
                }
                break;

            case SHOW_ALL:
                leftText.setVisibility(View.VISIBLE);
                rightText.setVisibility(View.VISIBLE);
                leftText.setEnabled(true);
                rightText.setEnabled(true);
                if (null != rightDrawable) {
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                    rightText.setCompoundDrawables(null, null, rightDrawable, null);
                }
                if (null != leftDrawable) {
                    leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                    leftText.setCompoundDrawables(leftDrawable, null, null, null);
                }
                break;

            default:
                break;
        }

    }

    /**
     * postInvalidate may be called from any thread; the flag change makes the resulting draw rerun
     * controlShow with the new value.
     */
    public void setmShowFlag(int mShowFlag) {
        this.mShowFlag = mShowFlag;
        isDrawaed = false;
        postInvalidate();

    }

    public void setLeftweight(float leftweight) {
        this.leftweight = leftweight;
        isDrawaed = false;
        postInvalidate();
    }

    public void setTitleweight(float titleweight) {
        this.titleweight = titleweight;
        isDrawaed = false;
        postInvalidate();
    }

    public void setRightweight(float rightweight) {
        this.rightweight = rightweight;
        isDrawaed = false;
        postInvalidate();
    }

    /**
     * The argument is in dip; it is converted to pixels before being stored, unlike the XML margin
     * which is read in pixels.
     */
    public void setLeftMarging(int dip) {
        this.leftMargin = TransformUtil.dip2px(dip);
        isDrawaed = false;
        postInvalidate();
    }

    public void setRightMarging(int dip) {
        this.rightMargin = TransformUtil.dip2px(dip);
        isDrawaed = false;
        postInvalidate();
    }

    /**
     * Applied straight to the view, not through the deferred controlShow path, so no redraw flag
     * is needed.
     */
    public void setTitle(CharSequence title) {
        this.titleText.setText(title);
    }

    public void setLeftText(String leftTitle) {
        this.leftText.setText(leftTitle);
    }

    public void setRightText(String rightTitle) {
        this.rightText.setText(rightTitle);
    }

    public void setLeftDrawable(Drawable leftDrawable) {
        this.leftDrawable = leftDrawable;
        isDrawaed = false;
        postInvalidate();
    }

    public void setRightDrawable(Drawable rightDrawable) {
        this.rightDrawable = rightDrawable;
        isDrawaed = false;
        postInvalidate();
    }

    /**
     * Stored and applied on the next draw when controlShow resets every label color.
     */
    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        isDrawaed = false;
        postInvalidate();
    }

    public void setLeftColor(int leftColor) {
        this.leftColor = leftColor;
        isDrawaed = false;
        postInvalidate();
    }

    public void setRightColor(int rightColor) {
        this.rightColor = rightColor;
        isDrawaed = false;
        postInvalidate();
    }

    /**
     * While controlShow keeps a side label disabled, its click listener does not fire.
     */
    public void setLeftClickListener(OnClickListener leftClickListener) {
        this.leftText.setOnClickListener(leftClickListener);
    }

    public void setRightClickListener(OnClickListener rightClickListener) {
        this.rightText.setOnClickListener(rightClickListener);
    }

    public void setTitleClickListener(OnClickListener titleClickListener) {
        this.titleText.setOnClickListener(titleClickListener);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    /**
     * INVISIBLE keeps the bar's space in the layout, so hiding it does not move the other views.
     */
    public void setProgressVisibale(boolean flag) {
        if (flag) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Replaces the background color set from the titlebarbackground attribute with a drawable
     * resource on the same container.
     */
    public void setTitleBackGround(int imagerId) {
        this.mytitleLay.setBackgroundResource(imagerId);
    }

}
