// Stand-in for FlycoBanner 2.0.x (com.flyco.banner.widget.Banner.base.BaseBanner), which no
// registry serves. A RelativeLayout with a ViewPager whose pages come from the subclass's
// onCreateItemView, and a bottom bar holding a title and the subclass's indicator. setSource gives
// the items, startScroll shows them and turns a page every five seconds while there is more than
// one; a tap on a page goes to the OnItemClickL.
package com.flyco.banner.widget.Banner.base;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBanner<E, T extends BaseBanner<E, T>> extends RelativeLayout {

    private static final long PERIOD = 5000;

    protected Context mContext;
    protected List<E> mDatas = new ArrayList<>();

    private final ViewPager mViewPager;
    private final LinearLayout mBarView;
    private final TextView mTitle;
    private final LinearLayout mIndicatorContainer;
    private OnItemClickL mOnItemClickL;
    private int mCurrentPosition;
    private boolean mScrolling;

    private final Runnable mTurnPage = new Runnable() {
        @Override
        public void run() {
            if (mDatas.size() > 1) {
                int next = (mViewPager.getCurrentItem() + 1) % mDatas.size();
                mViewPager.setCurrentItem(next, next != 0);
            }
            postDelayed(this, PERIOD);
        }
    };

    public BaseBanner(Context context) {
        this(context, null, 0);
    }

    public BaseBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Unlike FlycoBanner, which reads the period, auto-scroll and bar options from the
     * AttributeSet, this stub reads nothing from attrs. Its pages always turn every five seconds,
     * and the bar's padding, text color and text size are fixed.
     */
    public BaseBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                setCurrentIndicator(position);
                onTitleSlect(mTitle, position);
            }
        });

        mBarView = new LinearLayout(context);
        mBarView.setOrientation(LinearLayout.HORIZONTAL);
        mBarView.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp2px(10);
        mBarView.setPadding(pad, pad / 2, pad, pad / 2);
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(mBarView, barParams);

        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTitle.setSingleLine(true);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mBarView.addView(mTitle, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mIndicatorContainer = new LinearLayout(context);
        mIndicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        mIndicatorContainer.setGravity(Gravity.CENTER_VERTICAL);
        mBarView.addView(mIndicatorContainer, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The view of page position; called again each time the page is built.
     */
    public abstract View onCreateItemView(int position);

    /**
     * The indicator view for the current items, placed at the right of the bottom bar.
     */
    public abstract View onCreateIndicator();

    public abstract void setCurrentIndicator(int position);

    /**
     * Fills the bar's title for page position; shows nothing unless overridden.
     */
    public void onTitleSlect(TextView tv, int position) {
    }

    @SuppressWarnings("unchecked")
    public T setSource(List<E> list) {
        mDatas = list == null ? new ArrayList<E>() : list;
        return (T) this;
    }

    /**
     * Shows the items given to setSource and starts turning the pages.
     */
    public void startScroll() {
        if (mCurrentPosition > mDatas.size() - 1) {
            mCurrentPosition = 0;
        }
        mIndicatorContainer.removeAllViews();
        View indicator = onCreateIndicator();
        if (indicator != null) {
            mIndicatorContainer.addView(indicator);
        }
        mViewPager.setAdapter(new InnerBannerAdapter());
        mViewPager.setCurrentItem(mCurrentPosition, false);
        setCurrentIndicator(mCurrentPosition);
        if (!mDatas.isEmpty()) {
            onTitleSlect(mTitle, mCurrentPosition);
        }
        pauseScroll();
        mScrolling = mDatas.size() > 1;
        if (mScrolling) {
            postDelayed(mTurnPage, PERIOD);
        }
    }

    public void pauseScroll() {
        mScrolling = false;
        removeCallbacks(mTurnPage);
    }

    public void setOnItemClickL(OnItemClickL onItemClickL) {
        this.mOnItemClickL = onItemClickL;
    }

    /**
     * Pages stop turning while a finger is down.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(mTurnPage);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mScrolling) {
                    removeCallbacks(mTurnPage);
                    postDelayed(mTurnPage, PERIOD);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mTurnPage);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mScrolling) {
            removeCallbacks(mTurnPage);
            postDelayed(mTurnPage, PERIOD);
        }
    }

    /**
     * A banner without a set height (as in a list row) is half as high as it is wide.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width / 2, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected int dp2px(float dp) {
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface OnItemClickL {
        void onItemClick(int position);
    }

    private class InnerBannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View page = onCreateItemView(position);
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickL != null) {
                        mOnItemClickL.onItemClick(position);
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
