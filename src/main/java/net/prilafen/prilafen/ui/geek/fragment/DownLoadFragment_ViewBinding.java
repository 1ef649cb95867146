/*
 * Extends the base refresh-fragment binding with DownLoadFragment's empty-state text view.
 */
package net.prilafen.prilafen.ui.geek.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import net.prilafen.prilafen.R;

public class DownLoadFragment_ViewBinding extends RefreshBaseFragment_ViewBinding {
  private DownLoadFragment target;

  @UiThread
  public DownLoadFragment_ViewBinding(DownLoadFragment target, View source) {
    super(target, source);

    this.target = target;

    // Fails at bind time if the layout has no tv_empty view of type TextView.
    target.mtvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mtvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    DownLoadFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mtvEmpty = null;

    // unbind clears this class's field before the base bindings, the reverse of the constructor's
    // order, and a second call throws.
    super.unbind();
  }
}
