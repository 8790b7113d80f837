/*
 * Wraps the caller's adapter in WrapAdapter, which shifts every inner position by the header count
 * and appends a footer row when loading more is enabled; mDataObserver forwards the inner
 * adapter's change notifications with the same shift. Vertical drags at the top resize
 * RefreshHeader through onTouchEvent, and releasing past its full height starts a refresh. When
 * scrolling stops with the last row visible, onScrollStateChanged shows the footer spinner and
 * asks for more. The flags isLoadingData and isNoMore, and the header's refreshing state, keep a
 * load from starting while another load or a refresh is running.
 */
package com.nortalin.sdk.recycler;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortalin.sdk.recycler.progressindicator.indicator.BaseIndicatorController;
import com.nortalin.sdk.recycler.progressindicator.indicator.SemiCircleSpinIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新、上拉加载更多的 RecyclerView。
 * 列表首位是刷新头（平时高度为 0），其后是 addHeaderView 加入的头部，再是外部 adapter 的数据，末位是加载更多的脚部。
 * 下拉到顶后松手回调 LoadingListener.onRefresh，滑到底停止时回调 onLoadMore；
 * 数据回来后由调用方调用 refreshComplete / loadMoreComplete 结束对应状态。
 */
public class XRecyclerView extends RecyclerView {

    /**
     * View types for rows the wrapper owns: refresh header -5, footer -3, and added header i is
     * -10000 + i. The inner adapter's view types must avoid these values or its rows would get
     * header or footer holders.
     */
    private static final int TYPE_REFRESH_HEADER = -5;
    private static final int TYPE_FOOTER = -3;
    private static final int TYPE_HEADER_BASE = -10000;
    /**
     * Finger travel is divided by this: a 90 px drag grows the header by 30 px.
     */
    private static final float DRAG_RATE = 3;

    private final List<View> mHeaderViews = new ArrayList<>();
    private final RefreshHeader mRefreshHeader;
    private final LoadingFooter mFootView;
    private WrapAdapter mWrapAdapter;
    private LoadingListener mLoadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isLoadingData;
    private boolean isNoMore;
    /**
     * -1 means no previous touch position is recorded.
     */
    private float mLastY = -1;

    private final AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            mWrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // Inner positions are shifted past the headers: with two added headers, an insert at
            // inner position 0 becomes wrapped position 3.
            mWrapAdapter.notifyItemRangeChanged(positionStart + mWrapAdapter.getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeInserted(positionStart + mWrapAdapter.getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeRemoved(positionStart + mWrapAdapter.getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // A move is not translated; the whole list is refreshed instead.
            mWrapAdapter.notifyDataSetChanged();
        }
    };

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeader = new RefreshHeader(context);
        mFootView = new LoadingFooter(context);
        // The footer stays hidden until a load starts or no-more is set.
        mFootView.setVisibility(GONE);
    }

    /**
     * 下拉刷新与上拉加载的回调
     */
    public interface LoadingListener {

        void onRefresh();

