/*
 * A six-box verification code entry. An EditText with a hidden cursor takes the input, and after
 * each change its characters are copied into the TextViews, one per box. On every change, the
 * registered InputCompleteListener is told whether at least CODE_LENGTH characters are present.
 */
package net.prilafen.prilafen.ui.geek.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.prilafen.prilafen.R;

public class VerifyCodeView extends RelativeLayout {

    private TextView[] textViews;
    private EditText editText;
    /**
     * Must stay at 6 to match the six box ids looked up in the constructor.
     */
    private static int CODE_LENGTH = 6;
    private String editContent;
    private InputCompleteListener inputCompleteListener;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_verify_code, this);
        textViews = new TextView[CODE_LENGTH];
        textViews[0] = (TextView) findViewById(R.id.tv_0);
        textViews[1] = (TextView) findViewById(R.id.tv_1);
        textViews[2] = (TextView) findViewById(R.id.tv_2);
        textViews[3] = (TextView) findViewById(R.id.tv_3);
        textViews[4] = (TextView) findViewById(R.id.tv_4);
        textViews[5] = (TextView) findViewById(R.id.tv_5);
        // Its cursor is hidden, and the boxes display the typed text.
        editText = (EditText) findViewById(R.id.edit_text_view);
        editText.setCursorVisible(false);
        setupTextWatcher();
    }

    private void setupTextWatcher() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                editContent = editText.getText().toString();
                if (inputCompleteListener != null) {
                    // Fires on every edit, not just when the state changes, so a listener may get
                    // onComplete or onIncomplete repeatedly.
                    if (editContent.length() >= CODE_LENGTH) {
                        inputCompleteListener.onComplete();
                    } else {
                        inputCompleteListener.onIncomplete();
                    }
                }
                // For example, input "123" fills boxes 0–2, clears boxes 3–5 and calls
                // onIncomplete. Characters beyond the sixth stay in editContent but are not shown.
                for (int i = 0; i < CODE_LENGTH; i++) {
                    if (i < editContent.length()) {
                        textViews[i].setText(String.valueOf(editContent.charAt(i)));
                    } else {
                        textViews[i].setText("");
                    }
                }
            }
        });
    }

    public interface InputCompleteListener {
        void onComplete();

        void onIncomplete();
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        inputCompleteListener = listener;
    }

    /**
     * Returns null until the first text change, since editContent is only assigned in the watcher.
     */
    public String getEditContent() {
        return editContent;
    }
}
