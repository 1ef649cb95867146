/*
 * Builds a title bar in code: a title centred in the bar, plus a text button and an icon button
 * that share the same right-hand slot. Each setRightButton overload hides the other kind, so at
 * most one right button shows, and init() returns the bar to no title and no button. Sizes are
 * given in dp and turned into pixels for the current screen.
 */
package net.prilafen.prilafen.ui.geek.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar: a centred title and one right-hand button, shown either as text or as an icon. The
 * back button is not part of it; the layouts put their own btn_back beside it.
 */
public class TitleView extends RelativeLayout {

    private TextView titleText;
    private TextView rightText;
    private ImageButton rightIcon;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildViews(context);
    }

    private void buildViews(Context context) {
        // 12 dp of horizontal padding around either right button widens its touch area, and at a
        // density of 3 it is 36 px.
        int padding = dp2px(12);

        titleText = new TextView(context);
        titleText.setTextColor(Color.parseColor("#333333"));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        // The title is centred in the parent rather than placed beside the right button, so the
        // 220 dp cap with an end ellipsis is what limits how far a long title reaches toward that
        // button.
        titleText.setMaxWidth(dp2px(220));
        titleText.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleText, titleParams);

        rightText = new TextView(context);
        rightText.setTextColor(Color.parseColor("#333333"));
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightText.setGravity(Gravity.CENTER);
        rightText.setPadding(padding, 0, padding, 0);
        // Both right views start GONE and are shown only by setRightButton.
        rightText.setVisibility(GONE);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        textParams.addRule(ALIGN_PARENT_RIGHT);
        textParams.addRule(CENTER_VERTICAL);
        addView(rightText, textParams);

        rightIcon = new ImageButton(context);
        rightIcon.setBackgroundColor(Color.TRANSPARENT);
        rightIcon.setPadding(padding, 0, padding, 0);
        rightIcon.setVisibility(GONE);
        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        iconParams.addRule(ALIGN_PARENT_RIGHT);
        iconParams.addRule(CENTER_VERTICAL);
        addView(rightIcon, iconParams);
    }

    /**
     * Puts the bar in its starting state: no title and no right button.
     */
    public void init() {
        titleText.setText("");
        rightText.setText("");
        // Listeners are dropped along with the views, so a hidden button keeps no handler from the
        // previous setup.
        rightText.setOnClickListener(null);
        rightText.setVisibility(GONE);
        rightIcon.setOnClickListener(null);
        rightIcon.setVisibility(GONE);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Shows a text button on the right. An empty text hides the right button.
     */
    public void setRightButton(String text, OnClickListener listener) {
        // The listener is attached even for empty text, but the view is then GONE and gets no
        // clicks.
        rightIcon.setVisibility(GONE);
        rightText.setText(text);
        rightText.setOnClickListener(listener);
        rightText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * Shows an icon button on the right. 0 hides the right button.
     */
    public void setRightButton(@DrawableRes int iconRes, OnClickListener listener) {
        rightText.setVisibility(GONE);
        // 0 is never a valid resource id, so it is used to clear the image and hide the icon.
        if (iconRes == 0) {
            rightIcon.setImageDrawable(null);
            rightIcon.setVisibility(GONE);
        } else {
            rightIcon.setImageResource(iconRes);
            rightIcon.setVisibility(VISIBLE);
        }
        rightIcon.setOnClickListener(listener);
    }

    private int dp2px(float dp) {
        // Converts by the screen density and truncates, so 220 dp at density 2.75 is 605 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
}
