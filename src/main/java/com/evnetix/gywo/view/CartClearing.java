/*
 * Cart footer bar showing a select-all image, the total and discount prices, and a submit area
 * whose label and price row switch between checkout and delete modes. init inflates the layout,
 * binds the views and registers this view as click handler for the image and the submit container.
 * Callers set the mode, check state and prices; onClick then reports the toggled state or the
 * current mode, count and raw price to the registered CartClearingListener.
 */
package com.evnetix.gywo.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnetix.gywo.R;
import com.evnetix.gywo.entity.CommodityBean;
import com.evnetix.gywo.interfaces.cart.CartClearingListener;
import com.evnetix.gywo.util.CommonTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车结算
 */

public class CartClearing extends LinearLayout implements View.OnClickListener{

    @Bind(R.id.cart_clearing_check)
    ImageView checkBox;
    @Bind(R.id.cart_clearing_count)
    TextView allTxt;
    @Bind(R.id.cart_clearing_price)
    TextView priceTxt;
    @Bind(R.id.tv_youhui)
    TextView tv_youhui;
    @Bind(R.id.ll_price)
    LinearLayout ll_price;
    @Bind(R.id.cart_clearing_btn)
    TextView clearingBtn;
    @Bind(R.id.cart_clearing_layout)
    LinearLayout submitBtn;

    /**
     * 1 means checkout and 0 means delete; setClearingOrDelete sets it and onClick passes it as
     * the first argument to clearingPriceAndNum.
     */
    private int submitType = 1;
    /**
     * The image shows this state but holds none of its own, so this flag is what onClick flips and
     * isCheckBox returns; it starts as selected.
     */
    private boolean isChecked = true;

    /**
     * Keeps the string exactly as passed to setCartAllPrice, before formatting, and this raw value
     * is what the submit click reports.
     */
    private String priceCount;
    private String discountsPrice;
    private String cartCount;

    private List<CommodityBean> dbList;

    private CartClearingListener listener;

    public CartClearing(Context context) {
        super(context);
        init();
    }

    public CartClearing(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        dbList = new ArrayList<>();

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the next line sets the weighted, full-width layout params
        // explicitly before addView.
        View view = View.inflate(getContext(),R.layout.view_cart_clearing_layout,null);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,1));
        // Binding must happen before the two setOnClickListener calls below, which would otherwise
        // dereference null fields.
        ButterKnife.bind(this,view);
        addView(view);

        submitBtn.setOnClickListener(this);
        checkBox.setOnClickListener(this);
    }

    public void setClearingOrDelete(boolean isClearing) {
        if (isClearing) {
            submitType = 1;
            ll_price.setVisibility(VISIBLE);
            clearingBtn.setText(getContext().getString(R.string.cart_clearing_btn));
        } else {
            submitType = 0;
            ll_price.setVisibility(GONE);
            clearingBtn.setText(getContext().getString(R.string.app_delete));
        }
    }

    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton
            .OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (listener != null) {
                listener.clearingCheckBox(isChecked);
            }
        }
    };

    public void setCartClearingListener(CartClearingListener cartClearingListener) {
        listener = cartClearingListener;
    }

    /**
     * Resets the bar to checkout mode: price row visible and checkout label.
     */
    public void initData() {
        setClearingOrDelete(true);
    }


    /**
     * Changes the flag and image without calling the listener, unlike a tap handled in onClick.
     */
    public void setCheckBoxed(boolean isSelete) {
        if (isSelete) {
            isChecked = true;
            checkBox.setImageResource(R.drawable.order_item_checked);
        } else {
            isChecked = false;
            checkBox.setImageResource(R.drawable.order_item_checked_not);
        }
    }

    public boolean isCheckBox() {
        return isChecked;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cart_clearing_check:
                // Flip first, then draw and report the new state; e.g. from true the image becomes
                // the unchecked one and the listener receives false.
                isChecked = !isChecked;
                if (isChecked) {
                    checkBox.setImageResource(R.drawable.order_item_checked);
                } else {
                    checkBox.setImageResource(R.drawable.order_item_checked_not);
                }
                if (listener != null) {
                    listener.clearingCheckBox(isChecked);
                }
                break;
            case R.id.cart_clearing_layout:
                if (listener != null) {
                    listener.clearingPriceAndNum(submitType, cartCount, priceCount);
                }
                break;
        }
    }
    //设置当前支付金额
    public void setCartAllPrice(String aPrice) {
        // Raw value is stored before formatting; null or empty input (TextUtils.isEmpty covers
        // both) is shown as the formatted "0.00" while priceCount keeps the empty input.
        priceCount = aPrice;
        if(!TextUtils.isEmpty(aPrice)){
            String finalPrice = CommonTools.addDecimals(aPrice);
            priceTxt.setText(getContext().getString(R.string.app_price) + "" + finalPrice);
        }else {
            priceTxt.setText(getContext().getString(R.string.app_price) + "" + CommonTools.addDecimals("0.00"));
        }
    }

    //设置当前优惠金额
    public void setDiscountsPrice(String aPrice) {
        // Only displayed; the stored discount is not passed to the listener by any code here.
        discountsPrice = aPrice;
        if(!TextUtils.isEmpty(aPrice)){
            String finalPrice = CommonTools.addDecimals(aPrice);
            tv_youhui.setText(getContext().getString(R.string.app_price) + "" + finalPrice);
        }else {
            tv_youhui.setText(getContext().getString(R.string.app_price) + "" + CommonTools.addDecimals("0.00"));
        }

    }
}
