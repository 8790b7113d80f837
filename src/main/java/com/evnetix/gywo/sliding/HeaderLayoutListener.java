package com.evnetix.gywo.sliding;

import android.view.ViewTreeObserver;

/**
 * Once the header has been laid out, its content height becomes the pull distance that starts a
 * refresh; the listener then removes itself.
 */
class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final SlidingDeleteListView listView;

    HeaderLayoutListener(SlidingDeleteListView listView) {
        this.listView = listView;
    }

    @Override
    public void onGlobalLayout() {
        listView.headerThreshold = listView.headerContent.getHeight();
        listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
