/*
 * Shows a clear icon as the right compound drawable only while the field has focus and holds text,
 * and empties the field when a tap lands on that icon. init() takes the icon, sizes it and
 * registers the view as its own focus and text listener. onFocusChange and onTextChanged then
 * toggle the icon, and onTouchEvent detects the tap.
 */
package net.prilafen.prilafen.ui.geek.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * EditText with a clear icon at its right end. The icon shows while the field has focus and
 * text, and a tap on it empties the field.
 */
public class ClearableEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable clearIcon;
    /**
     * A focus listener set from outside, called after the icon has been updated.
     */
    private OnFocusChangeListener outerFocusListener;

    public ClearableEditText(Context context) {
        this(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // An icon set in XML as drawableRight is used; otherwise the platform's clear icon.
        Drawable[] drawables = getCompoundDrawables();
        clearIcon = drawables[2];
        if (clearIcon == null) {
            clearIcon = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        }
        if (clearIcon != null) {
            // setCompoundDrawables uses the drawable's own bounds, so they must be set here; a 42
            // px text size gives 50 px (42 × 1.2 = 50.4, cut to 50).
            int size = (int) (getTextSize() * 1.2f);
            clearIcon.setBounds(0, 0, size, size);
        }
        // super is called because the override below would only store this view as the outer
        // listener.
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
        // Hides any icon given in XML until the field has focus and text, while clearIcon keeps
        // it.
        setClearIconVisible(false);
    }

    /**
     * Keeps its own focus handling and passes the event on to the listener set here.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        outerFocusListener = listener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        setClearIconVisible(hasFocus && getText() != null && getText().length() > 0);
        if (outerFocusListener != null) {
            outerFocusListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This only runs while the icon is shown. The tap counts when it ends between the icon's
        // left edge and the right padding: width 600, padding 20, a 50 px icon and no drawable
        // padding give 530 to 580.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int iconLeft = getWidth() - getTotalPaddingRight();
            if (event.getX() >= iconLeft && event.getX() <= getWidth() - getPaddingRight()) {
                // Emptying the field fires onTextChanged, which hides the icon while focused, and
                // returning true keeps the up event out of the EditText's own handling.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearIcon : null, drawables[3]);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Changes made while unfocused, such as setText from code, leave the icon hidden until
        // focus returns.
        if (hasFocus()) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
