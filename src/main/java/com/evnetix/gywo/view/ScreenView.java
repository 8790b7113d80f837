/*
 * Builds a three-tab sort bar (synthesize, sales, price) that highlights the chosen tab's label,
 * shows up or down arrow icons for sales and price, and reports each choice through
 * onScreenClickListener.screenClick(index, state). A tap goes from onClick to clickTextPosition,
 * which moves the label selection, and then to that tab's click method, which flips the tab's
 * flag, redraws the arrows and notifies the listener. setBtnClickColor follows the same path from
 * code but forces the tab's flag to true instead of flipping it. The state shared between these
 * methods is olderIndex and the three flags, and every handler clears the other two flags.
 */
package com.evnetix.gywo.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;

/**
 * 文件描述：筛选View
 */

public class ScreenView extends LinearLayout implements View.OnClickListener {

    /**
     * These ten fields are assigned by ScreenView$$ViewBinder during init and stay null until
     * then.
     */
    LinearLayout synthesizeLayout;
    TextView synthesizeTxt;
    LinearLayout salesLayout;
    TextView salesTxt;
    ImageView salesImgTop;
    ImageView salesImgDown;
    LinearLayout priceLayout;
    TextView priceTxt;
    ImageView priceImgTop;
    ImageView priceImgDown;

    private onScreenClickListener listener;
    /**
     * Array slots 0, 1 and 2 match the tab positions used by onClick and setBtnClickColor.
     */
    private TextView[] textViews;
    /**
     * Starts at 0 to agree with init, which marks textViews[0] as selected.
     */
    private int olderIndex = 0;
    /**
     * Starts true, so the first tap on synthesize flips it to false.
     */
    private boolean isSynthesizeTop = true;
    private boolean isSalesTop = false;
    private boolean isPriceTop = false;
    private Context context;

    public ScreenView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public void setOnScreenClickListener(onScreenClickListener listener) {
        this.listener = listener;
    }

