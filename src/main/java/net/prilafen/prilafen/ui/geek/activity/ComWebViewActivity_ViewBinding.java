/*
 * Binds a ComWebViewActivity to its layout. The constructor stores the web view and the title text
 * view in the activity's fields, then puts debouncing click listeners on five views that call
 * refresh, shareBoad, close, left and right. Those five views are kept in fields so that unbind
 * can later detach their listeners. unbind clears the activity fields and the listeners, and a
 * second call throws.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.prilafen.prilafen.R;

public class ComWebViewActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind, which uses it to detect a repeated unbind.
     */
    private ComWebViewActivity target;

    /**
     * Each click view is kept only so that unbind can remove its listener.
     */
    private View viewRefresh;
    private View viewShare;
    private View viewClose;
    private View viewLeft;
    private View viewRight;

    /**
     * Searches from the window's decor view, so every id must exist somewhere in the activity's
     * whole window.
     */
    @UiThread
    public ComWebViewActivity_ViewBinding(ComWebViewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ComWebViewActivity_ViewBinding(final ComWebViewActivity target, View source) {
        this.target = target;

        // One local is reused for every click view, so each one is copied into its field before
        // the next lookup overwrites it.
        View view;
        // The required lookups fail when an id is missing or the view has the wrong type, so a
        // layout change that drops one of these ids breaks binding.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
        target.webTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'webTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.refresh, "method 'refresh'");
        viewRefresh = view;
        // DebouncingOnClickListener drops a click that follows another too closely, so a quick
        // double tap calls refresh once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.refresh();
            }
        });
        view = Utils.findRequiredView(source, R.id.share, "method 'shareBoad'");
        viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shareBoad();
            }
        });
        view = Utils.findRequiredView(source, R.id.close, "method 'close'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });
        view = Utils.findRequiredView(source, R.id.left, "method 'left'");
        viewLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.left();
            }
        });
        view = Utils.findRequiredView(source, R.id.right, "method 'right'");
        viewRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.right();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is copied to a local and nulled before anything else, so a second call hits
        // the null check and throws.
        ComWebViewActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mWebView = null;
        target.webTitle = null;

        // Removing the listeners keeps the views from holding the anonymous listeners, which
        // reference the activity.
        viewRefresh.setOnClickListener(null);
        viewRefresh = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
        viewLeft.setOnClickListener(null);
        viewLeft = null;
        viewRight.setOnClickListener(null);
        viewRight = null;
    }
}
