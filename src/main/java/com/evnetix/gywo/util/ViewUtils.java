/*
 * Wires a SwipeRefreshLayout that wraps a ScrollView so pull-to-refresh is enabled only when the
 * scroll view is at its top, and forwards each refresh to a callback supplied by the caller.
 */
package com.evnetix.gywo.util;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

/**
 * 滑动和刷新类
 */
public class ViewUtils {

    /**
     * 私有化构造方法
     */
    private ViewUtils(){

    }

    /**
     * 处理ScrollView嵌套SwipeRefrse的冲突
     */
    public static void SwipeAndScorllSlide(final SwipeRefreshLayout swipeRefreshLayout,
                                           final ScrollView sv,final ViewRefreshClick viewClick) {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The indicator is cleared before the callback runs, so it does not stay on while
                // viewRefreshClick works.
                swipeRefreshLayout.setRefreshing(false);
                //利用接口弄一个授予控件刷新接口
                viewClick.viewRefreshClick();
            }
        });
        // Enabled only at scroll offset 0: at scrollY 120 the swipe is disabled, so a downward
        // drag scrolls the content instead of refreshing.
        sv.getViewTreeObserver().addOnScrollChangedListener(
                new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        //通过改变swipeRefreshlayoutUI控件是否可用,达到控制下拉刷新
                        swipeRefreshLayout.setEnabled(sv.getScrollY() == 0);
                    }
                });
    }

    /**
     * 接口回调--刷新操作,传递View的某些状态--谁想单独修改SwipeRefrse布局，直接实现此接口即可
     */
    public interface ViewRefreshClick{
        /**
         * Called once per refresh gesture, after the indicator has been turned off.
         */
        void viewRefreshClick();
    }

}
