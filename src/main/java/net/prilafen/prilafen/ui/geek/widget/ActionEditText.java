/*
 * An EditText whose soft keyboard keeps its action key, such as send or done, even when the text
 * is multi-line.
 */
package net.prilafen.prilafen.ui.geek.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

/**
 * description: 更改完成和发送按钮
 */
public class ActionEditText extends EditText {
    public ActionEditText(Context context) {
        super(context);
    }

    public ActionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        final InputConnection inputConnection = super.onCreateInputConnection(editorInfo);
        EditorInfo ei = editorInfo;
        // Android's TextView sets IME_FLAG_NO_ENTER_ACTION for multi-line fields inside super, so
        // the flag has to be cleared after that call for the action key to return.
        ei.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        return inputConnection;
    }

}
