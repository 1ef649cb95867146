/*
 * Attaches a system comment row holder to its avatar image, sender text and time text, each
 * required by id inside source. unbind nulls all three fields and can run only once, since a
 * second call finds target cleared and throws.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilafen.prilafen.R;

public class SystemCommentsAdapter$CommentsViewHolder_ViewBinding implements Unbinder {
  private SystemCommentsAdapter.CommentsViewHolder target;

  @UiThread
  public SystemCommentsAdapter$CommentsViewHolder_ViewBinding(
      SystemCommentsAdapter.CommentsViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field when the id is absent or the
    // view has another type.
    target.iv_avator = Utils.findRequiredViewAsType(source, R.id.iv_avator, "field 'iv_avator'", ImageView.class);
    target.tv_observer = Utils.findRequiredViewAsType(source, R.id.tv_observer, "field 'tv_observer'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemCommentsAdapter.CommentsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_avator = null;
    target.tv_observer = null;
    target.tv_time = null;
  }
}
