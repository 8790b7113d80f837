/*
 * Reports a head-view click and says which one through a HeadClick value.
 */
package com.evnetix.gywo.interfaces.headview;

import com.evnetix.gywo.enums.head.HeadClick;

public interface HeadViewClickCallback {

    void onClickBack(HeadClick headClick);
}
