/*
 * Widens letter spacing by inserting a no-break space between every pair of characters, then
 * narrowing or widening each inserted space with a ScaleXSpan. setText keeps the raw text and
 * rebuilds the spaced version. getText returns the raw text, so callers never see the inserted
 * spaces.
 */
package net.prilafen.prilafen.ui.geek.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class SpacedTextView extends TextView {

    private float spacing = DefaultValues.DEFAULT_SPACING;
    private CharSequence text;


    public SpacedTextView(Context context) {
        super(context);
    }

    public SpacedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpacedTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public float getSpacing() {
        return this.spacing;
    }


    public void setSpacing(float spacing) {
        this.spacing = spacing;
        applySpacing();

    }

    @Override
    public void setText(final CharSequence text, final BufferType type) {
        this.text = text;
        applySpacing();
    }

    @Override
	public CharSequence getText() {
        return text;
    }


    private void applySpacing() {
        if (this == null || this.text == null) return; // we might not have text yet
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < this.text.length(); i++) {
            builder.append(this.text.charAt(i));
            if (i + 1 < this.text.length()) {
                builder.append("\u00a0");
            }
        }

        final SpannableString finalText = new SpannableString(builder.toString());
        if (builder.toString().length() > 1) {
            for (int i = 1; i < builder.toString().length(); i += 2) {
                // The scale is (spacing + 1) / 10, so the default 0 shrinks each space to a tenth
                // of its width and spacing 9 leaves it unchanged.
                finalText.setSpan(new ScaleXSpan((spacing + 1) / 10), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Calls the superclass directly so this override of setText is not re-entered.
        super.setText(finalText, BufferType.SPANNABLE);
    }


    public class DefaultValues {
        public static final float DEFAULT_SPACING = 0;
    }
}
