package com.evnetix.gywo.listener.head;

import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;

/**
 * 头部点击: the header's taps (back/left or right) as onHeadClick.
 */
public abstract class HeadClickListener implements HeadViewClickCallback {

    public abstract void onHeadClick(HeadClick headClick);

    @Override
    public void onClickBack(HeadClick headClick) {
        onHeadClick(headClick);
    }
}
