/*
 * Shows one or two prices, each as an integer part and a decimal part in separate text views,
 * dropping trailing zeros from a two-digit fraction. setPrice with one argument hides the second
 * row; with two arguments it shows it. initView fills the fields through xUtils injection and
 * starts at "0.00".
 */
package com.evnetix.gywo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnetix.gywo.R;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 显示金额的视图，小数部分末尾的 0 会被省略
 */

public class MyMoneyView extends LinearLayout {

    @ViewInject(R.id.ctv_price_number_one)
    TextView ctv_price_number_one;
    @ViewInject(R.id.ctv_price_number_two)
    TextView ctv_price_number_two;

    @ViewInject(R.id.ll_two)
    LinearLayout ll_two;
    @ViewInject(R.id.ctv_two_price_one)
    TextView ctv_two_price_one;
    @ViewInject(R.id.ctv_two_price_two)
    TextView ctv_two_price_two;

    Context context;

    public MyMoneyView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MyMoneyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyMoneyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        // xUtils injection must precede setPrice, which reads the injected views; setPrice("0.00")
        // then shows "0" with an empty fraction.
        View rootView = View.inflate(context, R.layout.my_money_view, null);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(20), 1);
        rootView.setLayoutParams(layoutParams);
        x.view().inject(MyMoneyView.this, rootView);
        setPrice("0.00");
        addView(rootView);
        this.invalidate();
    }

    public void setPrice(String price) {
        if (ll_two != null) {
            ll_two.setVisibility(GONE);
        }
        // A null price throws here. The comparisons with 48 test for the character '0'. For
        // example, "12.50" shows "12" and ".5", and "12.05" shows ".05"; "12.00", "12.0" and "12"
        // show no fraction.
        String[] split = price.split("\\.");
        ctv_price_number_one.setText(split[0]);
        if (split.length >= 2) {
            char[] chars = split[1].toCharArray();
            if (chars.length == 2) {
                if (chars[1] == 48) {
                    if (chars[0] == 48) {
                        ctv_price_number_two.setText("");
                    } else {
                        ctv_price_number_two.setText("." + chars[0]);
                    }
                } else {
                    ctv_price_number_two.setText("." + split[1]);
                }
            } else {
                if (chars[0] == 48) {
                    ctv_price_number_two.setText("");
                } else {
                    ctv_price_number_two.setText("." + chars[0]);
                }
            }
        } else {
            ctv_price_number_two.setText("");
        }
    }

    /**
     * Each string needs a '.' followed by at least two digits; "12" or "12.5" throws
     * ArrayIndexOutOfBoundsException at split[1] or chars[1]. The fraction is first set in full,
     * then overwritten by the same trimming as the one-argument form.
     */
    public void setPrice(String price1, String price2) {
        if (ll_two != null) {
            ll_two.setVisibility(VISIBLE);
        }
        String[] split = price1.split("\\.");
        ctv_price_number_one.setText(split[0]);
        ctv_price_number_two.setText("." + split[1]);
        char[] chars = split[1].toCharArray();
        if (chars[1] == 48) {
            if (chars[0] == 48) {
                ctv_price_number_two.setText("");
            } else {
                ctv_price_number_two.setText("." + chars[0]);
            }
        } else {
            ctv_price_number_two.setText("." + split[1]);
        }
        // The second price is trimmed the same way, so "3.10" becomes "3" and ".1".
        String[] split2 = price2.split("\\.");
        ctv_two_price_one.setText(split2[0]);
        ctv_two_price_two.setText("." + split2[1]);
        char[] chars2 = split2[1].toCharArray();
        if (chars2[1] == 48) {
            if (chars2[0] == 48) {
                ctv_two_price_two.setText("");
            } else {
                ctv_two_price_two.setText("." + chars2[0]);
            }
        } else {
            ctv_two_price_two.setText("." + split2[1]);
        }

    }
}
