/*
 * Binds the title text, scroll view and web view from the activity's layout into its fields, and
 * routes back-button clicks to the activity's back method; unbind later undoes both. The
 * one-argument constructor searches the window's decor view, so the layout must already be set.
 * Each view id is required, so a missing one fails at bind time rather than leaving a null field.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.ui.geek.widget.webview.PostDetailWebView;

public class IFTalkManuscriptActivity_ViewBinding implements Unbinder {
  private IFTalkManuscriptActivity target;

  private View backView;

  @UiThread
  public IFTalkManuscriptActivity_ViewBinding(IFTalkManuscriptActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IFTalkManuscriptActivity_ViewBinding(final IFTalkManuscriptActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.main_webview, "field 'webView'", PostDetailWebView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    backView = view;
    // ButterKnife's debouncing listener ignores clicks that repeat in quick succession, so a fast
    // double tap calls back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IFTalkManuscriptActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind call hits the check above and throws, instead of
    // clearing fields and listeners twice.
    this.target = null;

    target.mTitle = null;
    target.mScrollView = null;
    target.webView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
