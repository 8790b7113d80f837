/*
 * A ListView that grows a header when dragged down at the top and a footer margin when dragged up
 * at the bottom. Releasing past a threshold calls onRefresh or onLoadMore, and the header or
 * footer stays in its busy state until stopRefresh or stopLoadMore. onTouchEvent turns finger
 * movement, divided by OFFSET_RADIO, into header height or footer margin. On release a Scroller
 * animates them back, applied frame by frame in computeScroll. The list registers itself as its
 * own scroll listener to learn the item count, and forwards the events to any listener set through
 * setOnScrollListener.
 */
package com.evnetix.gywo.view.xList;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import com.evnetix.gywo.R;
import com.evnetix.gywo.sliding.XListViewFooter;
import com.evnetix.gywo.sliding.XListViewHeader;

/**
 * 下拉刷新/上拉加载更多的 ListView. Pulling the header down past its content height and releasing
 * calls onRefresh; pulling the footer up (or tapping it) calls onLoadMore. The caller ends either
 * with stopRefresh / stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;
    private static final int SCROLL_DURATION = 400;
    /**
     * Footer bottom margin, in pixels, beyond which a release starts loading more.
     */
    private static final int PULL_LOAD_MORE_DELTA = 50;
    /**
     * Finger movement is divided by this, so a 90-pixel drag changes the header height or footer
     * margin by 50.
     */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * -1 means no position has been tracked since the last release.
     */
    private float lastY = -1;
    private Scroller scroller;
    private OnScrollListener scrollListener;
    private IXListViewListener listViewListener;

    private XListViewHeader headerView;
    private View headerContent;
    /**
     * Height of the header content, read after layout; a header pulled taller than this arms a
     * refresh. It stays 0 until that layout runs.
     */
    private int headerHeight;
    private boolean enablePullRefresh = true;
    private boolean pullRefreshing = false;

    private XListViewFooter footerView;
    private boolean enablePullLoad;
    private boolean pullLoading;
    private boolean footerAdded = false;

    /**
     * Item count from the latest onScroll, header and footer rows included; it is used to tell
     * when the last row is visible.
     */
    private int totalItemCount;
    /**
     * Tells computeScroll which view the scroller's values belong to: SCROLLBACK_HEADER or
     * SCROLLBACK_FOOTER.
     */
    private int scrollBack;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // Calls the superclass directly, because the override below only stores the caller's
        // listener.
        super.setOnScrollListener(this);

        headerView = new XListViewHeader(context);
        headerContent = headerView.findViewById(R.id.xlistview_header_content);
        addHeaderView(headerView);

        footerView = new XListViewFooter(context);

        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                headerHeight = headerContent.getHeight();
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // the footer goes in once, before the adapter
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        // INVISIBLE keeps the content's space. With refresh off, pulling still stretches the
        // header, but release never arms a refresh.
        headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        if (!enablePullLoad) {
            footerView.hideContent();
            footerView.setOnClickListener(null);
        } else {
            // Enabling also clears any load in progress and puts the footer back in state 0.
            pullLoading = false;
            footerView.showContent();
            footerView.setState(0);
            footerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    public void stopRefresh() {
        // Does nothing unless a refresh is running, so a call with no refresh running changes no
        // state.
        if (pullRefreshing) {
            pullRefreshing = false;
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (pullLoading) {
            pullLoading = false;
            footerView.setState(0);
        }
    }

    public void setRefreshTime(String time) {
        headerView.setRefreshTime(time);
    }

    private void invokeOnScrolling() {
        if (scrollListener instanceof OnXScrollListener) {
            ((OnXScrollListener) scrollListener).onXScrolling(this);
        }
    }

    private void updateHeaderHeight(float delta) {
        // Adds the scaled drag to the visible height, so dragging up shrinks the header.
        headerView.setVisiableHeight((int) delta + headerView.getVisiableHeight());
        if (enablePullRefresh && !pullRefreshing) {
            // While idle the state is 1 once the header is taller than its content and 0
            // otherwise; during a refresh the state is left alone.
            headerView.setState(headerView.getVisiableHeight() > headerHeight ? 1 : 0);
        }
        // Keeps the list at its first row while the header changes.
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = headerView.getVisiableHeight();
        // Nothing to animate when the header is hidden, or when a refresh is running and the
        // header is already at or below its content height.
        if (height == 0 || (pullRefreshing && height <= headerHeight)) {
            return;
        }
        // During a refresh the header settles at its content height; otherwise it closes. Example:
        // refreshing at height 180 with headerHeight 120 scrolls by -60 to 120.
        int finalHeight = pullRefreshing && height > headerHeight ? headerHeight : 0;
        scrollBack = SCROLLBACK_HEADER;
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // An upward drag of 90 pixels arrives here as delta 50 and adds 50 to the bottom margin.
        int height = footerView.getBottomMargin() + (int) delta;
        if (enablePullLoad && !pullLoading) {
            // The state is 1 once the margin exceeds PULL_LOAD_MORE_DELTA and 0 otherwise; it is
            // left alone while loading.
            footerView.setState(height > PULL_LOAD_MORE_DELTA ? 1 : 0);
        }
        footerView.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = footerView.getBottomMargin();
        if (bottomMargin > 0) {
            scrollBack = SCROLLBACK_FOOTER;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startLoadMore() {
        // pullLoading is set first, so a release while this load runs does not start another one.
        pullLoading = true;
        footerView.setState(2);
        if (listViewListener != null) {
            listViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The first event after a release may not be a down event, so lastY is seeded from it to
        // avoid a huge first delta.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header takes the drag when the first row shows and the header is already
                // open or the finger moves down. Otherwise, at the last row, an open footer or an
                // upward move drives the footer.
                if (getFirstVisiblePosition() == 0 && (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                    invokeOnScrolling();
                } else if (getLastVisiblePosition() == totalItemCount - 1 && (footerView.getBottomMargin() > 0 || deltaY < 0)) {
                    // Negated so that moving the finger up, a negative delta, grows the footer
                    // margin.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            // Any other action, such as up or cancel, ends the gesture.
            default:
                lastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // A release past the content height enters refreshing, and resetHeaderHeight
                    // then settles the header at that height.
                    if (enablePullRefresh && headerView.getVisiableHeight() > headerHeight) {
                        pullRefreshing = true;
                        headerView.setState(2);
                        if (listViewListener != null) {
                            listViewListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                } else if (getLastVisiblePosition() == totalItemCount - 1) {
                    // A margin over 50 on release starts a load unless one is already running; the
                    // margin animates back either way.
                    if (enablePullLoad && footerView.getBottomMargin() > PULL_LOAD_MORE_DELTA && !pullLoading) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // The event is always passed on, so normal list scrolling still happens.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Each frame applies the scroller's current value to the view scrollBack names, and asks
        // for another frame until the scroll ends.
        if (scroller.computeScrollOffset()) {
            if (scrollBack == SCROLLBACK_HEADER) {
                headerView.setVisiableHeight(scroller.getCurrY());
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            invokeOnScrolling();
        }
        super.computeScroll();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Only stored: the list stays its own scroll listener and forwards each event.
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Kept for the last-row checks in onTouchEvent.
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public void setXListViewListener(IXListViewListener l) {
        listViewListener = l;
    }

    /**
     * 滚动监听, also told while the header or footer moves.
     */
    public interface OnXScrollListener extends OnScrollListener {
        void onXScrolling(View view);
    }

    /**
     * 刷新/加载更多回调
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
