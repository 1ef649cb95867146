/*
 * Looks up the six child views of a reply row by id and stores each in the matching field of a
 * MsgReplyViewHolder.VideoHolder, then nulls those fields again when unbind is called.
 * VideoHolder's constructor reaches this class through ButterKnife.bind, so the views are set
 * before bindMessage runs.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.ui.geek.widget.avatorView.CircleImageView;

public class MsgReplyViewHolder$VideoHolder_ViewBinding implements Unbinder {
  private MsgReplyViewHolder.VideoHolder holder;

  @UiThread
  public MsgReplyViewHolder$VideoHolder_ViewBinding(MsgReplyViewHolder.VideoHolder holder,
      View source) {
    this.holder = holder;

    // Each lookup is required: ButterKnife throws if the id is missing from the layout or the view
    // has another type, and the quoted field name goes into that error.
    holder.iv_avator = Utils.findRequiredViewAsType(source, R.id.iv_avator, "field 'iv_avator'", CircleImageView.class);
    holder.tv_observer = Utils.findRequiredViewAsType(source, R.id.tv_observer, "field 'tv_observer'", TextView.class);
    holder.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    holder.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    holder.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    holder.tv_title_tile = Utils.findRequiredViewAsType(source, R.id.tv_title_tile, "field 'tv_title_tile'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgReplyViewHolder.VideoHolder holder = this.holder;
    // A second unbind finds holder already null and throws instead of doing nothing.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    // Nulling the fields drops the holder's references to the row's views.
    holder.iv_avator = null;
    holder.tv_observer = null;
    holder.tv_time = null;
    holder.tv_content = null;
    holder.tv_title = null;
    holder.tv_title_tile = null;
  }
}
