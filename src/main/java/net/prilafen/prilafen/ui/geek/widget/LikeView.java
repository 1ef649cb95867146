/*
 * Switches a like control between two overlaid ImageViews, either at once through setLiked or
 * animated through updateLiked. showState is the resting layout each path ends in: normal icon
 * fully opaque, pressed icon at full scale, and only the icon for the current state visible. Each
 * call first cancels any running animation, so at most one AnimatorSet acts on the icons at a
 * time.
 */
package net.prilafen.prilafen.ui.geek.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Like button made of two stacked icons: normalIcon while not liked, pressedIcon while liked. The
 * images are set by the user of the view.
 */
public class LikeView extends FrameLayout {

    private static final long ANIMATION_DURATION = 300L;

    /**
     * These are public so the caller can set their images, and pressedIcon is added second, so it
     * draws over normalIcon.
     */
    public ImageView normalIcon;
    public ImageView pressedIcon;

    private boolean liked;
    /**
     * The running set, or null, kept only so the next call can cancel it.
     */
    private AnimatorSet animator;

    public LikeView(Context context) {
        this(context, null);
    }

    public LikeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        normalIcon = new ImageView(context);
        pressedIcon = new ImageView(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(normalIcon, params);
        addView(pressedIcon, new LayoutParams(params));
        showState(false);
    }

    public boolean isLiked() {
        return liked;
    }

    /**
     * Shows the state at once, without animation (used when a row is bound).
     */
    public void setLiked(boolean liked) {
        cancelAnimation();
        this.liked = liked;
        showState(liked);
    }

    /**
     * Switches to the new state with an animation: a like pops the pressed icon in, an unlike
     * shrinks it away and brings the normal icon back.
     */
    public void updateLiked(final boolean liked) {
        cancelAnimation();
        // Asking for the state already held snaps to it without animating, which also repairs
        // icons left midway by the cancel above.
        if (this.liked == liked) {
            showState(liked);
            return;
        }
        this.liked = liked;
        animator = new AnimatorSet();
        if (liked) {
            pressedIcon.setVisibility(VISIBLE);
            // The start values are set before start() so the pressed icon grows from nothing
            // instead of showing at full size.
            pressedIcon.setScaleX(0f);
            pressedIcon.setScaleY(0f);
            animator.playTogether(
                    ObjectAnimator.ofFloat(pressedIcon, View.SCALE_X, 0f, 1f),
                    ObjectAnimator.ofFloat(pressedIcon, View.SCALE_Y, 0f, 1f),
                    ObjectAnimator.ofFloat(normalIcon, View.ALPHA, 1f, 0f));
            // With tension 3 the pressed icon grows past full size and settles back in a pop, and
            // the unlike animation has no such overshoot.
            animator.setInterpolator(new OvershootInterpolator(3f));
        } else {
            normalIcon.setVisibility(VISIBLE);
            normalIcon.setAlpha(0f);
            animator.playTogether(
                    ObjectAnimator.ofFloat(pressedIcon, View.SCALE_X, 1f, 0f),
                    ObjectAnimator.ofFloat(pressedIcon, View.SCALE_Y, 1f, 0f),
                    ObjectAnimator.ofFloat(normalIcon, View.ALPHA, 0f, 1f));
        }
        animator.setDuration(ANIMATION_DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            // cancel() also reports onAnimationEnd, so this flag keeps a cancelled run from
            // applying its target state over the state set by the call that cancelled it.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    showState(liked);
                }
            }
        });
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Resets the alpha and scale the animators change, then picks visibility; INVISIBLE keeps both
     * icons measured, so the control keeps its size across states.
     */
    private void showState(boolean liked) {
        normalIcon.setAlpha(1f);
        pressedIcon.setScaleX(1f);
        pressedIcon.setScaleY(1f);
        normalIcon.setVisibility(liked ? INVISIBLE : VISIBLE);
        pressedIcon.setVisibility(liked ? VISIBLE : INVISIBLE);
    }
}
