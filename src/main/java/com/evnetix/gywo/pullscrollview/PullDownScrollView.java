/*
 * Lays out a pull-to-refresh header above a content view and drives it from touch input.
 * setPullDownElastic inserts the header as child 0 with a negative top margin equal to its height,
 * so it starts hidden. onInterceptTouchEvent claims a gesture once the child at index 1 is at its
 * top and the finger moves down. onTouchEvent then moves the header margin by half the drag and
 * steps headerState through 3 (hidden), 1 (partly pulled), 0 (armed) and 2 (refreshing). Releasing
 * while armed pins the header at margin 0 and calls the RefreshListener, and refreshComplete hides
 * it again.
 */
package com.evnetix.gywo.pullscrollview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.App;

public class PullDownScrollView extends LinearLayout {
    private HeaderView headerView;
    /**
     * Header height in pixels, read from HeaderView.getElasticHeight; half the drag distance must
     * reach it to arm a refresh.
     */
    private int headerHeight;
    /**
     * 0 armed, 1 partly pulled, 2 refreshing, 3 hidden; as an int field it starts at 0.
     */
    private int headerState;        // 当前头部状态
    /**
     * Y of the move that claimed the gesture; onTouchEvent measures drag distance from here, not
     * from touchDownY.
     */
    private int touchStartY;
    private RefreshListener refreshListener;
    private RotateAnimation flipUpAnimation, flipDownAnimation;
    /**
     * Top margin that hides the header; it stays -60 until setPullDownElastic replaces it with
     * minus the header height.
     */
    private int hiddenMargin = -60;
    /**
     * Y of the last ACTION_DOWN, used only to see whether a later move goes downward.
     */
    private int touchDownY = 0;
    /**
     * Set when onInterceptTouchEvent claims the gesture and cleared on ACTION_UP or ACTION_CANCEL.
     */
    private boolean pulling = false;    //是否开始下拉

    public PullDownScrollView(Context context) {
        super(context);
        initView();
    }

    public PullDownScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setBackgroundColor(ContextCompat.getColor(App.appContext, R.color.loading_bg));
        //向上翻转动画
        flipUpAnimation = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        flipUpAnimation.setInterpolator(new LinearInterpolator());
        flipUpAnimation.setDuration(250);
        // setFillAfter keeps the view at its final angle, so the up animation leaves it at -180
        // degrees and the down animation turns it back from there to 0.
        flipUpAnimation.setFillAfter(true);
        //向下翻转动画
        flipDownAnimation = new RotateAnimation(-180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        flipDownAnimation.setInterpolator(new LinearInterpolator());
        flipDownAnimation.setDuration(200);
        flipDownAnimation.setFillAfter(true);
    }

    //通知刷新
    private void notifyRefresh() {
        if (refreshListener != null)
            refreshListener.onRefresh(this);
    }

    @Override
    public void computeScroll() {

    }

    /**
     * @return 头部之后的内容视图（AbsListView或ScrollView）是否已滚动到顶部
     */
    private boolean isAtTop() {
        // Only index 1 is checked, because index 0 is the header that setPullDownElastic inserts.
        if (getChildCount() > 1) {
            View childView = getChildAt(1);    //头部之后的内容视图
            if (childView instanceof AbsListView) {
                View firstChild = ((AbsListView) childView).getChildAt(0);
                if (firstChild == null) { //列表为空时视为在顶部
                    return true;
                }
                int childTop = firstChild.getTop();
                int firstPosition = ((AbsListView) childView).getFirstVisiblePosition();
                // The first row counts as at the top when its top is within 2 px of the list's top
                // padding: top 12 with padding 10 differs by 2 and passes, while 13 differs by 3
                // and fails.
                return Math.abs(childTop - ((AbsListView) childView).getListPaddingTop()) < 3 && firstPosition == 0;
            }
            if (childView instanceof ScrollView) {
                int scrollY = ((ScrollView) childView).getScrollY();
                return scrollY == 0;
            }
        }
        // If there is no second child, or it is neither a list nor a ScrollView, the answer comes
        // from canRefresh, which returns false unless a subclass overrides it.
        return canRefresh(this);
    }

    /**
     * 子类需要重写的方法，决定是否可以刷新了
     */
    public boolean canRefresh(PullDownScrollView pullDownScrollView) {
        return false;
    }

    /**
     * 设置Header的margin实现隐藏
     */
    private void setMargin(int margin) {
        // The cast holds because setPullDownElastic adds the header with LinearLayout params, so
        // the header must be set before this runs.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerView.getElasticView().getLayoutParams();
        layoutParams.topMargin = margin;
        headerView.getElasticView().setLayoutParams(layoutParams);
        headerView.getElasticView().invalidate();
    }

