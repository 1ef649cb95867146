/*
 * Binds VideoPrepareActivity's page_error view. The constructor stores it into mPageError and
 * gives it a debounced click listener that calls refresh, and unbind clears both. A second unbind
 * throws because target is already null.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.prilafen.prilafen.R;

public class VideoPrepareActivity_ViewBinding implements Unbinder {
  private VideoPrepareActivity target;

  private View pageErrorView;

  @UiThread
  public VideoPrepareActivity_ViewBinding(VideoPrepareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPrepareActivity_ViewBinding(final VideoPrepareActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click method, so a missing page_error fails with a
    // message naming both.
    view = Utils.findRequiredView(source, R.id.page_error, "field 'mPageError' and method 'refresh'");
    target.mPageError = view;
    this.pageErrorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refresh();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPrepareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPageError = null;

    // Removing the listener drops the view's reference to the activity that the listener captured.
    this.pageErrorView.setOnClickListener(null);
    this.pageErrorView = null;
  }
}
