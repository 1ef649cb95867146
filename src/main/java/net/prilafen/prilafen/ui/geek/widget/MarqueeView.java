/*
 * Shows a list of headlines one at a time in a ViewFlipper, with one TextView per line.
 * startWithList rebuilds the lines from a new list and starts flipping when there are two or more.
 * The flipper then slides the shown line up and out while the next one slides in from below. Each
 * line's click listener reports its own index, which is the index of the headline on screen.
 */
package net.prilafen.prilafen.ui.geek.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical headline ticker: shows one line at a time and scrolls the next one up every few
 * seconds. A tap reports the headline currently shown.
 */
public class MarqueeView extends ViewFlipper {

    /**
     * Milliseconds between flips, and the 500 ms slide runs inside each 3000 ms interval.
     */
    private static final int INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;

    private final List<CharSequence> headlines = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    /**
     * Offsets are fractions of the view's own height: 1 starts a line one full height below, and
     * -1 ends it one height above.
     */
    private Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    /**
     * Replaces the shown headlines. With more than one the lines start to flip; an empty list
     * leaves the view empty.
     */
    public void startWithList(List<? extends CharSequence> list) {
        // Stops and clears first so a second call never mixes old lines with new ones, and a null
        // or empty list leaves nothing to show.
        stopFlipping();
        removeAllViews();
        headlines.clear();
        if (list == null || list.isEmpty()) {
            return;
        }
        // The list is copied into the field before the lines are built, because createLine reads
        // each text from headlines by index.
        headlines.addAll(list);
        for (int i = 0; i < headlines.size(); i++) {
            addView(createLine(i));
        }
        setDisplayedChild(0);
        if (headlines.size() > 1) {
            startFlipping();
        }
    }

    private TextView createLine(final int position) {
        final TextView textView = new TextView(getContext());
        textView.setText(headlines.get(position));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set before or after
                // startWithList.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, textView);
                }
            }
        });
        return textView;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }
}
