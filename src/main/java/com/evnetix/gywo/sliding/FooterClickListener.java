package com.evnetix.gywo.sliding;

import android.view.View;

/**
 * A tap on the footer loads more, like pulling it up.
 */
class FooterClickListener implements View.OnClickListener {
    private final SlidingDeleteListView listView;

    FooterClickListener(SlidingDeleteListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        listView.startLoadMore();
    }
}
