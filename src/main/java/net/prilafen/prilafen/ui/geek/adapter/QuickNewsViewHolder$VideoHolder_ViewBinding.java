/*
 * Butter Knife binding for QuickNewsViewHolder.VideoHolder. It binds tv_title as an ImageView and
 * tv_detail as a MarqueeView, and unbind() nulls both once.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.ui.geek.widget.MarqueeView;

public class QuickNewsViewHolder$VideoHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind(), and a second unbind() call throws.
   */
  private QuickNewsViewHolder.VideoHolder target;

  @UiThread
  public QuickNewsViewHolder$VideoHolder_ViewBinding(QuickNewsViewHolder.VideoHolder target,
      View source) {
    this.target = target;

    // Throws if tv_title is missing from the layout or is not an ImageView.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", ImageView.class);
    target.tv_detail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tv_detail'", MarqueeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuickNewsViewHolder.VideoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_detail = null;
  }
}
