/*
 * Binds IndexFragment's views. The constructor looks up the top TextView and the page_error view,
 * whose clicks call refresh. unbind releases both and clears the target, so it can run only once
 * per binding.
 */
package net.prilafen.prilafen.ui.geek.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.prilafen.prilafen.R;

public class IndexFragment_ViewBinding extends RefreshBaseFragment_ViewBinding {
  private IndexFragment target;

  private View pageErrorView;

  @UiThread
  public IndexFragment_ViewBinding(final IndexFragment target, View source) {
    super(target, source);
    this.target = target;

    target.topView = Utils.findRequiredViewAsType(source, R.id.integrate_top, "field 'topView'", TextView.class);
    pageErrorView = Utils.findRequiredView(source, R.id.page_error, "method 'refresh'");
    // Butterknife's DebouncingOnClickListener drops a repeat click that comes right after another,
    // so refresh is not run twice for a double tap.
    pageErrorView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refresh();
      }
    });
  }

  @Override
  public void unbind() {
    IndexFragment target = this.target;
    // The target is nulled just below, so a second unbind always throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topView = null;

    // The listener is detached before the view reference is dropped; super.unbind then clears the
    // base-class bindings.
    pageErrorView.setOnClickListener(null);
    pageErrorView = null;

    super.unbind();
  }
}
