/*
 * Replaces the text-selection menu of the page with the titles in actionList and acts on them.
 * Every way of starting an action mode passes its callback through wrap, which puts a wrapper
 * around it only while actionList is non-empty. The wrapper forwards each lifecycle call to the
 * original callback, then swaps the menu items for the list and keeps the live mode in actionMode.
 * A tap on a listed title reads the selection with an asynchronous script, decodes it, copies or
 * shares it, then finishes the mode and clears the page selection.
 */
package net.prilafen.prilafen.ui.geek.widget.webview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import net.prilafen.prilafen.ui.geek.widget.ToastUtils;

/**
 * Article body web view. When text is selected, the selection menu shows only the actions given
 * to setActionList: "复制" copies the selected text, "分享" hands it to the screen holding the view.
 */
public class PostDetailWebView extends WebView {

    /**
     * Titles are matched by string equality; any other title in actionList is consumed but only
     * clears the selection.
     */
    private static final String ACTION_COPY = "复制";
    private static final String ACTION_SHARE = "分享";

    /** The screen that shares a selection (with 分享). */
    public interface OnShareSelectionListener {
        /**
         * Called only when the view's Context implements this interface, and only with a non-empty
         * selection.
         */
        void onShareSelection(String selected);
    }

    /**
     * The view's own list, refilled by setActionList and read each time the menu is filled or a
     * title tapped.
     */
    private final List<String> actionList = new ArrayList<>();
    /**
     * Set when a wrapped mode is created; null again after destroy or clearSelection.
     */
    private ActionMode actionMode;

    public PostDetailWebView(Context context) {
        super(context);
    }

    public PostDetailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PostDetailWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The titles of the selection menu, in order. An empty list keeps the system menu.
     */
    public void setActionList(List<String> list) {
        // Clearing first makes each call replace the list; null acts as an empty list.
        actionList.clear();
        if (list != null) {
            actionList.addAll(list);
        }
    }

    @Override
    public ActionMode startActionModeForChild(View originalView, ActionMode.Callback callback) {
        // All four overloads route through wrap, so any entry point gets the replaced menu.
        return super.startActionModeForChild(originalView, wrap(callback));
    }

    @Override
    public ActionMode startActionModeForChild(View originalView, ActionMode.Callback callback, int type) {
        return super.startActionModeForChild(originalView, wrap(callback), type);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        return super.startActionMode(wrap(callback));
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        return super.startActionMode(wrap(callback), type);
    }

    private ActionMode.Callback wrap(ActionMode.Callback callback) {
        // With an empty list the system menu stays; an already wrapped callback is returned as it
        // is, so it is never wrapped twice.
        if (actionList.isEmpty() || callback instanceof ActionListCallback
                || callback instanceof ActionListCallback2) {
            return callback;
        }
        // Callback2 exists from API 23; keeping it preserves onGetContentRect for the floating
        // toolbar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && callback instanceof ActionMode.Callback2) {
            return new ActionListCallback2((ActionMode.Callback2) callback);
        }
        return new ActionListCallback(callback);
    }

    private void onActionClicked(final String title) {
        // The result arrives later in the callback, so title is captured as final.
        evaluateJavascript("(function(){return window.getSelection().toString();})()",
                new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        handleAction(title, unquote(value));
                        // Runs even for an empty selection, so the menu always closes after a tap.
                        clearSelection();
                    }
                });
    }

    private void handleAction(String title, String selected) {
        // An empty or undecodable selection ends here: no copy, no toast, no share.
        if (TextUtils.isEmpty(selected)) {
            return;
        }
        // When the Context does not implement OnShareSelectionListener, 分享 does nothing.
        if (ACTION_COPY.equals(title)) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // With no clipboard service neither the copy nor the toast happens.
            if (clipboard != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText(null, selected));
                ToastUtils.show("已复制");
            }
        } else if (ACTION_SHARE.equals(title) && getContext() instanceof OnShareSelectionListener) {
            ((OnShareSelectionListener) getContext()).onShareSelection(selected);
        }
    }

    /**
     * The script result arrives as a JSON string literal, read here with a JSON parser.
     */
    private static String unquote(String value) {
        // Both a null result and the JSON literal null give an empty string.
        if (value == null || "null".equals(value)) {
            return "";
        }
        try {
            // Wrapping in brackets makes a one-element JSON array, so the parser undoes the
            // escapes: the raw text "a\"b" with its quotes gives a"b.
            return new JSONArray("[" + value + "]").getString(0);
        } catch (JSONException e) {
            return "";
        }
    }

    private void clearSelection() {
        if (actionMode != null) {
            // Nulling after finish makes a second clear a no-op; onDestroyActionMode also nulls
            // it.
            actionMode.finish();
            actionMode = null;
        }
        // Null callback: the result of this script is not needed.
        evaluateJavascript("window.getSelection().removeAllRanges();", null);
    }

    /**
     * Replaces the items of the system selection menu with the action list.
     */
    private class ActionListCallback implements ActionMode.Callback {

        /**
         * The original callback still runs for every lifecycle step.
         */
        final ActionMode.Callback wrapped;

        ActionListCallback(ActionMode.Callback wrapped) {
            this.wrapped = wrapped;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // The wrapped callback fills its items first and fillMenu then replaces them; true is
            // returned whatever it answered, so the mode always starts.
            wrapped.onCreateActionMode(mode, menu);
            actionMode = mode;
            fillMenu(menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            wrapped.onPrepareActionMode(mode, menu);
            // Refilled here too, since the wrapped prepare may add its items again.
            fillMenu(menu);
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            String title = item.getTitle() == null ? null : item.getTitle().toString();
            // Matched by title, not id; titles outside the list go to the wrapped callback.
            if (title != null && actionList.contains(title)) {
                onActionClicked(title);
                return true;
            }
            return wrapped.onActionItemClicked(mode, item);
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            wrapped.onDestroyActionMode(mode);
            // Drops the reference so clearSelection never finishes a destroyed mode.
            actionMode = null;
        }

        private void fillMenu(Menu menu) {
            menu.clear();
            for (int i = 0; i < actionList.size(); i++) {
                // Id and order are the list index, so [复制, 分享] gives ids 0 and 1 in that order.
                menu.add(Menu.NONE, i, i, actionList.get(i));
            }
        }
    }

    /**
     * Same for floating selection toolbars, which also need the content rect.
     */
    private class ActionListCallback2 extends ActionMode.Callback2 {

        /**
         * Menu handling is shared with ActionListCallback; only onGetContentRect goes straight to
         * wrapped.
         */
        private final ActionListCallback menuCallback;
        private final ActionMode.Callback2 wrapped;

        ActionListCallback2(ActionMode.Callback2 wrapped) {
            this.wrapped = wrapped;
            this.menuCallback = new ActionListCallback(wrapped);
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return menuCallback.onCreateActionMode(mode, menu);
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return menuCallback.onPrepareActionMode(mode, menu);
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return menuCallback.onActionItemClicked(mode, item);
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            menuCallback.onDestroyActionMode(mode);
        }

        @Override
        public void onGetContentRect(ActionMode mode, View view, android.graphics.Rect outRect) {
            // The original callback supplies the rect, so the toolbar stays by the selection.
            wrapped.onGetContentRect(mode, view, outRect);
        }
    }
}
