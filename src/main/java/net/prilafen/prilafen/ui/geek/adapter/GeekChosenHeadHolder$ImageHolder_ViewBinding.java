/*
 * Connects a GeekChosenHeadHolder.ImageHolder to its item layout. The constructor looks up the
 * title, description, topic count and head image views by id and stores them in the holder's
 * fields, and unbind clears those fields again.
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

public class GeekChosenHeadHolder$ImageHolder_ViewBinding implements Unbinder {
  private GeekChosenHeadHolder.ImageHolder target;

  @UiThread
  public GeekChosenHeadHolder$ImageHolder_ViewBinding(GeekChosenHeadHolder.ImageHolder target,
      View source) {
    this.target = target;

    // The field named text is bound to the tv_title view. A missing view or a wrong class fails
    // with this field name in the message.
    target.text = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'text'", TextView.class);
    target.tv_des = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tv_des'", TextView.class);
    target.tv_topic_count = Utils.findRequiredViewAsType(source, R.id.tv_topic_count, "field 'tv_topic_count'", TextView.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GeekChosenHeadHolder.ImageHolder target = this.target;
    // Unbinding twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.tv_des = null;
    target.tv_topic_count = null;
    target.iv_head = null;
  }
}
