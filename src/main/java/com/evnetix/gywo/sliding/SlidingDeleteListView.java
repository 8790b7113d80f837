/*
 * Extends ListView with an elastic pull-down header, an optional pull-up footer and a hook for a
 * slide-to-delete view. onTouchEvent turns vertical finger movement into header height at the top
 * or footer bottom margin at the bottom, divided by 1.8. On release, it starts a refresh or
 * load-more when past a threshold, then resetHeader and resetFooter animate back through scroller,
 * which computeScroll applies on each frame. The list registers itself as the ListView scroll
 * listener and forwards events to the caller's listener. Results go out through XListViewListener,
 * and callers end them with stopRefresh and stopLoadMore.
 */
package com.evnetix.gywo.sliding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.evnetix.gywo.R;
import com.evnetix.gywo.util.TimeUtils;

public class SlidingDeleteListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * -1 means no previous event; onTouchEvent resets it on every action other than down and move.
     */
    private float lastRawY = -1;
    private Scroller scroller; // used for scroll back
    private OnScrollListener scrollListener; // user's scroll listener

    // the interface to trigger refresh and load more.
    private XListViewListener xListener;

    // -- header view
    private XListViewHeader headerView;
    // header view content, hide it when disable pull refresh.
    RelativeLayout headerContent;
    /**
     * Visible header height above which a release starts a refresh; a refreshing header also
     * settles back to this height.
     */
    int headerThreshold;

    // -- footer view
    private XListViewFooter footerView;
    /**
     * True between startLoadMore and stopLoadMore; it blocks a second load and freezes the footer
     * hint.
     */
    private boolean footerLoading;
    // total list items, used to detect is at the bottom of listview.
    private int totalItemCount;
    // for scroller, scroll back from header or footer.
    private int scrollTarget;
    // is refreashing.
    private boolean refreshing = false;
    private boolean pullRefreshEnabled = true; // 下拉刷新是否可用
    private boolean pullLoadEnabled = false; // 是否启用上拉加载更多
    private boolean adapterSet = false;
    /**
     * Copy of the previous touch event, used to tell horizontal swipes from vertical ones.
     */
    private MotionEvent lastMotionEvent;

    private SlidingDeleteSlideView slideView;
    private boolean slidingDeleteEnabled = false; // 是否启动滑动删除
    /**
     * Position and top offset saved when scrolling stops, restored by the no-argument
     * setSelectionFromTop.
     */
    private int savedPosition = 0;
    private int savedTop = 0;
    private String deleteNameType = null;
    /**
     * Receives every vertical move distance, split by direction into pull down and pull up.
     */
    private OverscrollListener touchListener = null;

    public interface OverscrollListener {
        void onPullDown(float moveLenght);

        void onPullUp(float moveLenght);
    }

    public interface XListViewListener {
        public void onHeaderRefresh();

        public default void onFirstVisibleChanged(int firstVisiblePosition) {}

        default void onSlidingDelete(int position) {}

        public void onFooterRefresh();

        public void onFooterPrepare();
    }

    public SlidingDeleteListView(Context context) {
        super(context);
        initView(context);
    }

    public SlidingDeleteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SlidingDeleteListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 下拉头部高度的设置
     *
     * @param delta 距离
     */
    private void updateHeaderHeight(float delta) {
        // The delta is added to the current height, so 40 plus 10 gives 50; once above
        // headerThreshold the hint switches to state 1.
        headerView.setVisiableHeight((int) delta + headerView.getVisiableHeight());//偏移量
        if (pullRefreshEnabled && !refreshing) { //可以拉头
            if (headerView.getVisiableHeight() > headerThreshold) { //如果超出一定的值 就显示刷新字样
                headerView.setState(1);
            } else { //否则就不可以刷新
                headerView.setState(0);
            }
        }
        // Keeps the list pinned to its top while the header grows.
        setSelection(0); // scroll to top each time
    }

    private void initView(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        super.setOnScrollListener(this);
        // init header view
        headerView = new XListViewHeader(context);
        // //为了可以控制显示与否
        headerContent = (RelativeLayout) headerView.findViewById(R.id.xlistview_header_content);

        addHeaderView(headerView);

        // init footer view  准备好加载更多视图
        footerView = new XListViewFooter(context);

        ViewTreeObserver observer = headerView.getViewTreeObserver();
        // The header's layout pass is watched through a HeaderLayoutListener bound to this list.
        observer.addOnGlobalLayoutListener(new HeaderLayoutListener(this));
    }

    private void recordEvent(MotionEvent ev) {
        // obtain makes a copy because the framework may reuse the event object after dispatch.
        lastMotionEvent = MotionEvent.obtain(ev);
    }

    private void updateFooterHeight(float delta) {
        // The margin grows by the delta, so 40 plus 15 gives 55, which is over 50 and sets the
        // footer to state 1.
        int height = footerView.getBottomMargin() + (int) delta;
        if (pullLoadEnabled && !footerLoading) {
            if (height > 50) {
                footerView.setState(1);
            } else {
                footerView.setState(0);
            }
        }
        footerView.setBottomMargin(height);
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        // A move counts as horizontal when its X change since the last recorded event is larger
        // than its Y change.
        return lastMotionEvent != null && ev != null && Math.abs(ev.getX() - lastMotionEvent.getX()) > Math
                .abs(ev.getY() - lastMotionEvent.getY());
    }

    private void notifyScrollView() {
        // Only a caller listener that also implements ViewScrollListener hears about header and
        // animation movement.
        if (scrollListener instanceof ViewScrollListener) {
            ((ViewScrollListener) scrollListener).onViewScrolled(this);
        }
    }

    private void dispatchOverscroll(float distance) {
        // A positive distance (finger moving down) goes to onPullDown; zero and negative go to
        // onPullUp, both as absolute values.
        if (distance > 0) {
            if (touchListener != null)
                touchListener.onPullDown(Math.abs(distance));
        } else {
            if (touchListener != null)
                touchListener.onPullUp(Math.abs(distance));
        }
    }


    private void resetHeader() {
        int height = headerView.getVisiableHeight();
        // Nothing animates when the header is closed, or when it is refreshing at or below the
        // threshold.
        if (height == 0) {
            return;
        }
        if (refreshing && height <= headerThreshold) {
            return;
        }
        int finalHeight = 0;
        if (refreshing && height > headerThreshold) {
            finalHeight = headerThreshold;
        }
        scrollTarget = 0;
        // For example, refreshing at 150 with threshold 100 scrolls from 150 by -50 over 400 ms;
        // otherwise it closes to 0.
        scroller.startScroll(0, height, 0, finalHeight - height, 400);
        invalidate();
    }

    private void resetFooter() {
        int bottomMargin = footerView.getBottomMargin();
        // Only a stretched footer animates back to a margin of 0.
        if (bottomMargin > 0) {
            scrollTarget = 1;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
            invalidate();
        }
    }

    /**
     * onFooterPrepare runs before the footer shows its loading state, and onFooterRefresh runs
     * after.
     */
    final void startLoadMore() {
        if (xListener != null)
            xListener.onFooterPrepare();
        footerLoading = true;
        footerView.setState(2);
        if (xListener != null)
            xListener.onFooterRefresh();
    }

    public void stopRefresh() {
        // A header that is not refreshing is left as it is.
        if (refreshing) {
            refreshing = false;
            resetHeader();
        }
    }

    public void stopLoadMore() {
        if (footerLoading) {
            footerLoading = false;
            footerView.setState(0);
        }
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, its current Y becomes the header height or footer margin, and
        // postInvalidate asks for the next frame.
        if (scroller.computeScrollOffset()) {
            if (scrollTarget == 0) {
                headerView.setVisiableHeight(scroller.getCurrY());
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            notifyScrollView();
        }
        super.computeScroll();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisiableItem, int visibleItemCount, int itemCount) {
        // itemCount counts header and footer views too, matching getLastVisiblePosition for the
        // bottom test.
        totalItemCount = itemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisiableItem, visibleItemCount, itemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // On idle, the first visible position and its top offset are saved, and the listener is
        // told about the position.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            savedPosition = getFirstVisiblePosition();
            if (xListener != null) {
                xListener.onFirstVisibleChanged(savedPosition);
            }
            if (getChildAt(0) != null) {
                savedTop = getChildAt(0).getTop();
            }
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Covers the first event after a reset, so the next delta starts from here.
        if (lastRawY == -1) {
            lastRawY = ev.getRawY();
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (slidingDeleteEnabled) {
                    if (pointToPosition((int) ev.getX(), (int) ev.getY()) != INVALID_POSITION) {
                    }
                }
                lastRawY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:

                // Raw screen Y is used, so a positive delta means the finger moved down.
                final float deltaY = ev.getRawY() - lastRawY;
                dispatchOverscroll(deltaY);
                lastRawY = ev.getRawY();
                // where is the first visible item
                if (!isHorizontalSwipe(ev)) { // 非左右滑动
                    // At the top, the header grows if it is already open or the finger moves down;
                    // a 90 px move adds 50 px.
                    if (getFirstVisiblePosition() == 0 && (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
                        updateHeaderHeight(deltaY / 1.8f);
                        notifyScrollView();
                    } else if (getLastVisiblePosition() == totalItemCount - 1 && (footerView.getBottomMargin() > 0
                            || deltaY < 0)) {
                        // The delta is negated, so an upward drag at the bottom grows the footer
                        // margin.
                        updateFooterHeight(-deltaY / 1.8f);
                    }
                }
                break;
            // Covers UP, CANCEL and any other action: it ends the drag and decides whether to
            // refresh or load.
            default:
                lastRawY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // A release past the threshold enters state 2 and calls onHeaderRefresh before
                    // the header settles.
                    if (pullRefreshEnabled && headerView.getVisiableHeight() > headerThreshold) {
                        refreshing = true;
                        headerView.setState(2);
                        if (xListener != null) {
                            xListener.onHeaderRefresh();
                        }
                    }
                    resetHeader();
                }
                if (getLastVisiblePosition() == totalItemCount - 1) {
                    // A footer stretched more than 50 px starts loading if loading is enabled and
                    // idle.
                    if (pullLoadEnabled && !footerLoading && footerView.getBottomMargin() > 50) {
                        startLoadMore();
                    }
                    resetFooter();
                }
                break;
        }

        // The slide view sees every event after the list's own handling, whatever the action.
        if (slidingDeleteEnabled && slideView != null) {
            slideView.handleTouch(ev);
        }
        // Recorded after handling, so the next move compares against this event.
        recordEvent(ev);
        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (!adapterSet) {
            adapterSet = true;
        }
        super.setAdapter(adapter);
    }

    public void setDelectNameType(String deleteNames) {
        this.deleteNameType = deleteNames;
    }

    /**
     * 是否启用滑动删除功能
     */
    public void setEnableSlidingDelete(boolean isSlidingDelete) {
        this.slidingDeleteEnabled = isSlidingDelete;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // The caller's listener is only stored; initView registered this list through super, so
        // forwarding keeps working.
        scrollListener = l;
    }

    /**
     * 设置是否可以上拉加载更多
     */
    public void setPullLoadEnable(boolean pullLoadEnable) {
        pullLoadEnabled = pullLoadEnable;
        // Disabling collapses the footer content and drops its click handler without removing the
        // footer view.
        if (!pullLoadEnabled) { // 禁止了上拉功能
            footerView.hideContent(); // 隐藏底部视图
            footerView.setOnClickListener(null);
        } else {
            footerLoading = false;
            // The footer is added only once, even when enabled repeatedly.
            if (getFooterViewsCount() < 1)
                addFooterView(footerView); // 如果没有加上底部视图就加上
            footerView.showContent(); // 先显示出来
            footerView.setState(0);
            footerView.setOnClickListener(new FooterClickListener(this));
        }
    }

    /**
     * 设置是否可以下拉刷新
     */
    public void setPullRefreshEnable(boolean pullRefreshEnable) {
        pullRefreshEnabled = pullRefreshEnable;
        if (!pullRefreshEnabled) { // disable, hide the content
            headerContent.setVisibility(INVISIBLE);
        } else {
            headerContent.setVisibility(VISIBLE);
        }
    }

    public void setRefreshTime(String time) {
    }

    public void setCanAddFotter(boolean canAddFooter) {
        setPullLoadEnable(canAddFooter);
    }

    public void refreshHeadTxt() {
        headerView.setRefreshTime(TimeUtils.getTime(System.currentTimeMillis()));
    }

    public void setSelectionFromTop() {
        // Restores the position saved at the last scroll stop, or the top if none was saved.
        this.setSelectionFromTop(savedPosition, savedTop);
    }

    public void setSlidingDeleteSlideView(SlidingDeleteSlideView slideView) {
        this.slideView = slideView;
    }

    public void setXListViewListener(XListViewListener l) {
        xListener = l;
    }

    public void setXListViewOnTouchEvent(OverscrollListener l) {
        this.touchListener = l;
    }

    public interface ViewScrollListener extends OnScrollListener {
        public void onViewScrolled(View v);
    }

}
