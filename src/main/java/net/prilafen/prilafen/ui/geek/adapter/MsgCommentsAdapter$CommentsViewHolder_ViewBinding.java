/*
 * Resolves the six view fields of a MsgCommentsAdapter.CommentsViewHolder from its root view by
 * resource id, and unbind() nulls them again. iv_avator must be a CircleImageView and the rest
 * must be TextViews. A missing id or a different view class makes the constructor throw with the
 * quoted field name. A second unbind throws IllegalStateException, since the first call clears
 * target at its start.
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

public class MsgCommentsAdapter$CommentsViewHolder_ViewBinding implements Unbinder {
  private MsgCommentsAdapter.CommentsViewHolder target;

  @UiThread
  public MsgCommentsAdapter$CommentsViewHolder_ViewBinding(
      MsgCommentsAdapter.CommentsViewHolder target, View source) {
    this.target = target;

    target.iv_avator = Utils.findRequiredViewAsType(source, R.id.iv_avator, "field 'iv_avator'", CircleImageView.class);
    target.tv_observer = Utils.findRequiredViewAsType(source, R.id.tv_observer, "field 'tv_observer'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // tv_title_tile receives the reply-kind label and tv_title the message title, both set in
    // CommentsViewHolder.bindData.
    target.tv_title_tile = Utils.findRequiredViewAsType(source, R.id.tv_title_tile, "field 'tv_title_tile'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgCommentsAdapter.CommentsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_avator = null;
    target.tv_observer = null;
    target.tv_time = null;
    target.tv_content = null;
    target.tv_title = null;
    target.tv_title_tile = null;
  }
}
