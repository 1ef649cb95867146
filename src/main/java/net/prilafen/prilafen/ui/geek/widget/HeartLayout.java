/*
 * Floats a burst of heart images up a RelativeLayout. startAnimation adds heartCount ImageViews,
 * and each one follows a random quadratic Bezier path from the bottom to the top edge while it
 * fades and grows, with starts staggered by interval. Chained setters tune size, timing, scale,
 * alpha and margin before the start. setDrawable must be called first, because the path code reads
 * the drawable's intrinsic size. Each heart removes itself when its animation ends or is
 * cancelled, and cancelAnimation stops the whole set held in animatorSet.
 */
package net.prilafen.prilafen.ui.geek.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class HeartLayout extends RelativeLayout {

    private Drawable heartDrawable;
    private int heartWidth;
    private int heartHeight;
    private int heartCount;
    private int duration;
    private int bottomMargin;
    private float scaleMax, scaleMin;
    private float alphaEnd, alphaStart;
    private int interval;                   // 间隔时间(单位: 毫秒)
    /**
     * A new set replaces this on every startAnimation call, so cancelAnimation reaches only the
     * most recent burst.
     */
    private AnimatorSet animatorSet;


    /**
     * All three constructors set the same defaults: 16 dp hearts, five per burst, 1000 ms each,
     * 200 ms apart, a 65 dp bottom margin, scale 0.8 to 1.5 and alpha 1.0 to 0.6.
     */
    public HeartLayout(Context context) {
        super(context);
        heartWidth = dp2px(16);
        heartHeight = dp2px(16);

        heartCount = 5;
        duration = 1000;
        bottomMargin = dp2px(65);

        scaleMax = 1.5f;
        scaleMin = 0.8f;

        alphaEnd = 0.6f;
        alphaStart = 1.0f;

        interval = 200;
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        heartWidth = dp2px(16);
        heartHeight = dp2px(16);

        heartCount = 5;
        duration = 1000;
        bottomMargin = dp2px(65);

        scaleMax = 1.5f;
        scaleMin = 0.8f;

        alphaEnd = 0.6f;
        alphaStart = 1.0f;

        interval = 200;
    }

    public HeartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        heartWidth = dp2px(16);
        heartHeight = dp2px(16);

        heartCount = 5;
        duration = 1000;
        bottomMargin = dp2px(65);

        scaleMax = 1.5f;
        scaleMin = 0.8f;

        alphaEnd = 0.6f;
        alphaStart = 1.0f;

        interval = 200;
    }

    public void setDrawable(Drawable drawable) {
        heartDrawable = drawable;
    }

    @NonNull
    public HeartLayout setDuration(int millisecond) {
        duration = millisecond;
        return this;
    }

    @NonNull
    public HeartLayout setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
        return this;
    }

    @NonNull
    public HeartLayout setScale(final float scaleMax, float scaleMin) {
        this.scaleMax = scaleMax;
        this.scaleMin = scaleMin;
        return this;
    }

    @NonNull
    public HeartLayout setAlpha(final float alphaEnd, float alphaStart) {
        this.alphaEnd = alphaEnd;
        this.alphaStart = alphaStart;
        return this;
    }

    @NonNull
    public HeartLayout setInterval(int millisecond) {
        interval = millisecond;
        return this;
    }

    public void setHeartCount(int heartCount) {
        this.heartCount = heartCount;
    }

    @NonNull
    public HeartLayout setHeartSize(int width, int height) {
        heartHeight = height;
        heartWidth = width;
        return this;
    }

    @NonNull
    public HeartLayout addHeart(Drawable drawable, int x, int y) {
        // Adds a static heart at (x, y) with no animation; nothing in this class removes it later.
        ImageView iv = new ImageView(getContext());
        iv.setImageDrawable(drawable);
        addView(iv, new LinearLayout.LayoutParams(heartWidth, heartHeight));
        iv.setX(x);
        iv.setY(y);
        return this;
    }


    public void startAnimation(final int width, final int widthHeight) {
        // The usable height leaves out the bottom margin. For example, a 1000 px layout with the
        // default 65 dp margin at density 2.0 (130 px) leaves 870 px, and hearts start from that
        // y.
        final int height = widthHeight - bottomMargin;
        animatorSet = new AnimatorSet();
        // Every heart added in this loop shares this one LayoutParams object.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(heartWidth, heartHeight);
        for (int i = 0; i < heartCount; i++) {
            final ImageView iv = new ImageView(getContext());
            iv.setImageDrawable(heartDrawable);
            // Stays hidden until its delayed path animator starts and makes it visible.
            iv.setVisibility(GONE);
            addView(iv, lp);
            ObjectAnimator iva = ObjectAnimator.ofFloat(iv, "alpha", alphaStart, alphaEnd).setDuration(duration);
            ObjectAnimator ivsx = ObjectAnimator.ofFloat(iv, "scaleX", scaleMin, scaleMax).setDuration(duration);
            ObjectAnimator ivsy = ObjectAnimator.ofFloat(iv, "scaleY", scaleMin, scaleMax).setDuration(duration);
            ValueAnimator va = createHeartAnimator(iv, width, height);
            // The starts are staggered: with the defaults the hearts begin at 0, 200, 400, 600 and
            // 800 ms, so the burst lasts 1800 ms.
            va.setStartDelay(interval * i);
            iva.setStartDelay(interval * i);
            ivsx.setStartDelay(interval * i);
            ivsy.setStartDelay(interval * i);
            // The path, alpha and both scale animators of one heart run together, and the set
            // holds one such group per heart.
            animatorSet.play(va).with(iva).with(ivsx).with(ivsy);
        }
        animatorSet.start();
    }

    public void cancelAnimation() {
        // Does nothing before the first start or after the set has finished.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
    }

    /**
     * @param iv     Heart type ImageView
     * @param width  the width of HeartLayout
     * @param height the height of HeartLayout above the bottom margin
     * @return Heart type ImageView animation
     */
    private ValueAnimator createHeartAnimator(final ImageView iv, int width, int height) {
        // The start point is centred horizontally using the drawable's intrinsic width with
        // integer division, and sits half a drawable height below the usable height. These points
        // are applied as translations below.
        PointF pointF0 = new PointF((width - iv.getDrawable().getIntrinsicWidth()) / 2, iv.getDrawable().getIntrinsicHeight() / 2 + height);
        // The control point is random, between 35% and 65% of the width and between 40% and 60% of
        // the height, so each heart curves differently.
        PointF pointF1 = new PointF((float) (width * 0.35) + (float) (Math.random() * width * 0.3), (float) (height * 0.4 + Math.random() * height * 0.2));
        // pointF2
        PointF pointF2 = new PointF((float) (width * 0.35) + (float) (Math.random() * width * 0.3), 0f);

        BezierEvaluator beze = new BezierEvaluator(pointF1);
        ValueAnimator va = ValueAnimator.ofObject(beze, pointF0, pointF2);
        va.setDuration(duration);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The evaluated curve point becomes the heart's translation.
                PointF pointF = (PointF) animation.getAnimatedValue();
                iv.setTranslationX(pointF.x);
                iv.setTranslationY(pointF.y);
            }
        });
        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                iv.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                HeartLayout.super.onAnimationEnd();
                // Each heart removes itself and drops its drawable reference when done, so
                // repeated bursts do not pile up views.
                removeView(iv);
                iv.setImageDrawable(null);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                removeView(iv);
                iv.setImageDrawable(null);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        return va;
    }

    /**
     * Evaluates a quadratic Bezier from the animator's start value to its end value, using the
     * point given at construction as the fixed control point.
     */
    public class BezierEvaluator implements TypeEvaluator {
        private PointF pointF1;

        public BezierEvaluator(PointF pointF1) {
            this.pointF1 = pointF1;
        }

        @Override
        @NonNull
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            return calculatePoint(fraction, (PointF) startValue, (PointF) endValue);
        }

        /**
         * Quadratic Bezier point with pointF1 as the control point.
         *
         * @param time    [0,1]
         * @param pointF0 start point
         * @param pointF2 end point
         * @return the point at the given time
         */
        @NonNull
        public PointF calculatePoint(float time, PointF pointF0, PointF pointF2) {
            // Computes B(t) = (1-t)²P0 + 2t(1-t)P1 + t²P2, truncated to whole pixels. At t = 0.5
            // this is a quarter of P0, half of P1 and a quarter of P2.
            int x = (int) ((1 - time) * (1 - time) * pointF0.x + 2 * time * (1 - time) * pointF1.x + time * time * pointF2.x);
            int y = (int) ((1 - time) * (1 - time) * pointF0.y + 2 * time * (1 - time) * pointF1.y + time * time * pointF2.y);
            return new PointF(x, y);
        }
    }

    private int dp2px(int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel; for example, 15 dp at
        // density 1.5 gives 22.5 + 0.5, so 23 px.
        return (int) (getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    private int px2dp(int px) {
        return (int) (px / getResources().getDisplayMetrics().density + 0.5f);
    }
}
