// Stand-in for FlycoBanner 2.0.x (com.flyco.banner.widget.Banner.BaseIndicatorBanner), which no
// registry serves: a BaseBanner whose indicator is a row of dots, white for the page shown and
// half-transparent for the others; setSelectAnimClass names the animation played on the dot that
// becomes selected.
package com.flyco.banner.widget.Banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.flyco.banner.anim.BaseAnimator;
import com.flyco.banner.widget.Banner.base.BaseBanner;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseIndicatorBanner<E, T extends BaseIndicatorBanner<E, T>> extends BaseBanner<E, T> {

    private static final int SELECT_COLOR = 0xFFFFFFFF;
    private static final int UNSELECT_COLOR = 0x88FFFFFF;

    private final List<View> mIndicatorViews = new ArrayList<>();
    private Class<? extends BaseAnimator> mSelectAnimClass;
    private int mLastPosition = -1;

    public BaseIndicatorBanner(Context context) {
        this(context, null, 0);
    }

    public BaseIndicatorBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The AttributeSet is only passed on to BaseBanner. FlycoBanner reads the indicator colors,
     * sizes and gap from it, but this stub reads none of them, so its dots are always 6dp wide,
     * 6dp apart, white when selected and half-transparent white otherwise.
     */
    public BaseIndicatorBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressWarnings("unchecked")
    public T setSelectAnimClass(Class<? extends BaseAnimator> selectAnimClass) {
        this.mSelectAnimClass = selectAnimClass;
        return (T) this;
    }

    @Override
    public View onCreateIndicator() {
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        mIndicatorViews.clear();
        mLastPosition = -1;
        int size = dp2px(6);
        for (int i = 0; i < mDatas.size(); i++) {
            View dot = new View(mContext);
            dot.setBackground(dotDrawable(UNSELECT_COLOR, size));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = i == 0 ? 0 : dp2px(6);
            row.addView(dot, lp);
            mIndicatorViews.add(dot);
        }
        return row;
    }

    @Override
    public void setCurrentIndicator(int position) {
        int size = dp2px(6);
        for (int i = 0; i < mIndicatorViews.size(); i++) {
            View dot = mIndicatorViews.get(i);
            dot.setBackground(dotDrawable(i == position ? SELECT_COLOR : UNSELECT_COLOR, size));
            if (i != position) {
                dot.setScaleX(1f);
                dot.setScaleY(1f);
            }
        }
        if (position != mLastPosition && position >= 0 && position < mIndicatorViews.size()
                && mSelectAnimClass != null) {
            try {
                mSelectAnimClass.newInstance().playOn(mIndicatorViews.get(position));
            } catch (InstantiationException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        mLastPosition = position;
    }

    private static GradientDrawable dotDrawable(int color, int size) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        drawable.setSize(size, size);
        return drawable;
    }
}
