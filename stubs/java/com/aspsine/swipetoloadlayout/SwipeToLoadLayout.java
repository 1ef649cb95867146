// Stand-in for SwipeToLoadLayout 1.0.4 (com.aspsine.swipetoloadlayout.SwipeToLoadLayout), which no
// registry serves. A ViewGroup holding up to three children found by the library's ids:
// swipe_refresh_header (above), swipe_target (the content) and swipe_load_more_footer (below).
// Pulling the target down past its top (or up past its end) shows the header (footer) and starts
// refreshing (loading more); setRefreshing/setLoadingMore do the same from code. One state at a
// time, as in the library: a request made while the other state runs is ignored.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeToLoadLayout extends ViewGroup {

    private static final int STATUS_DEFAULT = 0;
    private static final int STATUS_SWIPING_TO_REFRESH = 1;
    private static final int STATUS_REFRESHING = 2;
    private static final int STATUS_SWIPING_TO_LOAD_MORE = 3;
    private static final int STATUS_LOADING_MORE = 4;

    /**
     * Pull distance that starts a refresh or a load when the header or footer has no height.
     */
    private static final int DEFAULT_TRIGGER_DP = 64;

    private View mHeaderView;
    private View mTargetView;
    private View mFooterView;
    private int mHeaderHeight;
    private int mFooterHeight;
    /**
     * How far the target is moved down (positive, header showing) or up (negative, footer
     * showing).
     */
    private int mTargetOffset;
    private int mStatus = STATUS_DEFAULT;
    private boolean mRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private final int mTouchSlop;
    private final int mDefaultTrigger;
    private float mInitDownY;
    private boolean mDragging;

    private final Runnable mNotifyRefresh = new Runnable() {
        @Override
        public void run() {
            if (mStatus == STATUS_REFRESHING && mRefreshListener != null) {
                mRefreshListener.onRefresh();
            }
        }
    };

    private final Runnable mNotifyLoadMore = new Runnable() {
        @Override
        public void run() {
            if (mStatus == STATUS_LOADING_MORE && mLoadMoreListener != null) {
                mLoadMoreListener.onLoadMore();
            }
        }
    };

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDefaultTrigger = (int) (DEFAULT_TRIGGER_DP * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHeaderView = findChild("swipe_refresh_header");
        mTargetView = findChild("swipe_target");
        mFooterView = findChild("swipe_load_more_footer");
        // The header and footer are drawn over the target's edges, never under them.
        if (mHeaderView != null) {
            mHeaderView.bringToFront();
        }
        if (mFooterView != null) {
            mFooterView.bringToFront();
        }
    }

    private View findChild(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        if (id == 0) {
            return null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getId() == id) {
                return getChildAt(i);
            }
        }
        return null;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enable) {
        mRefreshEnabled = enable;
    }

    public void setLoadMoreEnabled(boolean enable) {
        mLoadMoreEnabled = enable;
    }

    public boolean isRefreshing() {
        return mStatus == STATUS_REFRESHING;
    }

    public boolean isLoadingMore() {
        return mStatus == STATUS_LOADING_MORE;
    }

    /**
     * true: shows the header and calls the OnRefreshListener (posted, as the library calls it once
     * the header has scrolled in), if refreshing is enabled and nothing else is going on.
     * false: ends a running refresh and hides the header.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (!mRefreshEnabled || mStatus != STATUS_DEFAULT) {
                return;
            }
            SwipeTrigger header = headerTrigger();
            if (header != null) {
                header.onPrepare();
                header.onMove(mHeaderHeight, false, true);
                header.onRelease();
            }
            startRefreshing();
        } else {
            if (mStatus != STATUS_REFRESHING) {
                return;
            }
            // Here onComplete and onReset reach the header back to back and the target jumps home;
            // the library animates the header back between the two calls.
            removeCallbacks(mNotifyRefresh);
            SwipeTrigger header = headerTrigger();
            if (header != null) {
                header.onComplete();
            }
            mStatus = STATUS_DEFAULT;
            moveTarget(0);
            if (header != null) {
                header.onReset();
            }
        }
    }

    /**
     * true: shows the footer and calls the OnLoadMoreListener (posted), if loading more is
     * enabled and nothing else is going on. false: ends a running load and hides the footer.
     */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            if (!mLoadMoreEnabled || mStatus != STATUS_DEFAULT) {
                return;
            }
            SwipeTrigger footer = footerTrigger();
            if (footer != null) {
                footer.onPrepare();
                footer.onMove(-mFooterHeight, false, true);
                footer.onRelease();
            }
            startLoadingMore();
        } else {
            if (mStatus != STATUS_LOADING_MORE) {
                return;
            }
            removeCallbacks(mNotifyLoadMore);
            SwipeTrigger footer = footerTrigger();
            if (footer != null) {
                footer.onComplete();
            }
            mStatus = STATUS_DEFAULT;
            moveTarget(0);
            if (footer != null) {
                footer.onReset();
            }
        }
    }

    private void startRefreshing() {
        mStatus = STATUS_REFRESHING;
        moveTarget(mHeaderHeight);
        if (mHeaderView instanceof SwipeRefreshTrigger) {
            ((SwipeRefreshTrigger) mHeaderView).onRefresh();
        }
        removeCallbacks(mNotifyRefresh);
        post(mNotifyRefresh);
    }

    private void startLoadingMore() {
        mStatus = STATUS_LOADING_MORE;
        moveTarget(-mFooterHeight);
        if (mFooterView instanceof SwipeLoadMoreTrigger) {
            ((SwipeLoadMoreTrigger) mFooterView).onLoadMore();
        }
        removeCallbacks(mNotifyLoadMore);
        post(mNotifyLoadMore);
    }

    private SwipeTrigger headerTrigger() {
        return mHeaderView instanceof SwipeTrigger ? (SwipeTrigger) mHeaderView : null;
    }

    private SwipeTrigger footerTrigger() {
        return mFooterView instanceof SwipeTrigger ? (SwipeTrigger) mFooterView : null;
    }

    /**
     * The target, header and footer jump to the new offset at the next layout; the library scrolls
     * them there with an animation and reports each step to the header or footer through onMove.
     */
    private void moveTarget(int offset) {
        if (mTargetOffset != offset) {
            mTargetOffset = offset;
            requestLayout();
            invalidate();
        }
    }

    // ---- measure and layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == mHeaderView || child == mFooterView) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            } else {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                child.measure(
                        MeasureSpec.makeMeasureSpec(Math.max(0, width - lp.leftMargin - lp.rightMargin), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Math.max(0, height - lp.topMargin - lp.bottomMargin), MeasureSpec.EXACTLY));
            }
        }
        mHeaderHeight = heightWithMargins(mHeaderView);
        mFooterHeight = heightWithMargins(mFooterView);
        // A running state keeps its view fully shown when the view's size changes.
        if (mStatus == STATUS_REFRESHING) {
            mTargetOffset = mHeaderHeight;
        } else if (mStatus == STATUS_LOADING_MORE) {
            mTargetOffset = -mFooterHeight;
        }
    }

    private static int heightWithMargins(View view) {
        if (view == null || view.getVisibility() == GONE) {
            return 0;
        }
        MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
        return view.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int contentBottom = getMeasuredHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childLeft = left + lp.leftMargin;
            int childTop;
            if (child == mHeaderView) {
                childTop = top + mTargetOffset - mHeaderHeight + lp.topMargin;
            } else if (child == mFooterView) {
                childTop = contentBottom + mTargetOffset + lp.topMargin;
            } else {
                childTop = top + lp.topMargin + (child == mTargetView ? mTargetOffset : 0);
            }
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
                    childTop + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    // ---- pulling ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY() - mInitDownY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only the event's first pointer's y is followed; the library tracks the active pointer
        // across ACTION_POINTER_DOWN and ACTION_POINTER_UP.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - mInitDownY;
                if (!mDragging) {
                    startDragIfPulled(dy);
                }
                if (mDragging) {
                    dragTo(dy);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * A pull starts only from rest, towards a side that is enabled and where the target cannot
     * scroll any further.
     */
    private void startDragIfPulled(float dy) {
        if (mDragging || mStatus != STATUS_DEFAULT) {
            return;
        }
        View target = mTargetView != null ? mTargetView : (getChildCount() > 0 ? getChildAt(0) : null);
        if (dy > mTouchSlop && mRefreshEnabled && (target == null || !target.canScrollVertically(-1))) {
            mDragging = true;
            mStatus = STATUS_SWIPING_TO_REFRESH;
            SwipeTrigger header = headerTrigger();
            if (header != null) {
                header.onPrepare();
            }
        } else if (dy < -mTouchSlop && mLoadMoreEnabled && (target == null || !target.canScrollVertically(1))) {
            mDragging = true;
            mStatus = STATUS_SWIPING_TO_LOAD_MORE;
            SwipeTrigger footer = footerTrigger();
            if (footer != null) {
                footer.onPrepare();
            }
        }
    }

    /**
     * The target follows half the finger's travel, up to twice the trigger distance.
     */
    private void dragTo(float dy) {
        if (mStatus == STATUS_SWIPING_TO_REFRESH) {
            int trigger = refreshTrigger();
            int offset = (int) Math.max(0, Math.min(2 * trigger, (dy - mTouchSlop) / 2));
            moveTarget(offset);
            SwipeTrigger header = headerTrigger();
            if (header != null) {
                header.onMove(offset, false, false);
            }
        } else if (mStatus == STATUS_SWIPING_TO_LOAD_MORE) {
            int trigger = loadMoreTrigger();
            int offset = (int) Math.min(0, Math.max(-2 * trigger, (dy + mTouchSlop) / 2));
            moveTarget(offset);
            SwipeTrigger footer = footerTrigger();
            if (footer != null) {
                footer.onMove(offset, false, false);
            }
        }
    }

    private void release() {
        if (mStatus == STATUS_SWIPING_TO_REFRESH) {
            SwipeTrigger header = headerTrigger();
            if (mTargetOffset >= refreshTrigger()) {
                if (header != null) {
                    header.onRelease();
                }
                startRefreshing();
            } else {
                mStatus = STATUS_DEFAULT;
                moveTarget(0);
                if (header != null) {
                    header.onReset();
                }
            }
        } else if (mStatus == STATUS_SWIPING_TO_LOAD_MORE) {
            SwipeTrigger footer = footerTrigger();
            if (-mTargetOffset >= loadMoreTrigger()) {
                if (footer != null) {
                    footer.onRelease();
                }
                startLoadingMore();
            } else {
                mStatus = STATUS_DEFAULT;
                moveTarget(0);
                if (footer != null) {
                    footer.onReset();
                }
            }
        }
    }

    private int refreshTrigger() {
        return mHeaderHeight > 0 ? mHeaderHeight : mDefaultTrigger;
    }

    private int loadMoreTrigger() {
        return mFooterHeight > 0 ? mFooterHeight : mDefaultTrigger;
    }
}