        void onLoadMore();
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        // Each added header shifts every later position, so the whole list is refreshed.
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        boolean changed = loadingMoreEnabled != enabled;
        loadingMoreEnabled = enabled;
        // Disabling also hides the footer, and the footer row leaves the count because
        // getFootersCount follows this flag, which is why a change needs a full refresh.
        if (!enabled) {
            mFootView.setState(LoadingFooter.STATE_COMPLETE);
        }
        if (changed && mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 没有更多数据时为 true：脚部显示“没有更多了”，不再回调 onLoadMore
     */
    public void setNoMore(boolean noMore) {
        // Also ends any load in progress, so onLoadMore can fire again unless noMore is true.
        isLoadingData = false;
        isNoMore = noMore;
        mFootView.setState(noMore ? LoadingFooter.STATE_NOMORE : LoadingFooter.STATE_COMPLETE);
    }

    /**
     * 首页列表的“没有更多”状态，同 setNoMore
     */
    public void setNoMoreHomeNew(boolean noMore) {
        setNoMore(noMore);
    }

    /**
     * 下拉刷新结束：收起刷新头，清除“没有更多”状态
     */
    public void refreshComplete() {
        mRefreshHeader.refreshComplete();
        // Clearing no-more here lets load-more trigger again after fresh data arrives.
        setNoMore(false);
    }

    /**
     * 上拉加载结束：隐藏加载脚部
     */
    public void loadMoreComplete() {
        isLoadingData = false;
        mFootView.setState(isNoMore ? LoadingFooter.STATE_NOMORE : LoadingFooter.STATE_COMPLETE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mWrapAdapter != null) {
            // The observer moves from the old inner adapter to the new one, so the old adapter's
            // changes stop reaching this list.
            mWrapAdapter.adapter.unregisterAdapterDataObserver(mDataObserver);
        }
        if (adapter == null) {
            mWrapAdapter = null;
            super.setAdapter(null);
            return;
        }
        mWrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        // Registered after mWrapAdapter is set, because the observer forwards to it.
        adapter.registerAdapterDataObserver(mDataObserver);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Load-more is checked only when scrolling stops, and not while loading, refreshing,
        // disabled, out of data or without a listener.
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || isLoadingData || !loadingMoreEnabled
                || isNoMore || mRefreshHeader.state == BaseRefreshHeader.STATE_REFRESHING) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        int lastVisible;
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] last = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            // Staggered grids report one last position per span; the largest is used.
            lastVisible = last[0];
            for (int position : last) {
                lastVisible = Math.max(lastVisible, position);
            }
        } else {
            return;
        }
        // Fires when the last visible position is the final wrapped row and there are more rows
        // than laid-out children, so a list short enough to show whole does not load more.
        // Example: 20 data rows and no added headers make 22 rows, so position 21 must be visible.
        if (layoutManager.getChildCount() > 0 && lastVisible >= layoutManager.getItemCount() - 1
                && layoutManager.getItemCount() > layoutManager.getChildCount()) {
            // Set before calling the listener, so a scroll that stops again before
            // loadMoreComplete or setNoMore does not request another page.
            isLoadingData = true;
            mFootView.setState(LoadingFooter.STATE_LOADING);
            mLoadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds the last position when no ACTION_DOWN was recorded, so the first move computes a
        // zero delta.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (isOnTop() && pullRefreshEnabled) {
                    // Downward moves enlarge the header and upward moves shrink it; RefreshHeader
                    // ignores upward moves while collapsed.
                    mRefreshHeader.onMove(deltaY / DRAG_RATE);
                    // While the header is pulled open and not yet refreshing, the move is not
                    // passed to RecyclerView, so the list does not scroll under the finger.
                    if (mRefreshHeader.getVisibleHeight() > 0 && mRefreshHeader.state < BaseRefreshHeader.STATE_REFRESHING) {
                        return false;
                    }
                }
                break;
            default:
                // Any action other than down or move, such as up or cancel, ends the drag;
                // releaseAction returns true only when this release starts a refresh, so onRefresh
                // fires once per pull.
                mLastY = -1;
                if (isOnTop() && pullRefreshEnabled && mRefreshHeader.releaseAction()) {
                    if (mLoadingListener != null) {
                        mLoadingListener.onRefresh();
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 刷新头在屏幕上（列表滚到顶）
     */
    private boolean isOnTop() {
        // Uses whether position 0, the refresh header, is currently attached to the list as the
        // at-top test.
        return mRefreshHeader.getParent() != null;
    }

    /**
     * 在外部 adapter 前后加上刷新头、头部和加载脚部
     */
    private class WrapAdapter extends Adapter<ViewHolder> implements ItemTouchHelperAdapter {

        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        int getHeadersCount() {
            // The refresh header counts as the first header, so this is never less than 1.
            return 1 + mHeaderViews.size();
        }

        private int getFootersCount() {
            return loadingMoreEnabled ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            return getHeadersCount() + adapter.getItemCount() + getFootersCount();
        }

        @Override
        public int getItemViewType(int position) {
            // With two added headers: position 0 gives -5, 1 gives -10000, 2 gives -9999 and 3 is
            // inner position 0; positions past the inner items give the footer.
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < getHeadersCount()) {
                return TYPE_HEADER_BASE + position - 1;
            }
            int adjPosition = position - getHeadersCount();
            if (adjPosition < adapter.getItemCount()) {
                return adapter.getItemViewType(adjPosition);
            }
            return TYPE_FOOTER;
        }

        @Override
        public long getItemId(int position) {
            int adjPosition = position - getHeadersCount();
            if (adjPosition >= 0 && adjPosition < adapter.getItemCount()) {
                return adapter.getItemId(adjPosition);
            }
            // Header and footer rows have no stable id.
            return NO_ID;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new SimpleViewHolder(mRefreshHeader);
            }
            if (viewType == TYPE_FOOTER) {
                return new SimpleViewHolder(mFootView);
            }
            // Reverses the header view type: -9999 becomes index 1 in mHeaderViews.
            if (viewType <= TYPE_HEADER_BASE + mHeaderViews.size() - 1 && viewType >= TYPE_HEADER_BASE) {
                return new SimpleViewHolder(mHeaderViews.get(viewType - TYPE_HEADER_BASE));
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int adjPosition = position - getHeadersCount();
            // Header and footer rows carry their own views and need no binding.
            if (adjPosition >= 0 && adjPosition < adapter.getItemCount()) {
                adapter.onBindViewHolder(holder, adjPosition);
            }
        }

        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            // Positions from the touch helper are wrapped positions and are shifted back to inner
            // ones; an inner adapter without this interface ignores the gesture.
            if (adapter instanceof ItemTouchHelperAdapter) {
                ((ItemTouchHelperAdapter) adapter).onItemMove(fromPosition - getHeadersCount(), toPosition - getHeadersCount());
            }
        }

        @Override
        public void onItemDismiss(int position) {
            if (adapter instanceof ItemTouchHelperAdapter) {
                ((ItemTouchHelperAdapter) adapter).onItemDismiss(position - getHeadersCount());
            }
        }
    }

    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
            // Header views may be added without layout params; full width keeps them laid out.
            if (itemView.getLayoutParams() == null) {
                itemView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * 刷新头：随下拉改变高度，超过完整高度后松手进入刷新状态
     */
    private static class RefreshHeader extends LinearLayout implements BaseRefreshHeader {

        private final TextView statusText;
        /**
         * Height past which a release starts a refresh: 50 dp, for example 100 px at density 2.
         */
        private final int fullHeight;
        private int state = STATE_NORMAL;
        private ValueAnimator animator;

        RefreshHeader(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            statusText = new TextView(context);
            statusText.setTextColor(Color.GRAY);
            addView(statusText);
            fullHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
            // Starts at zero height so the row takes no space until pulled.
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            setState(STATE_NORMAL);
        }

        int getVisibleHeight() {
            return getLayoutParams().height;
        }

        void setVisibleHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            // Clamped at 0, so a fast upward move cannot give a negative height.
            lp.height = Math.max(0, height);
            setLayoutParams(lp);
        }

        void setState(int state) {
            this.state = state;
            switch (state) {
                case STATE_RELEASE_TO_REFRESH:
                    statusText.setText("释放立即刷新");
                    break;
                case STATE_REFRESHING:
                    statusText.setText("正在刷新...");
                    break;
                case STATE_DONE:
                    statusText.setText("刷新完成");
                    break;
                default:
                    statusText.setText("下拉刷新");
                    break;
            }
        }

        @Override
        public void onMove(float delta) {
            // A collapsed header ignores upward moves, leaving them to the list. Example with
            // fullHeight 100: height 80 plus a 30 px move gives 110, and the label switches to
            // release.
            if (getVisibleHeight() > 0 || delta > 0) {
                setVisibleHeight(getVisibleHeight() + (int) delta);
                // Refreshing and done states keep their label while the header is dragged.
                if (state <= STATE_RELEASE_TO_REFRESH) {
                    setState(getVisibleHeight() > fullHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
                }
            }
        }

        @Override
        public boolean releaseAction() {
            boolean startRefresh = false;
            if (getVisibleHeight() > fullHeight && state < STATE_REFRESHING) {
                setState(STATE_REFRESHING);
                startRefresh = true;
            }
            // While refreshing, the header settles at full height; otherwise it collapses. A new
            // pull during a refresh therefore snaps back to full height without a second refresh.
            smoothScrollTo(state == STATE_REFRESHING ? fullHeight : 0);
            return startRefresh;
        }

        @Override
        public void refreshComplete() {
            if (state == STATE_REFRESHING) {
                setState(STATE_DONE);
            }
            // Collapses even if no refresh was running.
            smoothScrollTo(0);
        }

        private void smoothScrollTo(final int destHeight) {
            // A running animation is cancelled so two animators do not set the height in turn.
            if (animator != null) {
                animator.cancel();
            }
            animator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setVisibleHeight((Integer) animation.getAnimatedValue());
                    // Once a completed refresh has fully collapsed, the label returns to its pull
                    // prompt for the next pull.
                    if (destHeight == 0 && getVisibleHeight() == 0 && state == STATE_DONE) {
                        setState(STATE_NORMAL);
                    }
                }
            });
            animator.start();
        }
    }

    /**
     * 加载更多脚部：加载中显示旋转指示器，没有更多时显示提示，完成后隐藏
     */
    private static class LoadingFooter extends LinearLayout {

        static final int STATE_LOADING = 0;
        static final int STATE_COMPLETE = 1;
        static final int STATE_NOMORE = 2;

        private final IndicatorView indicatorView;
        private final TextView textView;

        LoadingFooter(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            // The indicator is 20 dp square, with half that as vertical padding and as the gap
            // before the text.
            int size = (int) (20 * context.getResources().getDisplayMetrics().density);
            int padding = size / 2;
            setPadding(0, padding, 0, padding);
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            indicatorView = new IndicatorView(context);
            addView(indicatorView, new LinearLayout.LayoutParams(size, size));
            textView = new TextView(context);
            textView.setTextColor(Color.GRAY);
            textView.setPadding(padding, 0, 0, 0);
            addView(textView);
        }

        /**
         * Any state other than loading or no-more, including STATE_COMPLETE, hides the whole
         * footer; the spinner animates only while loading.
         */
        void setState(int state) {
            switch (state) {
                case STATE_LOADING:
                    indicatorView.setVisibility(VISIBLE);
                    indicatorView.setAnimating(true);
                    textView.setText("正在加载...");
                    setVisibility(VISIBLE);
                    break;
                case STATE_NOMORE:
                    indicatorView.setAnimating(false);
                    indicatorView.setVisibility(GONE);
                    textView.setText("没有更多了");
                    setVisibility(VISIBLE);
                    break;
                default:
                    indicatorView.setAnimating(false);
                    setVisibility(GONE);
                    break;
            }
        }
    }

    /**
     * 由 SemiCircleSpinIndicator 绘制的旋转半圆
     */
    private static class IndicatorView extends View {

        private final BaseIndicatorController controller = new SemiCircleSpinIndicator();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        IndicatorView(Context context) {
            super(context);
            paint.setColor(Color.GRAY);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
            controller.setTarget(this);
        }

        void setAnimating(boolean animating) {
            controller.setAnimationStatus(animating);
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            // Stops the controller's animation when the view leaves the window, as
            // setAnimating(false) does.
            controller.setAnimationStatus(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            controller.draw(canvas, paint);
        }
    }
}
