/*
 * Address card for the cart confirmation screen: it shows either the filled name, phone and
 * address panel or the empty-address panel. The four-argument setOrderAddressData fills the labels
 * and attaches the tap handler on the outer container, which calls the listener unless ProveUtil
 * reports a fast click. The getters read back the trimmed label text.
 */
package com.evnetix.gywo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnetix.gywo.R;
import com.evnetix.gywo.interfaces.cart.onConfirmAddressListener;
import com.nortalin.sdk.util.ProveUtil;

/**
 * 购物车确定地址
 */

public class ConfirmAddress extends FrameLayout {

    @Bind(R.id.address_layout)
    FrameLayout parentLayout;
    @Bind(R.id.confirm_address)
    RelativeLayout showLayout;
    @Bind(R.id.user_name)
    TextView userName;
    @Bind(R.id.user_phone)
    TextView userPhone;
    @Bind(R.id.user_address)
    TextView userAddress;
    @Bind(R.id.confirm_not_address)
    RelativeLayout addLayout;

    private onConfirmAddressListener listener;

    /**
     * Returns what the label currently shows, which may be an earlier value because
     * setOrderAddressData leaves a label unchanged when given empty text.
     */
    public String getPhone() {
        return userPhone.getText().toString().trim();
    }

    public String getUserName() {
        return userName.getText().toString().trim();
    }

    public String getAddress() {
        return userAddress.getText().toString().trim();
    }

    public ConfirmAddress(Context context) {
        super(context);
        init();
    }

    public ConfirmAddress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_confirm_address, null);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                .MATCH_PARENT));
        ButterKnife.bind(this, view);
        addView(view);
    }

//设置代理事件

    public void setAddListener(onConfirmAddressListener aListener) {
        listener = aListener;
    }

    /**
     * 设置地址
     */
    public void setOrderAddressData(boolean hasAddress, String aUserName,
                                    String aUserPhone, String aUserAddress) {
        if (hasAddress) {
            showLayout.setVisibility(VISIBLE);
            addLayout.setVisibility(GONE);
            // Empty values are skipped, so a label keeps its previous text rather than being
            // cleared.
            if (!ProveUtil.isTextEmpty(aUserName)) {
                userName.setText(aUserName);
            }
            if (!ProveUtil.isTextEmpty(aUserPhone)) {
                userPhone.setText(aUserPhone);
            }
            if (!ProveUtil.isTextEmpty(aUserAddress)) {
                userAddress.setText(aUserAddress);
            }
        } else {
            showLayout.setVisibility(GONE);
            addLayout.setVisibility(VISIBLE);
        }

        // A new handler replaces the old one on each call; it reads listener at tap time, so
        // setAddListener may be called before or after this.
        parentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null && !ProveUtil.isFastClick()) {
                    listener.confirmAddress();
                }
            }
        });
    }

    /**
     * Toggles the two panels only; it leaves the labels unchanged and attaches no click handler,
     * so taps work only after the four-argument version has run at least once.
     */
    public void setOrderAddressData(boolean hasAddress) {
        if (hasAddress) {
            showLayout.setVisibility(VISIBLE);
            addLayout.setVisibility(GONE);
        } else {
            showLayout.setVisibility(GONE);
            addLayout.setVisibility(VISIBLE);
        }
    }
}