    private void init() {
        // The layout is inflated without a root, which is why its layout params are set explicitly
        // before addView.
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_result_screen, null); //布局
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Fills the bound fields; it has to run before the next line, which would otherwise put
        // nulls into textViews and fail on setSelected.
        ButterKnife.bind(this, view);
        textViews = new TextView[]{synthesizeTxt, salesTxt, priceTxt};
        textViews[0].setSelected(true);
        synthesizeLayout.setOnClickListener(this);
        salesLayout.setOnClickListener(this);
        priceLayout.setOnClickListener(this);
        addView(view);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here do nothing. The label selection moves before the tab's handler runs,
        // so the label is already highlighted when the listener is called.
        switch (v.getId()) {
            case R.id.screen_synthesize_layout:
                clickTextPosition(0);
                clickSynthesize();
                break;
            case R.id.screen_sales_layout:
                clickTextPosition(1);
                clickSales();
                break;
            case R.id.screen_price_layout:
                clickTextPosition(2);
                clickPrice();
                break;
        }
    }

    /**
     * Selects a tab from code. Positions other than 0 to 2 are ignored.
     */
    public void setBtnClickColor(int position) {
        switch (position) {
            case 0:
                clickTextPosition(0);
                noListenSynthesize();
                break;
            case 1:
                clickTextPosition(1);
                noListenClickSales();
                break;
            case 2:
                clickTextPosition(2);
                noListenClickPrice();
                break;
        }
    }

    /**
     * TextUtils.isEmpty treats null as empty, so a caller can pass null or "" to leave a label
     * unchanged and update only the others.
     */
    public void setButtonText(String rescomprehensive, String salesLabel, String priceLabel) {
        if (!TextUtils.isEmpty(rescomprehensive)) {
            synthesizeTxt.setText(rescomprehensive);
        }
        if (!TextUtils.isEmpty(salesLabel)) {
            salesTxt.setText(salesLabel);
        }
        if (!TextUtils.isEmpty(priceLabel)) {
            priceTxt.setText(priceLabel);
        }
    }
    public void setSynthesizeText(String txt){
        if (!TextUtils.isEmpty(txt)) {
            synthesizeTxt.setText(txt);
        }
    }

    /**
     * Does nothing when the tab is already selected. Otherwise it selects the new label, deselects
     * the old one and records the new index. For example, with olderIndex 0 and position 2,
     * priceTxt is selected, synthesizeTxt is deselected and olderIndex becomes 2.
     */
    private void clickTextPosition(int position) {
        if (olderIndex != position) {
            textViews[position].setSelected(true);
            textViews[olderIndex].setSelected(false);
            olderIndex = position;
        }
    }

    /**
     * In either branch the sales and price arrows are reset to gray, and the listener receives
     * index 0 with state -1.
     */
    public void clickSynthesize() {
        isSalesTop = false;
        isPriceTop = false;
        isSynthesizeTop = !isSynthesizeTop;
        if (isSynthesizeTop) {
            showSynthesize(2);
            if (listener != null)
                listener.screenClick(0, -1);
        } else {
            showSynthesize(1);
            if (listener != null)
                listener.screenClick(0, -1);
        }

    }

    /**
     * Sets the flag to true before testing it, so the first branch runs, and then reports (0, -1)
     * to the listener.
     */
    public void noListenSynthesize() {
        isSalesTop = false;
        isPriceTop = false;
        isSynthesizeTop = true;
        if (isSynthesizeTop) {
            showSynthesize(2);
        } else {
            showSynthesize(1);
        }
        if (listener != null)
            listener.screenClick(0, -1);
    }

    /**
     * Flips the sales flag after clearing the others. Coming from another tab, the flag is false
     * and flips to true, giving state 1 (top arrow blue) and a report of (1, 1). A second tap
     * flips it to false, giving state 2 (down arrow blue) and a report of (1, 2).
     */
    private void clickSales() {
        isSynthesizeTop = false;
        isPriceTop = false;
        isSalesTop = !isSalesTop;
        if (isSalesTop) {
            showSalesImg(1);
            if (listener != null)
                listener.screenClick(1, 1);
        } else {
            showSalesImg(2);
            if (listener != null)
                listener.screenClick(1, 2);
        }

    }

    /**
     * Forces the sales flag to true, draws state 1 and reports (1, 1). A later user tap on sales
     * then flips it to false and reports (1, 2).
     */
    private void noListenClickSales() {
        isSynthesizeTop = false;
        isPriceTop = false;
        isSalesTop = true;
        if (isSalesTop) {
            showSalesImg(1);
            if (listener != null)
                listener.screenClick(1, 1);
        } else {
            showSalesImg(2);
            if (listener != null)
                listener.screenClick(1, 2);
        }

    }

    /**
     * Mirrors clickSales for index 2: when the flag turns true it reports (2, 1) with the top
     * arrow blue, and when it turns false it reports (2, 2) with the down arrow blue.
     */
    private void clickPrice() {
        isSynthesizeTop = false;
        isSalesTop = false;
        isPriceTop = !isPriceTop;
        if (isPriceTop) {
            showPriceImg(1);
            if (listener != null)
                listener.screenClick(2, 1);
        } else {
            showPriceImg(2);
            if (listener != null)
                listener.screenClick(2, 2);
        }

    }

    /**
     * Forces the price flag to true, draws state 1 and reports (2, 1).
     */
    private void noListenClickPrice() {
        isSynthesizeTop = false;
        isSalesTop = false;
        isPriceTop = true;
        if (isPriceTop) {
            showPriceImg(1);
            if (listener != null)
                listener.screenClick(2, 1);
        } else {
            showPriceImg(2);
            if (listener != null)
                listener.screenClick(2, 2);
        }

    }

    /**
     * index is the tab position from 0 to 2. state is -1 for synthesize, and for sales or price it
     * is 1 when the top arrow is blue and 2 when the down arrow is blue.
     */
    public interface onScreenClickListener {
        void screenClick(int index, int state);
    }

    /**
     * Sets all four arrow images to gray.
     */
    private void showSynthesize(int state) {
        salesImgTop.setImageResource(R.drawable.screen_gray_top);
        salesImgDown.setImageResource(R.drawable.screen_gray_down);
        priceImgTop.setImageResource(R.drawable.screen_gray_top);
        priceImgDown.setImageResource(R.drawable.screen_gray_down);
    }

    /**
     * State 0 shows both arrows gray, 1 makes the top arrow blue and 2 makes the down arrow blue,
     * and any other value leaves the sales arrows as they are. The price arrows are reset to gray
     * unconditionally, so only one tab shows a blue arrow.
     */
    private void showSalesImg(int state) {
        if (state == 0) {
            salesImgTop.setImageResource(R.drawable.screen_gray_top);
            salesImgDown.setImageResource(R.drawable.screen_gray_down);
        } else if (state == 1) {
            salesImgTop.setImageResource(R.drawable.screen_blue_top);
            salesImgDown.setImageResource(R.drawable.screen_gray_down);
        } else if (state == 2) {
            salesImgTop.setImageResource(R.drawable.screen_gray_top);
            salesImgDown.setImageResource(R.drawable.screen_blue_down);
        }
        priceImgTop.setImageResource(R.drawable.screen_gray_top);
        priceImgDown.setImageResource(R.drawable.screen_gray_down);
    }

    /**
     * Mirrors showSalesImg: the price arrows follow the state, and the sales arrows are
     * unconditionally reset to gray.
     */
    private void showPriceImg(int state) {
        if (state == 0) {
            priceImgTop.setImageResource(R.drawable.screen_gray_top);
            priceImgDown.setImageResource(R.drawable.screen_gray_down);
        } else if (state == 1) {
            priceImgTop.setImageResource(R.drawable.screen_blue_top);
            priceImgDown.setImageResource(R.drawable.screen_gray_down);
        } else if (state == 2) {
            priceImgTop.setImageResource(R.drawable.screen_gray_top);
            priceImgDown.setImageResource(R.drawable.screen_blue_down);
        }
        salesImgTop.setImageResource(R.drawable.screen_gray_top);
        salesImgDown.setImageResource(R.drawable.screen_gray_down);
    }
}
