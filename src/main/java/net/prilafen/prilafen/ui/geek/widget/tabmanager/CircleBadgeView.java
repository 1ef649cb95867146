/*
 * Draws a small round text badge: a TextView whose background is a red oval GradientDrawable, with
 * a fixed square size and white centered text. The size and colors set in the constructor can be
 * changed later through setDiameter, setRadius and setBackgroundColors.
 */
package net.prilafen.prilafen.ui.geek.widget.tabmanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class CircleBadgeView extends TextView {

    /**
     * Starting width and height in pixels, since TextView.setWidth and setHeight take pixels. An
     * equal pair keeps the oval background a circle.
     */
    private final int size = 35;

    @SuppressLint("NewApi")
    public CircleBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(getBackgroundDrawable());
        setWidth(size);
        setHeight(size);
        // Text size 8 is in scaled pixels, the default unit of setTextSize(float).
        setTextSize(8);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }

    public CircleBadgeView(Context context) {
        this(context, null);
    }

    @NonNull
    private GradientDrawable getBackgroundDrawable() {
        int mStrokeColor = Color.parseColor("#FF0000");
        int mSolidColor = Color.parseColor("#FF0000");
        GradientDrawable localGradientDrawable = new GradientDrawable();
        localGradientDrawable.setShape(GradientDrawable.OVAL);
        localGradientDrawable.setColor(mSolidColor);
        localGradientDrawable.setStroke(2, mStrokeColor);
        localGradientDrawable.setDither(true);
        return localGradientDrawable;
    }

    /**
     * defStyleAttr is not passed on, so a style given here has no effect.
     */
    public CircleBadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    /**
     * Width and height get the same value, in pixels, so the oval background stays a circle.
     */
    public void setDiameter(int diameter) {
        setWidth(diameter);
        setHeight(diameter);
    }

    public void setRadius(int radius) {
        // Example: radius 10 gives a 20 px by 20 px badge.
        setDiameter(radius * 2);
    }

    @SuppressLint("NewApi")
    public void setBackgroundColors(int mSolidColor) {
        int mStrokeColor = mSolidColor;
        GradientDrawable localGradientDrawable = getBackgroundDrawable();
        localGradientDrawable.setColor(mSolidColor);
        localGradientDrawable.setStroke(2, mStrokeColor);
        setBackground(localGradientDrawable);
    }
}