    /**
     * 隐藏Header
     */
    public void hideHeader() {
        if (headerView != null) {
            // State 3 makes the next pull start from the hidden branch in onTouchEvent.
            headerState = 3;
            setMargin(hiddenMargin);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownY = (int) event.getY();
        }
        // Only the first qualifying downward move is claimed; once pulling is true, the following
        // events go to onTouchEvent.
        if (event.getAction() == MotionEvent.ACTION_MOVE && !pulling) {
            if (isAtTop()) {
                int curTouchY = (int) event.getY();
                if (curTouchY - touchDownY > 0) {
                    // Without both a listener and a header there is nothing to pull, so normal
                    // dispatch continues.
                    if (refreshListener == null || headerView == null) { //不需要下拉弹射
                        return super.onInterceptTouchEvent(event);
                    }
                    pulling = true;
                    // Starting the distance at this move rather than at the down point means the
                    // header begins from its hidden margin.
                    touchStartY = (int) event.getY();//整个触摸过程开始时的Y
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility") @Override public boolean onTouchEvent(MotionEvent event) {
        if (refreshListener == null || headerView == null) { //不需要下拉弹射
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                int curTouchY = (int) event.getY();
                // A header that is already refreshing, or a gesture this view never claimed,
                // leaves the header untouched.
                if (headerState == 2 || !pulling) {
                    break;
                } else {
                    if (headerState == 0) {
                        // With headerHeight 60, a 100 px drag gives 50, which is below 60, so the
                        // state becomes 1; a 120 px drag gives 60 and the header stays armed.
                        if ((curTouchY - touchStartY) / 2 < headerHeight && (curTouchY - touchStartY) > 0) {
                            headerState = 1;
                        } else if (curTouchY - touchStartY <= 0) {
                            headerState = 3;
                        }
                    }
                    if (headerState == 3) { //完全看不到弹射内容的时候
                        if (curTouchY - touchStartY > 0) {
                            headerState = 1;
                        }
                    }
                    // These checks run one after another within a single event, so a state set
                    // just above can change again here, for example from 3 to 1 and then to 0 when
                    // the drag is already long.
                    if (headerState == 1) { ///正在头部滑出
                        if ((curTouchY - touchStartY) / 2 >= headerHeight) {
                            headerState = 0;
                        } else if (curTouchY - touchStartY <= 0) {
                            headerState = 3;
                        }
                    }
                    if (curTouchY - touchStartY > 0) {
                        // The margin follows half the drag. With hiddenMargin -60, a 100 px drag
                        // gives -10, and 120 px gives 0 (fully shown); longer drags push it past
                        // 0.
                        int margin = hiddenMargin + (curTouchY - touchStartY) / 2;
                        setMargin(margin);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled pull hides the header unless a refresh is already running.
                if (pulling && headerState != 2) {
                    headerState = 3;
                    setMargin(hiddenMargin);
                }
                pulling = false;
                break;
            case MotionEvent.ACTION_UP:
                if (headerState == 2) {
                    //正在刷新状态
                } else {
                    if (pulling) {
                        if (headerState == 3) {
                            setMargin(hiddenMargin);
                        }
                        if (headerState == 1) {
                            headerState = 3;
                            setMargin(hiddenMargin);
                        }
                        // Only an armed header starts a refresh; it stays at margin 0 in state 2
                        // until refreshComplete or hideHeader.
                        if (headerState == 0) {
                            //刷新
                            headerState = 2;
                            setMargin(0);
                            notifyRefresh();
                        }
                    }

                }
                pulling = false;
                break;
        }
        // The superclass result is returned for every action, including the ones handled above.
        return super.onTouchEvent(event);
    }

    /**
     * Must be called before pulling can work. It records the header height, sets the hidden margin
     * to minus that height, and inserts the header as child 0 so that the content becomes child 1
     * for isAtTop.
     */
    public void setPullDownElastic(HeaderView headerView) {
        this.headerView = headerView;
        headerHeight = this.headerView.getElasticHeight();
        hiddenMargin = -headerHeight;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        layoutParams.topMargin = hiddenMargin;
        addView(this.headerView.getElasticView(), 0, layoutParams);
    }

    /**
     * 刷新事件接口
     */
    public interface RefreshListener {
        /**
         * Receives this view, so the listener can call refreshComplete on it when its work is
         * done.
         */
        void onRefresh(PullDownScrollView pullDownScrollView);
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * 刷新完成: the header hides again.
     */
    public void refreshComplete() {
        hideHeader();
    }
}
